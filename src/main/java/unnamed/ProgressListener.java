package unnamed;

@FunctionalInterface
public interface ProgressListener {

    void onProgress(int cur, int total);
}
