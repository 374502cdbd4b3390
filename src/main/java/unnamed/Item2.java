package unnamed;

/**
 * An item listed in an item tree: a name and the kind of source it comes from.
 */
public class Item2 {

	private final String name;
	private final ItemKind source;

	public Item2(String name, ItemKind source) {
		this.name = name;
		this.source = source;
	}

	/** Whether debug output of items is off: in every run but a debug run ({@link AppContext2#debugEnabled}). */
	public static boolean isDebugDisabled() {
		return !AppContext2.debugEnabled;
	}

	/** Whether debug output of items is on: in a debug run. */
	public static boolean getDebugEnabled() {
		return AppContext2.debugEnabled;
	}

	/** The kind of source the item comes from. */
	public ItemKind getSource() {
		return source;
	}

	@Override
	public String toString() {
		return name;
	}
}
