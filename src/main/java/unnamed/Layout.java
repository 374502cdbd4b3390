package unnamed;

/**
 * The positions of a layout grid, from the farthest on one side through the centre to the farthest on the other,
 * as offsets from the centre.
 */
public final class Layout {

	/** A layout with the offsets {@code positions}, in order: nothing reads them back, so they are not kept. */
	public Layout(float... positions) {
	}
}
