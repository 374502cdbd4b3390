package unnamed;

import java.awt.Frame;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

import org.jogamp.vecmath.Vector4d;

/**
 * The working session of the application: the project that is open. When none was opened, a project named
 * "Project" in the folder the program was started in is used.
 */
public class App2 {

	private static App2 instance;

	/** The section planes of the session (a, b, c, d: what lies where ax + by + cz + d is below 0 is cut away). */
	private static final List<Vector4d> planes = new CopyOnWriteArrayList<>();

	private Document3 project;
	private final PropertyMap tableState = new PropertyMap();

	private App2() {
	}

	/** The section planes of the session (none until some are added); meshes leave out what they cut away. */
	public static List<Vector4d> getPlanes() {
		return planes;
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
			AppContext4.getInstance().register(new ProjectModel(this.project.getWorkDirectory(), this.project.getName()));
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

	/** The state of the content table that the session keeps while it runs: the column widths by column name. */
	public PropertyMap getTableState() {
		return this.tableState;
	}

	/** The front end that holds the main frame and its view. */
	public AppContext3 getMainFrame() {
		return AppContext3.current();
	}

	/** The main window of the session: the first frame shown, or null while none is. */
	public JFrame getFrame() {
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof JFrame jframe && frame.isShowing()) {
				return jframe;
			}
		}
		return null;
	}

	/** The space the user works in ({@link Workspace#current()}). */
	public Workspace getWorkspace() {
		return Workspace.current();
	}

	/** The notifier that lists the tasks running ({@link Notifier#getInstance()}). */
	public Notifier getNotifier() {
		return Notifier.getInstance();
	}
}
