package unnamed;

/**
 * The working session of the application: the project that is open. When none was opened, a project named
 * "Project" in the folder the program was started in is used.
 */
public class App2 {

	private static App2 instance;

	private Document3 project;

	private App2() {
	}

	/** The session, made on first use. */
	public static synchronized App2 getInstance() {
		if (instance == null) {
			instance = new App2();
		}
		return instance;
	}

	/** Same as {@link #getInstance()}. */
	public static App2 current() {
		return getInstance();
	}

	/** Same as {@link #getInstance()}. */
	public static App2 getContext() {
		return getInstance();
	}

	/** Same as {@link #getInstance()}. */
	public static App2 getCurrent() {
		return getInstance();
	}

	/** The open project, with its coordinate reference. */
	public synchronized Document3 getConverter() {
		if (this.project == null) {
			this.project = new Document3("Project", AppContext2.getBasePath(), false);
		}
		return this.project;
	}

	/** Same as {@link #getConverter()}. */
	public Document3 activeProject() {
		return getConverter();
	}

	/** Same as {@link #getConverter()}. */
	public Document3 getProject() {
		return getConverter();
	}

	/** Same as {@link #getConverter()}. */
	public Document3 getCoordinateConverter() {
		return getConverter();
	}

	/** Same as {@link #getConverter()}. */
	public Document3 getCurrentConverter() {
		return getConverter();
	}
}
