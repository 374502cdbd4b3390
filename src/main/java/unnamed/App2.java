package unnamed;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jogamp.vecmath.Point3f;
import org.w3c.dom.Element;
import org.jogamp.vecmath.Vector4d;

import Services.Matrix4;
import Services.Point32;

/**
 * The working session of the application: the project that is open. When none was opened, a project named
 * "Project" in the folder the program was started in is used.
 * <p>
 * The session also holds the results of the media browser: the point files ({@link PointNodeItem}) of the data
 * folders loaded, in a table whose selected row is loaded and shown in the attached 3-D view.
 */
public class App2 {

	private static App2 instance;

	/** The section planes of the session (a, b, c, d: what lies where ax + by + cz + d is below 0 is cut away). */
	private static final List<Vector4d> planes = new CopyOnWriteArrayList<>();

	/** The names of the files that are results: point files. */
	private static final String RESULT_SUFFIX = ".xyz";
	/** The attributes under which {@link #writeNode} names a node's project folder and the node. */
	private static final String PROJECT_ATTRIBUTE = "project";
	private static final String NODE_ATTRIBUTE = "node";

	private Document3 project;
	private final PropertyMap tableState = new PropertyMap();
	private final ResultModel results = new ResultModel();
	private final List<Path> sources = new ArrayList<>();
	private final DefaultTableModel tableData = new DefaultTableModel(
			new Object[] { Messages.get("mediaBrowser.result"), Messages.get("mediaBrowser.folder") }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private Path dataPath;
	private CursorTracker viewer;
	private FileDropTreeView tableView;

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

	/**
	 * The point {@code p}, given in the coordinates of {@code document} (null: world), in world coordinates moved
	 * by {@code transform}.
	 */
	public static Point32 transformPoint(Point32 p, Document3 document, Matrix4 transform) {
		Point32 world = CoordinateMapper.mapPoint(p, document, null);
		Point3f moved = new Point3f(world);
		transform.transform(moved);
		return new Point32(moved.x, moved.y, moved.z);
	}

	/** Lets {@code listener} hear of the items taken out of their projects (see {@link AppContext2#perform}). */
	public void register(ItemEventListener listener) {
		AppContext2.getInstance().addItemEventListener(listener);
	}

	/** The open project, with its coordinate reference. */
	public synchronized Document3 getConverter() {
		if (this.project == null) {
			this.project = new Document3("Project", AppContext2.getBasePath(), false);
			AppContext4.getInstance().register(new ProjectModel(this.project.getWorkDirectory(), this.project.getName()));
		}
		return this.project;
	}

	/** The open project when it is a {@code type}, else null. */
	public <T> T get(Class<T> type) {
		return type.isInstance(project) ? type.cast(project) : null;
	}

	/** Same as {@link #getConverter()}. */
	public Document3 activeProject() {
		return getConverter();
	}

	/** Same as {@link #getInstance()}: the session whose views show the open project. */
	public static App2 getDocument() {
		return getInstance();
	}

	/** The layer of the main folder of the open project. */
	public LayerBuilder getRoot() {
		return getConverter().getNodeCopier().getMainFolder().getLayerBuilder();
	}

	/** The 3-D views of the open project in the windows shown; with {@code showing}, only those on the screen. */
	public List<ItemSource> getViews(boolean showing) {
		List<ItemSource> views = AppContext2.getInstance().getViews(ViewType.VIEW3D);
		if (showing)
			views.removeIf(view -> !view.isShowing());
		return views;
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

	// ---- results of the media browser

	/**
	 * Offers the point files of the folder {@code path} as the results, in place of those before; a path that is
	 * no folder, or cannot be listed, leaves no results.
	 */
	public void loadPath(Path path) {
		List<PointNodeItem> items = new ArrayList<>();
		try (Stream<Path> files = Files.list(path)) {
			files.filter(f -> f.getFileName().toString().toLowerCase().endsWith(RESULT_SUFFIX) && Files.isRegularFile(f))
					.sorted().forEach(f -> items.add(new PointNodeItem(new FileEntry2(f, null))));
		} catch (IOException e) {
			Log.logger.error("no results in {}: {}", path, e.toString());
		}
		dataPath = path.toAbsolutePath().normalize();
		if (!sources.contains(dataPath))
			sources.add(dataPath);
		tableData.setRowCount(0);
		for (PointNodeItem item : items)
			tableData.addRow(new Object[] { item, item.getEntry().getDirectory() });
		results.setResults(items);
		if (viewer != null)
			viewer.getScene().setStations(getStations(false));
	}

	/** The results offered. */
	public ResultModel getResultModel() {
		return results;
	}

	/** Shows the results loaded from now on in {@code view}, whose stations are the results. */
	public void attachViewer(CursorTracker view) {
		this.viewer = view;
		view.getScene().setStations(getStations(false));
	}

	/** The view the results are shown in, or null while no media browser is open. */
	public CursorTracker getViewer() {
		return viewer;
	}

	/** The media browser was closed: its view shows no more results. */
	public void onBrowserClosed() {
		this.viewer = null;
	}

	/** The table of the results; selecting a row loads its result. */
	public synchronized FileDropTreeView getTableView() {
		if (tableView == null) {
			tableView = new FileDropTreeView();
			tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableView.getSelectionModel().addListSelectionListener(e -> {
				int row = tableView.getSelectedRow();
				if (!e.getValueIsAdjusting() && row >= 0)
					results.load((PointNodeItem) tableView.getModel().getValueAt(tableView.convertRowIndexToModel(row), 0),
							viewer);
			});
		}
		return tableView;
	}

	/** The rows of the results table: each result and its folder. */
	public DefaultTableModel getTableData() {
		return tableData;
	}

	/** The names of the columns of the results table, one filter each. */
	public String[] getColumnNames() {
		String[] names = new String[tableData.getColumnCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = tableData.getColumnName(i);
		return names;
	}

	/** The main window of the application. */
	public Window getMainWindow() {
		return AppContext2.getInstance().getMainWindow();
	}

	/** The files of the results, the stations of the views; with {@code loadedOnly}, those read only. */
	public List<FileEntry2> getStations(boolean loadedOnly) {
		return getPointClouds(loadedOnly).stream().map(PointNodeItem::getEntry).collect(Collectors.toList());
	}

	/** The results; with {@code loadedOnly}, those read only. */
	public List<PointNodeItem> getPointClouds(boolean loadedOnly) {
		return results.getResults().stream().filter(r -> !loadedOnly || r.isLoaded()).collect(Collectors.toList());
	}

	/** The shapes of the open project. */
	public List<ShapeElement> getShapes() {
		return getConverter().getItems().stream().filter(ShapeElement.class::isInstance).map(ShapeElement.class::cast)
				.collect(Collectors.toList());
	}

	/** The render stages of the shapes of the open project. */
	public List<StageTask> getStageTasks() {
		return getShapes().stream().map(ShapeElement::toStageTask).collect(Collectors.toList());
	}

	/**
	 * Whether a stream may be read into {@code layer} for {@code document}: there is a layer, and it belongs to that
	 * document or to none (no document given, any layer).
	 */
	public static boolean canLoad(LayerBuilder layer, Document3 document) {
		return layer != null && (document == null || layer.getDocument() == null || layer.getDocument() == document);
	}

	/** Whether the results come from more than one data folder (the stations of the last one are the project's). */
	public static boolean hasForeignStations() {
		return hasMultipleSources();
	}

	/** Whether results were loaded from more than one data folder. */
	public static boolean hasMultipleSources() {
		return getInstance().sources.size() > 1;
	}

	/** The data folder that {@code session} (a file entry) was loaded from, or its own folder. */
	public static FileEntry2 getSourceOf(Object session) {
		Path path = session instanceof FileEntry2 entry ? entry.getPath() : null;
		if (path == null)
			return new FileEntry2();
		for (Path source : getInstance().sources)
			if (path.startsWith(source))
				return new FileEntry2(source, null);
		return new FileEntry2(path.getParent(), null);
	}

	/** The session, which picks the files to view. */
	public static App2 getSessionManager() {
		return getInstance();
	}

	/**
	 * A file to view: with {@code ask}, the one picked in a file chooser in the data folder (null when none is);
	 * else the result loaded last (null when none is).
	 */
	public FileEntry2 selectSession(boolean ask) {
		if (!ask) {
			PointNodeItem loaded = results.getLoaded();
			return loaded != null ? loaded.getEntry() : null;
		}
		JFileChooser chooser = new JFileChooser(dataPath != null ? dataPath.toFile() : null);
		if (chooser.showOpenDialog(getMainWindow()) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		return file != null ? new FileEntry2(file.toPath(), null) : null;
	}

	/** The main window of the application, or a holder of none while there is no main window. */
	public ParentWindow getParentWindow() {
		return new ParentWindow(AppContext2.getInstance().getMainWindow());
	}

	/** Whether {@code node} is one of the nodes of the project of {@code converter}. */
	public static boolean containsNode(CoordinateConverter converter, Image2 node) {
		Project3 project = converter.getProject();
		return node != null && project != null && !project.getImages().visit(image -> image != node);
	}

	/** Whether more than one project is open. */
	public static boolean hasMultipleConverters() {
		return Project3.getOpen().size() > 1;
	}

	/** The project of the entry {@code item}, or null when it is in none. */
	public static CoordinateConverter coordinatesOf(Column3 item) {
		return item.getDocument();
	}

	/** The project of {@code item} when it is an image node, else null. */
	public static CoordinateConverter findConverter(Object item) {
		return item instanceof Image2 ? ((Image2) item).getDocument() : null;
	}

	/** Names {@code node} (its project folder and its name) on {@code element}; nothing for no node. */
	public void writeNode(Element element, Image2 node) {
		if (node == null || node.getDocument() == null || node.getDocument().getWorkDirectory() == null)
			return;
		element.setAttribute(PROJECT_ATTRIBUTE, node.getDocument().getWorkDirectory().toString());
		element.setAttribute(NODE_ATTRIBUTE, node.getName());
	}

	/** The node that {@link #writeNode} named on {@code element}, among the open projects; null when it is gone. */
	public Image2 readNode(Element element) {
		String folder = element.getAttribute(PROJECT_ATTRIBUTE);
		for (Project3 project : Project3.getOpen()) {
			Path work = project.getConverter().getWorkDirectory();
			if (work != null && work.toString().equals(folder))
				return project.getImage(element.getAttribute(NODE_ATTRIBUTE));
		}
		return null;
	}

	/**
	 * Opens {@code project} as the project of the session and gives its project file ({@link FileEntry3}), entered
	 * in {@code profile} for {@code context}; null, and nothing opened, when the project has no project file.
	 */
	public static Object open(Document3 project, AppContext context, Profile profile) {
		FileEntry3 entry = Document3.findDocument(project.getRootPath().resolve(project.getName() + "." + FileEntry3.FILE_TYPE),
				FileEntry3.class, FileEntry3.FILE_TYPE);
		if (entry == null)
			return null;
		App2 app = getInstance();
		synchronized (app) {
			app.project = project;
		}
		profile.getOrCreateEntry(context, entry);
		return entry;
	}

	/** The distance from a surface within which a point counts as on it (see {@link Column3#SURFACE_TOLERANCE}). */
	public static double getTolerance() {
		return Column3.SURFACE_TOLERANCE;
	}
}
