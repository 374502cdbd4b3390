package unnamed;

/**
 * Starts the scan import window on its own ({@link ScanImportFrame#main}).
 */
public class AppLauncher2 implements Runnable {

	@Override
	public void run() {
		try {
			ScanImportFrame window = new ScanImportFrame();
			window.frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
