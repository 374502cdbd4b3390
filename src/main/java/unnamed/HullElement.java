package unnamed;

/**
 * A clip hull of a project: a box that takes part in path searches as {@link ClConstants} says (normally, or as
 * a region that paths keep out of).
 */
public class HullElement extends Cuboid {

	/** The property that keeps how the hull takes part in path searches. */
	public static final String MODE = "clipMode";

	private HullElement(Cuboid hull, int mode) {
		super(App.getInstance(), hull.getDocument(), hull.getGeometry());
		setName(hull.getName(), false);
		setProperty(MODE, mode, false);
	}

	/**
	 * The hull over the extents of {@code hull}, taking part in path searches as {@code mode}; selected when
	 * {@code select} is set. Null when the extents have no size.
	 */
	public static HullElement create(Cuboid hull, boolean select, int mode) {
		if (!GeometryData.isUsable(hull.getGeometry())) {
			return null;
		}
		HullElement element = new HullElement(hull, mode);
		if (select) {
			App.getInstance().select(element);
		}
		return element;
	}
}
