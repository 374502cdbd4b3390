package unnamed;

/**
 * A {@link PositionField} whose label is a text: one field for each of x, y and z, editable.
 */
public class PointEditor extends PositionField {

	private static final long serialVersionUID = 1L;

	/** An editor with its label shown in front of the fields. */
	public PointEditor(String label) {
		this(label, true);
	}

	/**
	 * @param label    the name of the point (the fields' tool tip)
	 * @param labelled whether the label is shown in front of the fields
	 */
	public PointEditor(String label, boolean labelled) {
		super(new Messages(label), labelled, ControlType.POSITION3, Availability.ENABLED, null);
	}
}
