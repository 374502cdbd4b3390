package unnamed;

/**
 * Starts the layer's entry list on its own ({@link EntryListFrame#main}): the project of the main window, else a
 * new one of the current front end, and the layer being made in it.
 */
public class AppLauncher6 implements Runnable {

	@Override
	public void run() {
		try {
			MainWindow4 window = MainWindow4.getInstance();
			Project4 project = window != null ? window.getController() : new Project4(AppContext3.current());
			EntryListFrame frame = new EntryListFrame(project, project.getCurrentLayer());
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
