package unnamed;

/**
 * What the user has selected. The text of the current selection is kept here for the classes that only need to
 * know what is selected (a token parser keeps the values it reads only while there is a selection, and the
 * empty selection counts as one).
 */
public class Selection {

	private static volatile String current = "";

	/** What kind of part of its owner is selected (a handle, an edge), or none. */
	public SelectionType type = SelectionType.NONE;

	/** The position of the selected part in its owner (an edge, a face...), or -1 for the whole owner. */
	public int index = -1;

	private final Image2 node;

	/** A selection of no node. */
	public Selection() {
		this(null);
	}

	/** A selection of the image node {@code node} (null: none). */
	public Selection(Image2 node) {
		this.node = node;
	}

	/** The image node selected, or null. */
	public Image2 getNode() {
		return node;
	}

	/** The text of the current selection: empty while nothing is selected, never null. */
	public static String current() {
		return current;
	}
}
