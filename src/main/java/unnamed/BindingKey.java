package unnamed;

import java.text.MessageFormat;

/**
 * A named binding of a tab: its name, the name of its type, its offset and its properties. The labels a
 * binding may carry, with their details, are shared by all bindings and set from the settings.
 */
public class BindingKey {

	/** The labels a binding may carry. */
	public static String[] labels;
	/** The details of each label, by the label's index (null where a label has none). */
	public static String[] labelDetails;
	/** The label of a new binding. */
	public static String defaultLabel;

	/** The state flag of a pinned binding. */
	public static final byte PINNED = 1;
	/** The state flag of a binding that is followed live. */
	public static final byte LIVE = 2;
	/** The state flag of a locked binding. */
	public static final byte LOCKED = 4;

	private String name;
	private final String typeName;
	private final double offset;
	private final PropertyMap properties = new PropertyMap();
	private byte state;

	public BindingKey(String name, String typeName, double offset) {
		this.name = name;
		this.typeName = typeName;
		this.offset = offset;
	}

	public String getName() {
		return name;
	}

	/** The name of the binding's type. */
	public String getTypeName() {
		return typeName;
	}

	/** The offset of the binding, in metres. */
	public double getOffset() {
		return offset;
	}

	/** The property {@code key} of the binding, or null. */
	public Object getProperty(String key) {
		return properties.get(key);
	}

	/** Renames the binding. */
	public void setName(String name) {
		this.name = name;
	}

	/** The properties of the binding, by key. */
	public PropertyMap cache() {
		return properties;
	}

	/** The application the binding belongs to. */
	public AppContext2 getApp() {
		return AppContext2.getInstance();
	}

	/** Whether the state {@code flag} ({@link #PINNED}, {@link #LIVE}, {@link #LOCKED}) is set. */
	public boolean getState(byte flag) {
		return (state & flag) != 0;
	}

	/** Sets or clears the state {@code flag}. */
	public void setState(byte flag, boolean set) {
		state = (byte) (set ? state | flag : state & ~flag);
	}

	public boolean isPinned() {
		return getState(PINNED);
	}

	/** Unpins the binding. */
	public void clear() {
		setState(PINNED, false);
	}

	public boolean isLocked() {
		return getState(LOCKED);
	}

	/** Locks or unlocks the binding; with {@code refresh} the application's windows are redrawn. */
	public void setLocked(boolean locked, boolean refresh) {
		setState(LOCKED, locked);
		if (refresh)
			getApp().refresh();
	}

	/** The property {@code key} used as a pattern and filled with {@code params}; empty when there is none. */
	public String format(String key, String... params) {
		Object pattern = properties.get(key);
		return pattern == null ? "" : MessageFormat.format(pattern.toString(), (Object[]) params);
	}
}
