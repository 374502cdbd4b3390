package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import Services.Point32;

/**
 * The front end of the application that dialogs talk to: it routes the key events to the windows that
 * register for them (through the application context, {@link AppContext2}), gives the view with the main frame,
 * and shows reports.
 */
public class AppContext3 extends AppContext2 implements AppWindow {

	/** The key of the setting that holds the data folder of the media browser. */
	public static final String DATA_PATH = "dataPath";

	private static AppContext3 instance;

	private final PropertyMap settings = new PropertyMap();

	private Project4 project;

	private final HoverManager hoverManager = new HoverManager();

	private final ProjectHandler handler = new ProjectHandler();

	private final DocumentStore documents = new DocumentStore();

	private ExitCode result;

	/** The front end used when none other is given (see {@link #current()}). */
	public static synchronized AppContext3 current() {
		if (instance == null) {
			instance = new AppContext3();
		}
		return instance;
	}

	/** Same as {@link #current()}. */
	public static AppContext3 getInstance() {
		return current();
	}

	/** The manager of the hover popups. */
	public HoverManager getHoverManager() {
		return hoverManager;
	}

	/** The node of the session's item tree that the front end shows: its root. */
	public NodeRef getNodeRef() {
		return getSession().getRoot();
	}

	/** {@code path} as the front end shows it: absolute and without redundant parts. */
	public String toDisplayText(Path path) {
		return path.toAbsolutePath().normalize().toString();
	}

	/** Sets the schedule shown by the front end. */
	public void a(Project4 project) {
		this.project = project;
	}

	/** The settings of the front end (icon paths and the like, by key). */
	public PropertyMap as() {
		return settings;
	}

	/** The views of the application that a capture can record: the 3-D view the session shows its results in. */
	public List<ItemSource> getWindows() {
		List<ItemSource> views = new ArrayList<>();
		CursorTracker viewer = App2.getInstance().getViewer();
		if (viewer != null)
			views.add(viewer);
		return views;
	}

	/** The sources a capture can record: the views of the application ({@link #getWindows()}). */
	public List<ItemSource> getSources() {
		return getWindows();
	}

	/** The data folder of the media browser: the {@link #DATA_PATH} setting, else the folder the program was started in. */
	public Path getDataPath() {
		Object path = settings.get(DATA_PATH);
		return path != null ? Paths.get(path.toString()) : AppContext2.getBasePath();
	}

	/** Takes the settings of {@code values} over. */
	public void apply(PropertyMap values) {
		settings.putAll(values);
	}

	/** The keeper of the data in the export folder. */
	public ProjectHandler getHandler() {
		return handler;
	}

	/** The build of the data in the export folder, or null before the folder is loaded. */
	public ProjectHandler.BuildInfo getBuild() {
		return handler.getBuildInfo();
	}

	/** Sets how fast the wheel zooms the plan views. */
	public void setZoomSpeed(int speed) {
		settings.put(SettingKey2.MOUSE_ZOOM_SPEED, speed);
	}

	/** Sets whether the wheel zooms the plan views the other way. */
	public void setZoomInverted(boolean inverted) {
		settings.put(SettingKey2.MOUSE_ZOOM_CONTROL_INVERT, inverted);
	}

	/** Sets how fast the wheel zooms the 3-D views. */
	public void setZoomSpeed3D(int speed) {
		settings.put(SettingKey2.MOUSE_ZOOM_SPEED_IN_3D, speed);
	}

	/** Sets whether the wheel zooms the 3-D views the other way. */
	public void setZoomInverted3D(boolean inverted) {
		settings.put(SettingKey2.MOUSE_ZOOM_CONTROL_INVERT_IN_3D, inverted);
	}

	/** The view of the application: it holds the main frame. */
	public AppContext2 getView() {
		return AppContext2.getInstance();
	}

	/** The main frame, or null while there is none. */
	public JFrame getFrame() {
		return getView().getFrame();
	}

	/** The application context that carries out the commands of the front end. */
	public AppContext2 getController() {
		return getView();
	}

	/** The main window of the front end, or null while none is open. */
	public MainWindow4 getMainWindow() {
		return MainWindow4.getInstance();
	}

	/** The licence of the program (see {@link AppContext#getLicenseInfo()}). */
	public ErrorInfo getErrorInfo() {
		return AppContext.current().getLicenseInfo();
	}

	/** The code of the program: the name of the program class that runs (see {@link AppContext#getName()}). */
	public String getProductCode() {
		return AppContext.current().getName();
	}

	/** The operating system's name. */
	public String getOsName() {
		return System.getProperty("os.name");
	}

	/** The operating system's version. */
	public String getOsVersion() {
		return System.getProperty("os.version");
	}

	/** The window the application's other windows are placed over: the view's main window, or null while there is none. */
	public java.awt.Window getParentWindow() {
		return getView().getMainWindow();
	}

	/** Lets {@code handler} take the key events while it is shown. */
	public void register(KeyHandler handler) {
		AppContext2.getWindowManager().register(handler);
	}

	/** Stops giving key events to {@code handler}. */
	public void unregister(KeyHandler handler) {
		AppContext2.getWindowManager().unregister(handler);
	}

	/**
	 * Shows a report over {@code parent}: the message, and the details in a scrollable text below it.
	 * Blank details are left out.
	 */
	public void showDetails(Component parent, Messages title, Messages message, String details) {
		Object content = message.toString();
		if (details != null && !details.isBlank()) {
			JTextArea text = new JTextArea(details);
			text.setEditable(false);
			JScrollPane scroll = new JScrollPane(text);
			scroll.setPreferredSize(new Dimension(500, 250));
			content = new Object[] { message.toString(), scroll };
		}
		JOptionPane.showMessageDialog(parent, content, title.toString(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Runs {@code action} on each window of the application: the front end. */
	public static void forEachWindow(Consumer<AppWindow> action) {
		action.accept(current());
	}

	/** {@link ComponentState#INITIALIZED} once the main frame is there, else {@link ComponentState#CREATED}. */
	@Override
	public ComponentState getLifecycle() {
		return getFrame() != null ? ComponentState.INITIALIZED : ComponentState.CREATED;
	}

	/** The view of the front end, which holds its main frame. */
	public AppContext2 getContext() {
		return getView();
	}

	/** The import from the import folder of the user's settings. */
	public ImportModel getImportModel() {
		return ImportModel.instance;
	}

	/** Runs the program on {@code project} (see {@link AppContext2#run}) and, when that succeeds, opens the main window. */
	@Override
	public ExitCode run(AppContext context, Document3 project, Map<String, String> arguments) {
		result = super.run(context, project, arguments);
		if (result == ExitCode.SUCCESS)
			SwingUtilities.invokeLater(() -> new MainWindow4(this, as()).setVisible(true));
		return result;
	}

	/** How the last run ended; null before one. */
	public ExitCode getResult() {
		return result;
	}

	/** The folders that an import works with, from the user's settings. */
	public ImportWorkspace getWorkspace() {
		return new ImportWorkspace(AppContext.getInstance());
	}

	/** The editor of the page the user works on, or null. */
	public HtmlPageEditor currentEditor() {
		return getController().getActiveEditor();
	}

	/**
	 * Carries out a command given by its parameters (a remote-controlled front end, {@link PluginHost}, knows
	 * its commands): the front end itself knows none, so it only logs it.
	 *
	 * @return whether the command was carried out
	 */
	public boolean execute(Map<String, String> parameters, PropertyMap options) {
		Log.debug("no command {}", parameters);
		return false;
	}

	/** Shows the progress of {@code task} in the main window, when the task has a panel. */
	public void attach(Task task) {
		if (task.progressPanel != null)
			getView().attach(task.progressPanel);
	}

	/** Runs {@code action} on the front end on the event thread; {@code title} names it in the log. */
	public void runOn(Consumer<AppContext3> action, LocalizedText title) {
		Log.debug("{}", title);
		SwingUtilities.invokeLater(() -> action.accept(this));
	}

	/** Takes {@code options} over into the settings: a copy of them, or themselves with {@link CopyMode#SHALLOW}. */
	public void broadcast(PropertyMap options, CopyMode mode) {
		apply(mode == CopyMode.SHALLOW ? options : new PropertyMap(options));
		getView().refresh();
	}

	/**
	 * The station of the open project that {@code column} was taken at (the one named as the column), moved to
	 * {@code position} when given; the column is selected with {@code select}, and the views redrawn with
	 * {@code refresh}. Null when the project has no such station.
	 */
	public FileEntry2 configureItem(Column3 column, Point32 position, boolean select, boolean refresh) {
		FileEntry2 entry = App.getDocument().getProject().findEntry(column.getName());
		if (entry != null && position != null)
			entry.setPosition(position);
		if (select)
			getController().select(column);
		if (refresh)
			getView().refresh();
		return entry;
	}

	/** Sets whether the station {@code entry} is drawn in tiles and whether it counts as changed. */
	public void setItemFlags(FileEntry2 entry, boolean tiled, boolean modified) {
		entry.setTiled(tiled);
		entry.setModified(modified);
	}

	/** The settings file of the workspace, which holds the validation mode of its documents. */
	public ProjectFile preferences() {
		return DirectoryPaths.getInstance()::getFilePath;
	}

	/** The documents of the projects. */
	public DocumentStore documents() {
		return documents;
	}
}
