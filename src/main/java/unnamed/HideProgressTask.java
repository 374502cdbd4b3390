package unnamed;

/** Hides the progress bar of a project window (run on the event thread). */
public class HideProgressTask implements Runnable {

	private final MainWindow6 window;

	public HideProgressTask(MainWindow6 window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.progressDialog.setVisible(false);
	}
}
