package unnamed;

/**
 * Starts the part editor on its own ({@link PartEditorFrame#main}): the project of the main window, else a new one
 * of the current front end, and the layer being made in it.
 */
public class StartupTask implements Runnable {

	@Override
	public void run() {
		try {
			MainWindow4 window = MainWindow4.getInstance();
			Project4 project = window != null ? window.getController() : new Project4(AppContext3.current());
			PartEditorFrame frame = new PartEditorFrame(project, null);
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
