package unnamed;

/**
 * Gives the project the program has open: the schedule of the main window.
 */
public class ProjectManager {

	private static final ProjectManager INSTANCE = new ProjectManager();

	public static ProjectManager getInstance() {
		return INSTANCE;
	}

	/** The main window's project, or null when no main window is open. */
	public Project4 getProject() {
		MainWindow4 window = MainWindow4.getInstance();
		return window != null ? window.getController() : null;
	}
}
