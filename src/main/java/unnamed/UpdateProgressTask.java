package unnamed;

/** Shows a percentage on the progress bar of a project window (run on the event thread). */
public class UpdateProgressTask implements Runnable {

	private final MainWindow6 window;
	private final int percent;

	public UpdateProgressTask(MainWindow6 window, int percent) {
		this.window = window;
		this.percent = percent;
	}

	@Override
	public void run() {
		window.progressDialog.setProgressPercent(percent);
	}
}
