package unnamed;

import javax.swing.JLabel;
import javax.swing.JTextField;

import Services.Matrix4;

/**
 * The controls of a form row that shows the position of a transform (see {@link AmountUtil#addPointRow}): its
 * label, a field per coordinate and, when deltas are shown, a label per coordinate with the change.
 */
public class PointRow {
	/** The label of the row. */
	public JLabel label;
	/** The id of the point. */
	public String name;
	/** Whether the row shows the deltas. */
	public boolean withDelta;
	/** The transform whose translation the row shows. */
	public Matrix4 m;
	public JTextField x;
	public JTextField y;
	public JTextField z;
	public JLabel xDelta;
	public JLabel yDelta;
	public JLabel zDelta;
}
