package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * The controls of a form row for a user option (see {@link AmountUtil#addOptionRow}): the option's check box, a
 * second check box for its detailed values, and the three values.
 */
public class OptionRow {
	/** The name of the option. */
	public String name;
	/** Whether the option is on. */
	public JCheckBox check;
	/** Whether the detailed values are used. */
	public JCheckBox extraCheck;
	public JTextField value1;
	public JTextField value2;
	public JTextField value3;
}
