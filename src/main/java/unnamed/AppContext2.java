package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

import javafx.application.Platform;

import Services.Point32;

/**
 * The running application: its name, version and branding, its main frame, the windows and panels that take the
 * key events while they are shown (the {@link KeyHandler}s, last registered first), the dialogs that keep it busy,
 * and its run options, and what the navigation of its 3-D views and maps asks of it. There is one, made on first
 * use.
 */
public class AppContext2 {

	/** Set by the launcher for a debug run. */
	public static boolean debugEnabled;
	/** The column types a project may load; null allows every type. */
	public static Set<?> allowedTypes;

	/** The size of toolbar icons at 96 dpi. */
	private static final int BASE_ICON_SIZE = 24;
	private static AppContext2 instance;

	private final Deque<KeyHandler> keyHandlers = new ConcurrentLinkedDeque<>();
	private final AtomicInteger openDialogs = new AtomicInteger();
	private final KeyEventDispatcher dispatcher = this::offerKey;
	private volatile boolean dispatcherInstalled;
	private volatile boolean active = true;
	private volatile boolean reportMode;
	private volatile boolean foreignStationsShown = true;
	private final Calculation calculation = new Calculation(new Matrix());
	private volatile double scale = 1;
	private static final String DISTANCE = "distance";
	private static final String LENGTH = "length";
	private static final String OFFSET = "offset";
	private volatile boolean previewActive;
	private final List<ItemEventListener> itemEventListeners = new CopyOnWriteArrayList<>();
	private final List<ModelListener> modelListeners = new CopyOnWriteArrayList<>();
	private volatile String modelName;

	protected AppContext2() {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> active = false, "AppContext2-shutdown"));
	}

	/** The part that a selection state adds to the keys looks are found by: the state's name in lower case. */
	public static String stateKey(SelectionState state) {
		return state.name().toLowerCase(Locale.ROOT);
	}

	/** What carries out the commands of the views and tools (see {@link #perform}): the application context. */
	public static AppContext2 getActions() {
		return getInstance();
	}

	/**
	 * Carries out {@code command} with {@code argument}: {@link ItemCreateMode#DELETE_ITEMS} takes the items of the
	 * list (or the single item) given out of their projects; the other commands are handled by the windows that
	 * send them.
	 *
	 * @return whether the command was carried out here
	 */
	public boolean perform(ItemCreateMode command, Object argument) {
		if (command != ItemCreateMode.DELETE_ITEMS) {
			Log.logger.debug("command {} is not handled by the application context", command);
			return false;
		}
		List<?> items = argument instanceof List ? (List<?>) argument : Collections.singletonList(argument);
		for (Object item : items) {
			if (item instanceof Column3 column && removeItem(column)) {
				ItemEvent4 event = new ItemEvent4(EventType.ITEM_DELETED, column, false);
				itemEventListeners.forEach(l -> l.onItemEvent(event));
			}
		}
		return true;
	}

	/** The settings of the front end (see {@link AppContext3#as()}). */
	public PropertyMap getSettings() {
		return AppContext3.current().as();
	}

	/** The calculation of the steps that move and turn elements: along the world axes. */
	public Calculation getCalculation() {
		return calculation;
	}

	/** Whether files can be opened with the system's programs. */
	public boolean isOpenEnabled() {
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
	}

	/** What makes the progress shown for work the user started. */
	public ProgressFactory getProgressFactory() {
		return new ProgressFactory();
	}

	/** Where the options of the open project's files are registered: nowhere, each file keeps its own (null). */
	public ItemOptionsRegistry getItemOptionsRegistry() {
		return null;
	}

	/** The list of the tasks running: the notifier ({@link Notifier#getInstance()}). */
	public TaskRunner getTaskRunner() {
		return Notifier.getInstance();
	}

	/** The application context, made on first use. */
	public static synchronized AppContext2 getInstance() {
		if (instance == null)
			instance = new AppContext2();
		return instance;
	}

	/** Same as {@link #getInstance()}. */
	public static AppContext2 current() {
		return getInstance();
	}

	/** Same as {@link #getInstance()}. */
	public static AppContext2 getCurrent() {
		return getInstance();
	}

	/** Same as {@link #getInstance()}: the application, for its frame. */
	public static AppContext2 getApplication() {
		return getInstance();
	}

	/** The context that manages the windows (registers and unregisters them): the application context. */
	public static AppContext2 getWindowManager() {
		return getInstance();
	}

	/** Same as {@link #getWindowManager()}. */
	public static AppContext2 windowManager() {
		return getInstance();
	}

	/** Same as {@link #getWindowManager()}, under the name the popup dialogs use. */
	public static AppContext2 getCacheRegistry() {
		return getInstance();
	}

	/** The application context when it has a main window (see {@link #getFrame()}), else null. */
	public static AppContext2 getWindow() {
		AppContext2 context = getInstance();
		return context.getFrame() != null ? context : null;
	}

	/** {@code action} applied to the application context when it has a main window, else {@code defaultValue}. */
	public static <R> R withWindow(Function<AppContext2, R> action, R defaultValue) {
		AppContext2 window = getWindow();
		return window == null ? defaultValue : action.apply(window);
	}

	/** {@code getter} applied to the application context, or {@code defaultValue} when it gives null. */
	public static <R> R getOrDefault(Function<AppContext2, R> getter, R defaultValue) {
		R value = getter.apply(getInstance());
		return value != null ? value : defaultValue;
	}

	/** Whether the preview of the views is shown (see {@link #togglePreview()}). */
	public boolean isPreviewActive() {
		return previewActive;
	}

	/** Shows the preview of the views, or hides it when it is shown, and redraws the windows. */
	public void togglePreview() {
		previewActive = !previewActive;
		refresh();
	}

	/** Whether a licence was validated and activated. */
	public boolean isActivated() {
		return StatusNotifier.getLicenseType() != LicenseType.UNDEFINED;
	}

	/** The render quality of the views ({@link DefaultSettings#getQuality()}). */
	public MemoryTier getQualityLevel() {
		return DefaultSettings.getQuality();
	}

	/** The look and feel the windows are drawn in. */
	public LookAndFeel getTheme() {
		return UIManager.getLookAndFeel();
	}

	/** The project open in the application ({@link App2#getProject()}). */
	public Document3 getProject() {
		return App2.getInstance().getProject();
	}

	/** The size of toolbar icons, grown with the screen resolution (24 at 96 dpi). */
	public static int getIconSize() {
		try {
			int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
			return Math.max(BASE_ICON_SIZE, Math.round(BASE_ICON_SIZE * dpi / 96f));
		} catch (HeadlessException e) {
			return BASE_ICON_SIZE;
		}
	}

	/** The folder the program was started in. */
	public static Path getBasePath() {
		return AppPaths.getBaseDir();
	}

	/** Sets the level of the application log. */
	public static void setLevel(Level level) {
		Configurator.setLevel(Log.logger.getName(), level);
	}

	// ---- identity

	/** The application's name, from its jar manifest (or the {@code app.name} property). */
	public String getName() {
		String title = AppContext2.class.getPackage().getImplementationTitle();
		return title != null ? title : System.getProperty("app.name", "");
	}

	/** The application's version, from its jar manifest (or the {@code app.version} property). */
	public String getVersion() {
		String version = AppContext2.class.getPackage().getImplementationVersion();
		return version != null ? version : System.getProperty("app.version", "");
	}

	/** Whether the application runs under its second branding ({@code app.alternate}), with its own icons. */
	public boolean isAlternate() {
		return Boolean.getBoolean("app.alternate");
	}

	/** The name of the user running the application. */
	public String getUser() {
		return System.getProperty("user.name");
	}

	/** The folder of the application's data. */
	public Path getGameDir() {
		return DirectoryPaths.getInstance().getDataDirectory();
	}

	/** The folder of the application's settings files. */
	public Path getPropertiesDir() {
		return DirectoryPaths.getInstance().getConfigDirectory();
	}

	// ---- run options

	/** Starts the application context: key dispatching, and its name and version in the log. */
	public void initialize() {
		installDispatcher();
		Log.logger.info(getName() + " " + getVersion());
	}

	/** Whether the application has not been shut down. */
	public boolean isActive() {
		return active;
	}

	/** Whether a dialog that holds the application (see {@link #dialogOpened}) is open. */
	public boolean isBusy() {
		return openDialogs.get() > 0;
	}

	/** Whether the application can take a command: no dialog holds it. */
	public boolean isReady() {
		return !isBusy() && active;
	}

	/** Runs without a user: report mode, or the {@code app.batch} property. */
	public boolean isBatch() {
		return reportMode || Boolean.getBoolean("app.batch");
	}

	/** Report mode: the application only writes its reports. */
	public void setReportMode(boolean reportMode) {
		this.reportMode = reportMode;
	}

	/** Whether the program runs in creator mode: the user asked for it ({@code app.creator}) and the licence allows it. */
	public boolean isCreatorMode() {
		return Boolean.getBoolean("app.creator") && Feature.MSCREATOR.isEnabled();
	}

	/** Restricted mode ({@code app.restricted}): the navigation offers no stations. */
	public boolean isRestricted() {
		return Boolean.getBoolean("app.restricted");
	}

	public boolean isForeignStationsShown() {
		return foreignStationsShown;
	}

	/** Shows or hides the stations of other projects, and redraws the windows when {@code refresh} is set. */
	public void setForeignStationsShown(boolean shown, boolean refresh) {
		foreignStationsShown = shown;
		if (refresh)
			refresh();
	}

	/** Keeps the "enable" preference for the next runs. */
	public void setEnableOption(boolean enabled) {
		Preferences.userNodeForPackage(AppContext2.class).putBoolean("enableOption", enabled);
	}

	/** Keeps the "automatic" preference for the next runs. */
	public void setAutoOption(boolean auto) {
		Preferences.userNodeForPackage(AppContext2.class).putBoolean("autoOption", auto);
	}

	/** Gets the native (JavaFX) file dialogs ready: starts the JavaFX runtime when it is not running yet. */
	public void prepareFileDialog() {
		try {
			Platform.startup(() -> Platform.setImplicitExit(false));
		} catch (IllegalStateException e) {
			Log.logger.debug("JavaFX runs already");
		} catch (RuntimeException | LinkageError e) {
			Log.logger.warn(Log.describe(e));
		}
	}

	// ---- windows

	/**
	 * The main frame: that of a registered handler that is a frame or supplies one, else the first frame on the
	 * screen; null when there is none.
	 */
	public JFrame getFrame() {
		for (KeyHandler handler : keyHandlers) {
			if (handler instanceof JFrame)
				return (JFrame) handler;
			if (handler instanceof Supplier && ((Supplier<?>) handler).get() instanceof JFrame)
				return (JFrame) ((Supplier<?>) handler).get();
		}
		for (Frame frame : Frame.getFrames())
			if (frame instanceof JFrame && frame.isShowing())
				return (JFrame) frame;
		return null;
	}

	/** Same as {@link #getFrame()}. */
	public JFrame getMainFrame() {
		return getFrame();
	}

	/** Same as {@link #getFrame()}, as a window. */
	public Window getMainWindow() {
		return getFrame();
	}

	/** The session of the running program. */
	public Session getSession() {
		return Session.current();
	}

	/** Sets the cursor of the main frame. */
	public void setCursor(Cursor cursor) {
		JFrame frame = getFrame();
		if (frame != null)
			frame.setCursor(cursor);
	}

	/** Redraws the application's windows. */
	public void refresh() {
		Runnable repaint = () -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing()) {
					window.revalidate();
					window.repaint();
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			repaint.run();
		else
			SwingUtilities.invokeLater(repaint);
	}

	/** Redraws {@code what} when it is a component, else all the windows. */
	public void refresh(Object what) {
		if (what instanceof Component) {
			((Component) what).revalidate();
			((Component) what).repaint();
		} else {
			refresh();
		}
	}

	// ---- key handlers

	/** Lets {@code handler} take the key events of the application, before those registered earlier. */
	public void register(KeyHandler handler) {
		if (handler == null)
			return;
		installDispatcher();
		keyHandlers.remove(handler);
		keyHandlers.addFirst(handler);
	}

	/** Stops giving key events to {@code handler}. */
	public void unregister(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	/** Same as {@link #register(KeyHandler)}. */
	public void addListener(KeyHandler handler) {
		register(handler);
	}

	/** Same as {@link #unregister(KeyHandler)}. */
	public void removeListener(KeyHandler handler) {
		unregister(handler);
	}

	/** Same as {@link #register(KeyHandler)}. */
	public void addKeyHandler(KeyHandler handler) {
		register(handler);
	}

	/** Same as {@link #unregister(KeyHandler)}. */
	public void removeKeyHandler(KeyHandler handler) {
		unregister(handler);
	}

	/** A dialog that holds the application (it is busy until {@link #dialogClosed}) opens and takes the keys. */
	public void dialogOpened(KeyHandler dialog) {
		openDialogs.incrementAndGet();
		register(dialog);
	}

	/** The dialog of {@link #dialogOpened} closes. */
	public void dialogClosed(KeyHandler dialog) {
		unregister(dialog);
		openDialogs.updateAndGet(n -> Math.max(0, n - 1));
	}

	/** Offers the Escape key to the key handlers, as if the user had pressed it. */
	public void escapePressed() {
		Component source = getFrame();
		if (source == null)
			return;
		offerKey(new KeyEvent(source, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE,
				KeyEvent.CHAR_UNDEFINED));
	}

	private synchronized void installDispatcher() {
		if (dispatcherInstalled)
			return;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
		dispatcherInstalled = true;
	}

	/** Offers the event to the handlers, last registered first, until one takes it. */
	private boolean offerKey(KeyEvent event) {
		for (Iterator<KeyHandler> it = keyHandlers.iterator(); it.hasNext();) {
			if (it.next().handleKey(event))
				return true;
		}
		return false;
	}

	/**
	 * Carries out {@code command}: a task given as its argument runs on the event thread; any other argument goes
	 * to {@link #perform(ItemCreateMode, Object)}.
	 */
	public boolean execute(ItemCreateMode command, Object argument) {
		if (!(argument instanceof Runnable))
			return perform(command, argument);
		if (SwingUtilities.isEventDispatchThread())
			((Runnable) argument).run();
		else
			SwingUtilities.invokeLater((Runnable) argument);
		return true;
	}

	/**
	 * Whether {@link #execute} carries out {@code command} with {@code argument} here: a task, or the items that
	 * {@link ItemCreateMode#DELETE_ITEMS} takes out. A caller runs any other command in the background.
	 */
	public Object query(ItemCreateMode command, Object argument) {
		return Boolean.valueOf(command == ItemCreateMode.DELETE_ITEMS || argument instanceof Runnable);
	}

	/** Lets {@code view} follow the changes of the items and image nodes (see {@link #addModelListener}). */
	public void register(ViewPart view) {
		addItemEventListener(view);
		addModelListener(view);
	}

	/** The context keeps the names of the icons and the key handlers itself: the application context. */
	public static AppContext2 getRegistry() {
		return getInstance();
	}

	/** The name of the icon set for {@code key} in the settings of the front end, or {@code name} when none is. */
	public String getIcon(Object key, String name) {
		return getSettings().getOrDefault(key, name);
	}

	/** Lets {@code listener} hear of the items that {@link #perform} takes out of their projects. */
	public void addItemEventListener(ItemEventListener listener) {
		itemEventListeners.add(listener);
	}

	/** Same as {@link #addItemEventListener(ItemEventListener)}. */
	public void addListener(ItemEventListener listener) {
		addItemEventListener(listener);
	}

	/** Lets {@code listener} hear of the changes of the image nodes of the open projects. */
	public void addModelListener(ModelListener listener) {
		modelListeners.add(listener);
	}

	/** Tells the model listeners that {@code node} was taken out of its project. */
	public void fireNodeRemoved(Image2 node) {
		ModelEvent event = new ModelEvent(node);
		modelListeners.forEach(l -> l.l(event));
	}

	/** Makes {@code name} the model the views show, and redraws them when {@code refresh} is set. */
	public void loadModel(String name, boolean refresh) {
		modelName = name;
		if (refresh)
			refresh();
	}

	/** The name of the model the views show, or null. */
	public String getModelName() {
		return modelName;
	}

	/** Same as {@link #perform(ItemCreateMode, Object)}. */
	public boolean dispatch(ItemCreateMode command, Object argument) {
		return perform(command, argument);
	}

	/** Removes the entry from its document; false when it is in none. */
	public boolean removeItem(Column3 item) {
		return item != null && item.getDocument() != null && item.getDocument().removeItem(item);
	}

	// ---- views

	/** The application's properties: the Java system properties (set with {@code -D}). */
	public PropertyMap getProperties() {
		PropertyMap properties = new PropertyMap();
		System.getProperties().forEach(properties::put);
		return properties;
	}

	/**
	 * Opens the file of {@code session} with the program the desktop gives its kind ({@code show}), and shows it in
	 * its folder ({@code select}), where the desktop can.
	 */
	public void openSession(FileEntry2 session, boolean show, boolean select) {
		File file = session.getPath() != null ? session.getPath().toFile() : null;
		if (file == null || !Desktop.isDesktopSupported())
			return;
		Desktop desktop = Desktop.getDesktop();
		try {
			if (show && desktop.isSupported(Desktop.Action.OPEN))
				desktop.open(file);
			if (select && desktop.isSupported(Desktop.Action.BROWSE_FILE_DIR))
				desktop.browseFileDirectory(file);
		} catch (IOException | RuntimeException e) {
			Log.logger.error("cannot open {}: {}", file, e.toString());
		}
	}

	/**
	 * The views of {@code type} in the windows shown, as {@link ViewHelper#viewOf} tells them apart: the maps, the
	 * walk views (the point of view), the other 3-D views, or all of them for {@link ViewType#ALL}.
	 */
	public List<ItemSource> getViews(ViewType type) {
		List<ItemSource> found = new ArrayList<>();
		for (CursorTracker view : views(CursorTracker.class)) {
			if (type == ViewType.ALL || ViewHelper.viewOf(view) == type)
				found.add(view);
		}
		return found;
	}

	/** The scale the views draw their points at (1: two pixels a point). */
	public double getScale() {
		return scale;
	}

	/** Sets the scale the views draw their points at, and redraws them when {@code refresh} is set. */
	public void setScale(double scale, boolean refresh) {
		this.scale = scale;
		if (refresh)
			refresh();
	}

	/**
	 * Keeps the viewing distance of the views (metres) in the settings of the front end, and redraws the views
	 * when {@code refresh} is set.
	 */
	public void setDistance(double distance, boolean refresh) {
		putSetting(DISTANCE, distance, refresh);
	}

	/** Keeps the length of the views' labels (centimetres) as {@link #setDistance} does. */
	public void setLength(double length, boolean refresh) {
		putSetting(LENGTH, length, refresh);
	}

	/** Keeps the offset of the views' labels as {@link #setDistance} does. */
	public void setOffset(double offset, boolean refresh) {
		putSetting(OFFSET, offset, refresh);
	}

	private void putSetting(String key, double value, boolean refresh) {
		getSettings().put(key, value);
		if (refresh)
			refresh();
	}

	/** The page editor whose page is shown in a window, or null when none is. */
	public HtmlPageEditor getActiveEditor() {
		List<LinkPane> panes = views(LinkPane.class);
		return panes.isEmpty() ? null : panes.get(0).getController();
	}

	/** Shows {@code node} in the page editor shown, when there is one. */
	public void show(Image2 node) {
		HtmlPageEditor editor = getActiveEditor();
		if (editor != null)
			editor.showNode(node.getDocument(), node, null);
	}

	/** Adds {@code component} at the bottom of the main frame, when there is one. */
	public void attach(Component component) {
		JFrame frame = getFrame();
		if (frame != null) {
			frame.getContentPane().add(component, BorderLayout.SOUTH);
			frame.revalidate();
		}
	}

	/** Shows the main frame in front of the other windows, when there is one. */
	public void display() {
		JFrame frame = getFrame();
		if (frame != null) {
			frame.setVisible(true);
			frame.toFront();
		}
	}

	/** The components of {@code type} in the windows shown. */
	private static <T> List<T> views(Class<T> type) {
		List<T> views = new ArrayList<>();
		for (Window window : Window.getWindows())
			if (window.isShowing())
				collect(window, type, views);
		return views;
	}

	private static <T> void collect(Component component, Class<T> type, List<T> found) {
		if (type.isInstance(component))
			found.add(type.cast(component));
		if (component instanceof Container container)
			for (Component child : container.getComponents())
				collect(child, type, found);
	}

	/**
	 * Saves an image of the view {@code source} as a PNG file in the folder the program was started in, named
	 * by the time.
	 *
	 * @return the file, or null when the view is no component or the file could not be written
	 */
	public File takeScreenshot(ItemSource source) {
		if (!(source instanceof Component view) || view.getWidth() <= 0 || view.getHeight() <= 0)
			return null;
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		view.paint(g);
		g.dispose();
		File file = getBasePath().resolve("screenshot-" + System.currentTimeMillis() + ".png").toFile();
		try {
			ImageIO.write(image, "png", file);
			return file;
		} catch (IOException e) {
			Log.logger.error("cannot write {}: {}", file, e.toString());
			return null;
		}
	}

	/**
	 * Shows the station {@code entry} on the maps: centres them on it ({@code center}) and shows their stations
	 * ({@code select}).
	 */
	public void localize(FileEntry2 entry, boolean center, boolean select) {
		for (SiteView map : views(SiteView.class)) {
			if (center) {
				Geometry2 place = new Geometry2();
				place.extend(entry.getPosition().x, entry.getPosition().y, entry.getPosition().z);
				map.getScene().focusOn(place, null, true);
			}
			if (select)
				map.setStationsShown(true, false);
			map.repaint();
		}
	}

	/** Shows or hides the point clouds in the views of {@code type} ({@link ViewType#ALL} for all). */
	public void setPointCloudShown(boolean shown, ViewType type) {
		for (CursorTracker view : views(CursorTracker.class)) {
			boolean map = view instanceof SiteView;
			if (type == ViewType.ALL || (type == ViewType.TOP_VIEW) == map) {
				view.getScene().setPointCloudShown(shown);
				view.repaint();
			}
		}
	}

	/** Whether a view shown has stations. */
	public boolean hasStations() {
		return views(CursorTracker.class).stream().anyMatch(v -> !v.getScene().getStations().isEmpty());
	}

	// ---- elements in the views

	/** The walk view shown first (the point of view), or null when none is shown. */
	public Queue2 getQueue() {
		List<Queue2> walks = views(Queue2.class);
		return walks.isEmpty() ? null : walks.get(0);
	}

	/** Points the walk view {@code view} at {@code at}, or at {@code element} when no point is given. */
	public void queue(Project element, Queue2 view, Point32 at) {
		focus(view, rangeOf(List.of(element), at), true);
	}

	/** Points the walk view {@code view} at all of {@code elements}. */
	public void queueAll(Queue2 view, List<Project> elements) {
		focus(view, rangeOf(elements, null), true);
	}

	/**
	 * Points the 3-D views at {@code at}, or at {@code element} when no point is given, unless the camera mode is
	 * {@link CameraMode#NOP}.
	 *
	 * @param keepDirection whether the cameras keep their heading and pitch (else they look level)
	 */
	public void apply(Project element, Point32 at, boolean keepDirection, CameraMode mode) {
		if (mode == CameraMode.NOP)
			return;
		for (ItemSource view : getViews(ViewType.VIEW3D))
			focus(view.getContent(), rangeOf(List.of(element), at), keepDirection);
	}

	/** Points the 3-D views at all of {@code elements} and shows {@code label} under them. */
	public void applyAll(List<Project> elements, String label) {
		for (ItemSource view : getViews(ViewType.VIEW3D)) {
			view.getContent().setBottomLabel(label);
			focus(view.getContent(), rangeOf(elements, null), true);
		}
	}

	/** Selects {@code element}: shows it on the maps and centres them on it. */
	public void select(Project element) {
		element.select(true, true);
		for (ItemSource map : getViews(ViewType.TOP_VIEW))
			focus(map.getContent(), rangeOf(List.of(element), null), true);
	}

	/** The viewer attached to the session (see {@link App2#attachViewer}), or null. */
	public ViewerHandle getViewerHandle() {
		return App2.getInstance().getViewer();
	}

	/** The component a context menu is asked for when none is given: the main frame. */
	public Component getDefaultComponent() {
		return getFrame();
	}

	/** The scene of the viewer attached to the session; an empty one when there is none. */
	public ViewScene getScene() {
		CursorTracker viewer = App2.getInstance().getViewer();
		return viewer != null ? viewer.getScene() : new ViewScene();
	}

	/** The box around {@code at}, or around the geometry of {@code elements} when no point is given. */
	private static Geometry2 rangeOf(List<Project> elements, Point32 at) {
		Geometry2 range = new Geometry2();
		if (at != null) {
			range.extend(at.x, at.y, at.z);
			return range;
		}
		for (Project element : elements) {
			GeometryData box = element.getGeometry();
			if (!GeometryData.isEmpty(box)) {
				range.extend(box.getMin().x, box.getMin().y, box.getMin().z);
				range.extend(box.getMax().x, box.getMax().y, box.getMax().z);
			}
		}
		return range;
	}

	private static void focus(CursorTracker view, Geometry2 range, boolean keepDirection) {
		if (view == null || !Geometry2.isValid(range))
			return;
		view.getScene().focusOn(range, null, keepDirection);
		view.repaint();
	}

	/** The component that holds the whole view: the main frame, or null while there is none. */
	public Component getRootComponent() {
		return getFrame();
	}

	// ---- bindings

	/**
	 * Opens {@code binding}: pins it to its tab and redraws {@code where} (all windows when null). With
	 * {@code select} the binding is picked out: it is left the only one pinned in the tabs that hold it.
	 */
	public void open(BindingKey binding, Component where, boolean select, OpenMode mode) {
		if (select) {
			for (ItemEventListener listener : itemEventListeners) {
				if (listener instanceof PlaybackContext tab && tab.getBindings().contains(binding))
					tab.getBindings().forEach(other -> other.setState(BindingKey.PINNED, false));
			}
		}
		binding.setState(BindingKey.PINNED, true);
		refresh(where);
	}

	/** Shows the name of {@code binding} on the walk-through view {@code queue}, then redraws {@code where}. */
	public void enqueue(BindingKey binding, Queue2 queue, Component where) {
		queue.setTopLabel(binding.getName());
		queue.refresh();
		refresh(where);
	}

	// ---- the launcher's run

	/** Shows the message {@code text} titled {@code title} in a box of the kind {@code level}, with {@code icon} (may be null). */
	public void showMessage(Messages title, Messages text, NotifyLevel level, Icon icon) {
		JOptionPane.showMessageDialog(getFrame(), text.toString(), title.toString(), level.getMessageType(), icon);
	}

	/** Same as {@link #showMessage(Messages, Messages, NotifyLevel, Icon)}. */
	public void showDialog(Messages title, Messages text, NotifyLevel level, Icon icon) {
		showMessage(title, text, level, icon);
	}

	/** Asks the question {@code text} titled {@code title}: whether the user answers yes. */
	public boolean askQuestion(Messages title, Messages text, NotifyLevel level) {
		return JOptionPane.showConfirmDialog(getFrame(), text.toString(), title.toString(), JOptionPane.YES_NO_OPTION,
				level.getMessageType()) == JOptionPane.YES_OPTION;
	}

	/**
	 * The project of the run: that of the project file given in {@code arguments} (under {@link Launcher#inputKey}),
	 * else the one the user picks in the project dialog; null when the user cancels it.
	 */
	public Document3 loadProject(Map<String, String> arguments, AppContext context, Profile profile) {
		FileEntry3 file;
		String given = arguments.get(Launcher.inputKey);
		if (given != null) {
			file = FileEntry3.open(Paths.get(given), false);
		} else {
			ProjectDialog dialog = new ProjectDialog(context, profile);
			if (!dialog.accepted || dialog.getProject() == null)
				return null;
			file = dialog.getProject();
		}
		return new Document3(file.getName(), file.getLocation(), false);
	}

	/** Runs the program on {@code project}: it succeeds while the project's folder is there. */
	public ExitCode run(AppContext context, Document3 project, Map<String, String> arguments) {
		Log.logger.info("run " + project.getName() + " " + arguments);
		return Files.isDirectory(project.getRootPath()) ? ExitCode.SUCCESS : ExitCode.NO_PROJECT;
	}

	/** Lets {@code action} run on the application context when the program ends; {@code name} names it in the log. */
	public static void addShutdownAction(Consumer<AppContext2> action, LocalizedText name) {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			Log.logger.info(name.toString());
			action.accept(getInstance());
		}));
	}
}
