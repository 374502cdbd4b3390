package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * A data set of the program (an item of type 3425, made by {@link ItemParser}), and its two display settings (left
 * and right), which the user sets in the import window and which are kept in the user's preferences between runs.
 */
public class DataSet extends PlainItem {

	private static final Preferences PREFERENCES = Preferences.userNodeForPackage(DataSet.class).node("dataset");
	private static final String LEFT = "left", RIGHT = "right";

	private final Map<String, MapEntryValue> entries = new LinkedHashMap<>();

	public DataSet() {
		super(3425);
	}

	/** The left setting (1 to 20; default 1). */
	public static double getLeftSetting() {
		return PREFERENCES.getDouble(LEFT, 1.0);
	}

	public static void setLeftSetting(double value) {
		PREFERENCES.putDouble(LEFT, value);
	}

	/** The right setting (1 to 10; default 1). */
	public static double getRightSetting() {
		return PREFERENCES.getDouble(RIGHT, 1.0);
	}

	public static void setRightSetting(double value) {
		PREFERENCES.putDouble(RIGHT, value);
	}

	/** The entries by id, in the order they were added. */
	public Map<String, MapEntryValue> getEntries() {
		return entries;
	}
}
