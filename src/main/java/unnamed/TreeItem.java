package unnamed;

/**
 * The item of a row of a tree table: it wraps the row object (an overlap row, a row model, a model item) that
 * gives the row's values. The root of a tree has an item without a row.
 */
public class TreeItem {

	private final Object row;

	/** The item of {@code row} (null for the root). */
	public TreeItem(Object row) {
		this.row = row;
	}

	/** The row object, or null for the root. */
	public Object getRow() {
		return row;
	}

	@Override
	public String toString() {
		return row == null ? "" : row.toString();
	}
}
