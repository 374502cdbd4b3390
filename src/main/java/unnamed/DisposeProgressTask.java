package unnamed;

/** Lets go of the finished task of a project window: its progress bar is cleared (run on the event thread). */
public class DisposeProgressTask implements Runnable {

	private final MainWindow6 window;

	public DisposeProgressTask(MainWindow6 window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.progressDialog.setProgressPercent(0);
		window.progressDialog.setMessage("");
	}
}
