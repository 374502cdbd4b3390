package unnamed;

/**
 * A section or wall shape of a project: a box over the extents of the item it is made from.
 */
public class ShapeElement extends Cuboid {

	/** The shape over the extents of {@code source}, in its document, for the session {@code session}. */
	public ShapeElement(AppContext2 session, Column3 source) {
		super(App.getInstance(), source.getDocument(), source.getGeometry());
	}
}
