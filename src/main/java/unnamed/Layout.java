package unnamed;

/**
 * The positions of a layout grid, from the farthest on one side through the centre to the farthest on the other,
 * as offsets from the centre.
 */
public final class Layout {

	private final float[] positions;

	/** A layout with the offsets {@code positions}, in order. */
	public Layout(float... positions) {
		this.positions = positions.clone();
	}
}
