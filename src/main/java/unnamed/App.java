package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * The application as its views see it: the coordinate formats it knows and the one it shows positions in, its
 * preferences, the open project, and its windows (kept by the application context, {@link AppContext2}).
 */
public class App {

	private static App instance;

	/** The display options of the views, as the settings file gives them (see {@link DefaultSettings}). */
	public static boolean optF, optG, optH, optI, optJ, optK, optL, optM, optN, optO, optP, optQ, optR, optS, optT,
			optU, optV, optW, optX, optY, optZ;

	/** The key of the display property that draws the 3-D views as wireframes. */
	private static final String WIREFRAME = "wireframe";
	/** The key of the display property that gives the size of vertex markers, in pixels. */
	private static final String MARKER_SIZE = "markerSize";

	private final PropertyMap properties = new PropertyMap();
	private Project selected;

	private App() {
	}

	/** The application, made on first use. */
	public static synchronized App getInstance() {
		if (instance == null) {
			instance = new App();
		}
		return instance;
	}

	/** Same as {@link #getInstance()}. */
	public static App get() {
		return getInstance();
	}

	/**
	 * Opens the folder of {@code target} in the media browser of the working session; a target let go for good is
	 * not opened.
	 */
	public void open(ScanTarget target) {
		if (!target.isReleased())
			getModel().loadPath(target.getPath().toAbsolutePath().getParent());
	}

	/** Whether images wider than {@link Settings5#getMaxImageWidth()} are taken: the licence grants the scan tools. */
	public boolean supportsLargeImages() {
		return Feature.MSCREATOR_SCAN.isEnabled();
	}

	/** The working session, which holds the open project (same as {@link #getServices()}). */
	public App2 getModel() {
		return App2.getInstance();
	}

	/** Same as {@link #getInstance()}. */
	public static App instance() {
		return getInstance();
	}

	/** The working session, which holds the open project. */
	public static App2 getServices() {
		return App2.getInstance();
	}

	/** The open project (see {@link App2#getConverter()}). */
	public static Document3 getConverter() {
		return App2.getInstance().getConverter();
	}

	/** Same as {@link #getConverter()}. */
	public static Document3 getDocument() {
		return getConverter();
	}

	/** The display settings of the application (sizes and colours of the 3-D views, wireframe mode). */
	public PropertyMap getProperties() {
		return properties;
	}

	/** The settings of the application (same as {@link #getProperties()}). */
	public PropertyMap getSettings() {
		return getProperties();
	}

	/** Whether the 3-D views are drawn as wireframes (the display property "wireframe"; off unless set). */
	public boolean isWireframe() {
		return properties.getBoolean(WIREFRAME, false);
	}

	/** The size of the markers drawn on vertices, in pixels (the display property "markerSize"; 10 unless set). */
	public int getMarkerSize() {
		return properties.getInt(MARKER_SIZE, 10);
	}

	/** The name of the user running the program (the system's user name). */
	public String getCurrentUser() {
		return System.getProperty("user.name");
	}

	/** The coordinates of the open project (see {@link #getActiveProject()}). */
	public ActiveProjectInfo getCoordinateSystem() {
		return getActiveProject();
	}

	/** What the program knows of the open project (see {@link App2#getConverter()}). */
	public static ActiveProjectInfo getActiveProject() {
		Document3 project = getConverter();
		return new ActiveProjectInfo(project.getName(), project.getRootPath(), project.getTransform(false));
	}

	/** Selects {@code item}: it is shown in every view, which draw it again. */
	public void select(Column3 item) {
		selected = item;
		item.isolate(true, true);
	}

	/** The entry selected last, or null when the element selected last is none. */
	public static Column3 getSelectedColumn() {
		return getProject() instanceof Column3 column ? column : null;
	}

	/** The element selected last, or null before any. */
	public static Project getProject() {
		return getInstance().selected;
	}

	/** Same as {@link #getProject()}. */
	public static Project getSelection() {
		return getProject();
	}

	/** Same as {@link #getInstance()}. */
	public static App ba() {
		return getInstance();
	}

	/** The open project (see {@link #getConverter()}). */
	public Document3 ak() {
		return getConverter();
	}

	/** Shows {@code element} in every view: an entry is selected (see {@link #select(Column3)}). */
	public void c(Project element) {
		if (element instanceof Column3 item)
			select(item);
	}

	/** Adds {@code item} to {@code project}, last, in the part of {@code layer} when given (not selected). */
	public void a(Column3 item, Document3 project, LayerBuilder layer) {
		project.addItem(item, layer, null, false, -1, null);
	}

	/**
	 * Adds {@code part} to the main folder of {@code project}, and its entries to the project (in the part of
	 * {@code layer} when given).
	 */
	public void a(BodyPart part, Document3 project, LayerBuilder layer) {
		project.getNodeCopier().getMainFolder().add(part);
		part.forEachEntry(entry -> project.addItem(entry, layer, null, false, -1, null));
	}

	/** The user's preferences. */
	public static AppContext getPreferences() {
		return AppContext.getInstance();
	}

	/**
	 * The coordinate formats known: world coordinates and, with {@code withProject}, the local coordinates of the
	 * open project and the frames of its groups ({@link GroupItem}).
	 */
	public static ImportFormat[] getFormats(boolean withProject) {
		List<ImportFormat> formats = new ArrayList<>();
		formats.add(FormatSpec.WORLD);
		if (withProject) {
			formats.add(getConverter().getActiveFormat());
			for (DisplayItem item : DisplayItem.itemsOf(getConverter())) {
				if (item instanceof GroupItem group)
					formats.add(group);
			}
		}
		return formats.toArray(new ImportFormat[0]);
	}

	/** The format positions are shown in: the preferred format ({@link AppContext#getDefaultFormat()}). */
	public FormatSpec getFormatSpec() {
		ImportFormat preferred = getPreferences().getDefaultFormat();
		return preferred instanceof FormatSpec ? (FormatSpec) preferred
				: new FormatSpec(preferred, null, FormatKind.USER_DEFINED, preferred.getName(), preferred.getSampleName());
	}

	/** Same as {@link #getFormatSpec()}. */
	public FormatSpec getFormat() {
		return getFormatSpec();
	}

	/** The coordinate format of the open project. */
	public ImportFormat getActiveFormat() {
		return getConverter().getActiveFormat();
	}

	/** The main frame, or null while there is none. */
	public JFrame getFrame() {
		return AppContext2.getInstance().getFrame();
	}

	/** Keeps the limit of the first axis of the views; {@code refresh} redraws them. */
	public void setPrimaryLimit(double limit, boolean refresh) {
		keep("primaryLimit", limit, refresh);
	}

	/** Keeps the limit of the second axis of the views; {@code refresh} redraws them. */
	public void setSecondaryLimit(double limit, boolean refresh) {
		keep("secondaryLimit", limit, refresh);
	}

	/** Keeps the step of the first axis of the views; {@code refresh} redraws them. */
	public void setPrimaryStep(double step, boolean refresh) {
		keep("primaryStep", step, refresh);
	}

	/** Keeps the step of the second axis of the views; {@code refresh} redraws them. */
	public void setSecondaryStep(double step, boolean refresh) {
		keep("secondaryStep", step, refresh);
	}

	private static void keep(String key, double value, boolean refresh) {
		getPreferences().putDouble(key, value);
		if (refresh)
			AppContext2.getInstance().refresh();
	}

	/** Registers {@code view} with the program's services (see {@link AppContext4#register}), where it is found by its type. */
	public void registerView(Object view) {
		AppContext4.getInstance().register(view);
	}

	/** Shows {@code message} titled {@code title} over the main window, as a message of {@code type} (see JOptionPane). */
	public void showMessage(Messages message, int type, Messages title) {
		JOptionPane.showMessageDialog(getParentWindow(), message.toString(), title.toString(), type);
	}

	/** The main window, or null while there is none. */
	public Window getParentWindow() {
		return AppContext2.getInstance().getMainWindow();
	}

	/** Lets {@code window} take the application's key events (see {@link AppContext2#register}). */
	public void register(KeyHandler window) {
		AppContext2.getWindowManager().register(window);
	}

	/** Stops giving key events to {@code window}. */
	public void unregister(KeyHandler window) {
		AppContext2.getWindowManager().unregister(window);
	}

	/** Same as {@link #register(KeyHandler)}. */
	public void registerWindow(KeyHandler window) {
		register(window);
	}

	/** Same as {@link #unregister(KeyHandler)}. */
	public void unregisterWindow(KeyHandler window) {
		unregister(window);
	}

	/** Same as {@link #register(KeyHandler)}. */
	public void addWindow(KeyHandler window) {
		register(window);
	}

	/** Same as {@link #unregister(KeyHandler)}. */
	public void removeWindow(KeyHandler window) {
		unregister(window);
	}

	/**
	 * Selects {@code entries} in the table of {@code parent}: the rows that show one of them, added to the rows
	 * already selected, or in their place when {@code replace}.
	 */
	public void save(List<?> entries, boolean replace, Host parent) {
		JTable table = parent.table;
		if (replace)
			table.clearSelection();
		for (int row = 0; row < table.getRowCount(); row++) {
			if (entries.contains(table.getValueAt(row, 0)))
				table.addRowSelectionInterval(row, row);
		}
	}

	/** Redraws the application's windows once the licence dialog has closed, so that they show what the licence grants. */
	public void onLicenseDialogClosed() {
		AppContext2.getInstance().refresh();
	}

	/** The position of {@code binding} among the bindings of the tabs, or -1. */
	public int indexOf(BindingKey binding) {
		int index = 0;
		for (PlaybackContext context : Validator.playbackContexts) {
			int at = context.getBindings().indexOf(binding);
			if (at >= 0)
				return index + at;
			index += context.getBindings().size();
		}
		return -1;
	}

	/** Resets the binding of {@code reset} and redraws {@code where} (all windows when null). */
	public void show(TrackReset reset, Component where) {
		reset.init();
		AppContext2.getInstance().refresh(where);
	}

	/** Same as {@link #getMarkerSize()}. */
	public int getStyle() {
		return getMarkerSize();
	}
}
