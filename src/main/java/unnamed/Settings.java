package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import Services.Point2;
import config.BuildMode;
import config.FilterType;

/**
 * Settings, in two uses.
 * <p>
 * The program's settings ({@link #getInstance()}): values by key, read from {@code settings.properties} in the
 * config folder when it exists; the static getters read those of the content tree table (its columns, root, row
 * height, hidden columns, column order, filter names) and the two thresholds of its legend, with defaults for those
 * the file does not set. {@link #columnIcons} names the icon of each column, {@link #viewComponents} holds the parts
 * of the content view once it is built.
 * <p>
 * The settings of one conversion job ({@link #create()}, {@code new Settings()}): its folders, limits and options
 * as public fields, which the job's window or command line fills in.
 */
public class Settings {

	/** The keys of the program's settings read by the static getters. */
	public static final String COLUMNS = "tree.columns", SHOW_ROOT = "tree.showRoot", ROW_HEIGHT = "tree.rowHeight",
			HIDDEN_COLUMNS = "tree.hiddenColumns", COLUMN_ORDER = "tree.columnOrder", FILTERS = "tree.filters",
			FIRST_THRESHOLD = "legend.firstThreshold", SECOND_THRESHOLD = "legend.secondThreshold";
	/** The keys of the program's settings that list the columns of the delimited exports of single, detailed and grouped items. */
	public static final String STANDARD_COLUMNS = "export.standardColumns", DETAIL_COLUMNS = "export.detailColumns",
			GROUP_COLUMNS = "export.groupColumns";
	/** The key of the program's setting that records that the user accepted the licence terms. */
	public static final String ACCEPTED = "license.accepted";

	/** The icon name of each column of the content tree table, by column key. */
	public static PropertyMap columnIcons = new PropertyMap();
	/** The parts of the content view (tree source, table, panel, labels) by name, once it is built. */
	public static PropertyMap viewComponents = new PropertyMap();

	private static Settings instance;

	private final PropertyMap values = new PropertyMap();

	// the job's settings
	public Path source;
	public Path destination;
	public String name;
	public Point2 center;
	public double dimension;
	public int resolution;
	public int chunkSize;
	/** The clipping box as given (six numbers: min x y z, max x y z), and the margin kept around it. */
	public String clipping;
	public int clippingMargin;
	public float minSpacing;
	public float minDistance;
	public float sigma;
	public float scale;
	public int interpolation;
	public int maxDepth;
	public int minDepth;
	public int depthStep;
	public int reductionFactor;
	public int maxThreads = Math.max(1, Runtime.getRuntime().availableProcessors() - 2);
	public long maxCachedPoints;
	public long maxBlockBytes;
	public boolean useFilter;
	public boolean useOctree;
	public boolean extraOutput;
	public boolean extraIndex;
	public short targetColumns;
	public GeometryData transform;
	public Date date = new Date();
	/** Where the job writes its progress lines, or null. */
	public Consumer<String> console;
	/** A point cloud conversion's sources: their kind, the files chosen one by one, and the box around them. */
	public SourceType sourceType;
	public List<Job> files;
	public List<FileUtil> images;
	public GeometryData bounds;
	public PointFormat pointFormat = PointFormat.STANDARD;
	public LayoutType layout = LayoutType.FLAT;
	public BuildMode buildMode;
	public FilterType filter;
	/** The tree nodes and the points that a conversion keeps (all when null), and the largest cache it writes. */
	public Predicate<Source2> sourceFilter;
	public Predicate<NodeKind> nodeFilter;
	public long maxCacheSize = Long.MAX_VALUE;
	/** The job's output options, as its window sets them. */
	public JobFlags flags;

	/** The debug mode of the program: on while {@link Environment2#isDebugMode()}. */
	public static final class DebugMode {

		private DebugMode() {
		}

		public static boolean isEnabled() {
			return Environment2.isDebugMode();
		}
	}

	/** The settings of a new job, with the defaults. */
	public static Settings create() {
		return new Settings();
	}

	/** The program's settings, read on first use. */
	public static synchronized Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
			instance.read(DirectoryPaths.getInstance().getConfigDirectory().resolve("settings.properties"));
		}
		return instance;
	}

	/** Reads the settings lines of {@code file}, when it exists, into the values. */
	void read(Path file) {
		if (!Files.isRegularFile(file))
			return;
		try {
			values.load(Files.readString(file, StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** The value of {@code key}, or null. */
	public Object getValue(String key) {
		return values.getProperty(key);
	}

	/** Whether the user accepted the licence terms: the setting {@link #ACCEPTED} is true. */
	public boolean isAccepted() {
		return Boolean.parseBoolean(String.valueOf(getValue(ACCEPTED)));
	}

	/** The program's settings as settings lines ({@code key = value}), in the order they were read. */
	public String serialize() {
		StringBuilder text = new StringBuilder();
		values.entrySet().forEach(e -> text.append(e.getKey()).append(" = ").append(e.getValue()).append('\n'));
		return text.toString();
	}

	/** The keys of the columns of the content tree table (a comma-separated list; default: name). */
	public static String[] getColumnKeys() {
		return split(getInstance().values.getString(COLUMNS, "name"));
	}

	/** The keys of the columns that the setting {@code key} lists (comma-separated); the content tree table's when it is not set. */
	public static String[] getColumnKeys(String key) {
		String list = getInstance().values.getText(key);
		return list != null ? split(list) : getColumnKeys();
	}

	/** Whether the content tree table shows its root (default: no). */
	public static boolean isShowRoot() {
		return getInstance().values.getBoolean(SHOW_ROOT, false);
	}

	/** The row height of the content tree table in pixels (default: 20). */
	public static int getRowHeight() {
		return getInstance().values.getInt(ROW_HEIGHT, 20);
	}

	/** The keys of the columns the content tree table hides (default: none). */
	public static ArrayList<String> getHiddenColumns() {
		return new ArrayList<>(Arrays.asList(split(getInstance().values.getString(HIDDEN_COLUMNS, ""))));
	}

	/** The position of each column of the content tree table by key, for those placed (default: none). */
	public static PropertyMap getColumnOrder() {
		PropertyMap order = new PropertyMap();
		String[] keys = split(getInstance().values.getString(COLUMN_ORDER, ""));
		for (int i = 0; i < keys.length; i++)
			order.put(keys[i], i);
		return order;
	}

	/** The saved filter names of the content view as written, or null when none are saved. */
	public static String getFilterNames() {
		return getInstance().values.getText(FILTERS);
	}

	/** The lower threshold of the legend (default: 1). */
	public static double getFirstThreshold() {
		return getInstance().values.getDouble(FIRST_THRESHOLD, 1.0);
	}

	/** The upper threshold of the legend (default: 5). */
	public static double getSecondThreshold() {
		return getInstance().values.getDouble(SECOND_THRESHOLD, 5.0);
	}

	/**
	 * The size (longer side, in pixels) that the levels of images of {@code kind} are made in: the program's setting
	 * {@code target.<kind>} (lower case), 0 when it is not set.
	 */
	public int getTargetDimension(EntryState kind) {
		return values.getInt("target." + kind.name().toLowerCase(), 0);
	}

	/** Sets the job's resolution (points per unit of its grid). */
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	/** Sets the number of points the job handles in one chunk. */
	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	/** Sets the job's output options. */
	public void setFlags(JobFlags flags) {
		this.flags = flags;
	}

	/** Sets the job's clipping box (six numbers: min x y z, max x y z; empty for none) and the margin around it. */
	public void setClipping(String box, int margin) {
		this.clipping = box;
		this.clippingMargin = margin;
	}

	private static String[] split(String list) {
		return Arrays.stream(list.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
	}
}
