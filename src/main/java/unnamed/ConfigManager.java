package unnamed;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The configuration in use (there is one): it holds the items checked for use (such as the projects of a model
 * tree) and the settings of this run, among them the last time of the schedule's clock ("clock.time").
 */
public final class ConfigManager {

	private static final ConfigManager INSTANCE = new ConfigManager();

	private final Set<Object> items = new LinkedHashSet<>();
	private final PropertyMap settings = new PropertyMap();

	private ConfigManager() {
	}

	/** The configuration in use. */
	public static ConfigManager getInstance() {
		return INSTANCE;
	}

	/** Same as {@link #getInstance()}. */
	public static ConfigManager instance() {
		return INSTANCE;
	}

	/** Same as {@link #getInstance()}. */
	public static ConfigManager ck() {
		return INSTANCE;
	}

	/** Checks {@code item} for use (once). */
	public synchronized void addItem(Object item) {
		if (item != null)
			items.add(item);
	}

	/** Unchecks {@code item}. */
	public synchronized void removeItem(Object item) {
		items.remove(item);
	}

	/** Keeps {@code time} as the last time of the schedule's clock. */
	public synchronized void setTime(Calendar time) {
		settings.put("clock.time", time.getTimeInMillis());
	}
}
