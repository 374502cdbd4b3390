package unnamed;

/** Shows the progress bar of a project window (run on the event thread). */
public class ShowProgressTask implements Runnable {

	private final MainWindow6 window;

	public ShowProgressTask(MainWindow6 window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.progressDialog.setVisible(true);
	}
}
