package unnamed;

/**
 * A view that shows the parts of a project in the plane and lets the user select one: where new items go when
 * no layer is given.
 */
public interface PlanarComponent {

	/** The part selected in the view, or null. */
	BodyPart getSelectedGroup();
}
