package unnamed;

/**
 * How an entry is drawn in a view ({@link Column3#createView}): its scene node, or null when there is nothing to draw.
 */
public class ShapeView {

	/** The scene node of the entry, or null. */
	public final ShapeNode node;

	public ShapeView(ShapeNode node) {
		this.node = node;
	}
}
