package unnamed;

@FunctionalInterface
public interface ProgressListener {

    void onProgress(int cur, int total);

    /** Names the work in the application log. */
    default void setTitle(String title) {
        Log.logger.info(title);
    }

    /** Shows the work as begun: none of it done. */
    default void start() {
        onProgress(0, 100);
    }

    /** Tells {@code message} about the work, in the application log. */
    default void addMessage(String message) {
        Log.logger.info(message);
    }

    /** Shows the work as done. */
    default void finish() {
        onProgress(100, 100);
    }

    /** Shows the work as ended: done, or, when {@code stopped}, left where it was. */
    default void finish(boolean stopped) {
        if (!stopped) {
            finish();
        }
    }
}
