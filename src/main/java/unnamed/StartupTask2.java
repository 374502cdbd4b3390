package unnamed;

/**
 * Opens the CSV export window ({@link CsvExportFrame#main}) with its table of features and licence types filled.
 */
public class StartupTask2 implements Runnable {

	@Override
	public void run() {
		try {
			CsvExportFrame frame = new CsvExportFrame();
			frame.populateTable();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
