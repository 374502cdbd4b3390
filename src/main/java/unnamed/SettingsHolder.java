package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved settings of the tree tables of the main window ({@link MainWindow4}), one set per tab, kept in the map
 * {@link #g} under "tab.setting" keys: the columns ("columns", comma separated), whether the root has a row
 * ("showRoot"), the row height ("rowHeight"), the tips of the column headers ("tips", comma separated), the
 * hidden columns ("hidden", comma separated) and the position of each column ("order.column"). A setting that is
 * not saved has its default: one "name" column, no root row, rows 20 pixels high, no tips, nothing hidden, the
 * columns in their own order. The map also holds other saved texts of the window, such as the filter names of
 * the tabs. The methods are named as the window calls them: a group of five or six per tab.
 */
public final class SettingsHolder {

	/** The saved settings, by key: those that the main window is made with. */
	public static final PropertyMap g = new PropertyMap();

	private static final String OVERLAP = "overlap";
	private static final String SONG = "song";
	private static final String BUILDER = "builder";
	private static final String TRACK = "track";
	private static final String ALBUM = "album";
	private static final String PLAYLIST = "playlist";
	private static final String ARTIST = "artist";
	private static final String GENRE = "genre";
	private static final String VIDEO = "video";
	/** The tab whose hidden columns and column order the tabs without their own share. */
	private static final String SHARED = "shared";

	private SettingsHolder() {
	}

	private static String[] columns(String tab) {
		String text = g.getText(tab + ".columns");
		return text == null || text.isBlank() ? new String[] { "name" } : split(text).toArray(new String[0]);
	}

	private static boolean showRoot(String tab) {
		return g.getBoolean(tab + ".showRoot", false);
	}

	private static int rowHeight(String tab) {
		return g.getInt(tab + ".rowHeight", 20);
	}

	private static List<String> tips(String tab) {
		String text = g.getText(tab + ".tips");
		return text == null ? new ArrayList<>() : split(text);
	}

	private static ArrayList<String> hidden(String tab) {
		String text = g.getText(tab + ".hidden");
		return text == null ? new ArrayList<>() : split(text);
	}

	/** The saved positions of the columns of {@code tab}, by column name. */
	private static PropertyMap order(String tab) {
		PropertyMap order = new PropertyMap();
		String prefix = tab + ".order.";
		for (Object key : g.keys())
			if (key instanceof String name && name.startsWith(prefix))
				order.put(name.substring(prefix.length()), g.getInt(name, -1));
		return order;
	}

	private static ArrayList<String> split(String text) {
		ArrayList<String> parts = new ArrayList<>();
		for (String part : Arrays.asList(text.split(",")))
			if (!part.isBlank())
				parts.add(part.trim());
		return parts;
	}

	// overlaps

	public static String[] a() {
		return columns(OVERLAP);
	}

	public static int b() {
		return rowHeight(OVERLAP);
	}

	public static boolean c() {
		return showRoot(OVERLAP);
	}

	public static List<String> d() {
		return tips(OVERLAP);
	}

	public static ArrayList<String> e() {
		return hidden(OVERLAP);
	}

	/** The column order shared by the tabs that keep none of their own. */
	public static PropertyMap f() {
		return order(SHARED);
	}

	// songs

	public static String[] g() {
		return columns(SONG);
	}

	public static int h() {
		return rowHeight(SONG);
	}

	public static boolean i() {
		return showRoot(SONG);
	}

	public static List<String> j() {
		return tips(SONG);
	}

	/** The hidden columns shared by the tabs that keep none of their own. */
	public static ArrayList<String> k() {
		return hidden(SHARED);
	}

	// tree builder

	public static String[] m() {
		return columns(BUILDER);
	}

	public static int n() {
		return rowHeight(BUILDER);
	}

	public static boolean o() {
		return showRoot(BUILDER);
	}

	public static List<String> p() {
		return tips(BUILDER);
	}

	// tracks

	public static String[] s() {
		return columns(TRACK);
	}

	public static int t() {
		return rowHeight(TRACK);
	}

	public static boolean u() {
		return showRoot(TRACK);
	}

	public static List<String> v() {
		return tips(TRACK);
	}

	public static ArrayList<String> w() {
		return hidden(TRACK);
	}

	// albums

	public static String[] x() {
		return columns(ALBUM);
	}

	public static int y() {
		return rowHeight(ALBUM);
	}

	public static boolean z() {
		return showRoot(ALBUM);
	}

	public static List<String> A() {
		return tips(ALBUM);
	}

	public static ArrayList<String> B() {
		return hidden(ALBUM);
	}

	public static PropertyMap C() {
		return order(ALBUM);
	}

	// playlists

	public static String[] D() {
		return columns(PLAYLIST);
	}

	public static int E() {
		return rowHeight(PLAYLIST);
	}

	public static boolean F() {
		return showRoot(PLAYLIST);
	}

	public static List<String> G() {
		return tips(PLAYLIST);
	}

	public static ArrayList<String> H() {
		return hidden(PLAYLIST);
	}

	// artists

	public static String[] I() {
		return columns(ARTIST);
	}

	public static int J() {
		return rowHeight(ARTIST);
	}

	public static boolean K() {
		return showRoot(ARTIST);
	}

	public static List<String> L() {
		return tips(ARTIST);
	}

	public static ArrayList<String> M() {
		return hidden(ARTIST);
	}

	// genres

	public static String[] N() {
		return columns(GENRE);
	}

	public static int O() {
		return rowHeight(GENRE);
	}

	public static boolean P() {
		return showRoot(GENRE);
	}

	public static List<String> Q() {
		return tips(GENRE);
	}

	public static ArrayList<String> R() {
		return hidden(GENRE);
	}

	public static PropertyMap S() {
		return order(GENRE);
	}

	// videos

	public static String[] T() {
		return columns(VIDEO);
	}

	public static int U() {
		return rowHeight(VIDEO);
	}

	public static boolean V() {
		return showRoot(VIDEO);
	}

	public static List<String> W() {
		return tips(VIDEO);
	}

	public static PropertyMap Y() {
		return order(VIDEO);
	}
}
