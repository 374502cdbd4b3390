package pathing;

import unnamed.ClConstants;
import unnamed.Column3;
import unnamed.EdgeSource;

/**
 * An edge source made from an item: its region is the item's solid (see {@link Column3#containsPoint}).
 */
public class ItemSource implements EdgeSource {
	private final Column3 item;
	private final int mode;

	/** The item as a plain source. */
	public ItemSource(Column3 item) {
		this(item, ClConstants.NONE);
	}

	/** The item with the given mode ({@link ClConstants}). */
	public ItemSource(Column3 item, int mode) {
		this.item = item;
		this.mode = mode;
	}

	@Override
	public int getMode() {
		return mode;
	}

	@Override
	public boolean contains(double x, double y, double z) {
		return item != null && item.containsPoint(x, y, z);
	}
}
