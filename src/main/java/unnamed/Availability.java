package unnamed;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * How a property is offered to the user: editable, shown but not editable, shown greyed out, or not shown.
 */
public enum Availability {
	/** Shown and editable. */
	ENABLED,
	/** Shown, but cannot be changed. */
	READ_ONLY,
	/** Shown greyed out. */
	DISABLED,
	/** Not shown at all. */
	HIDDEN;

	/**
	 * Offers {@code c} this way: a text can be selected but only edited when enabled, a label is always
	 * enabled, another control is enabled only when enabled; a hidden control is made invisible.
	 */
	public void applyTo(JComponent c) {
		if (c instanceof JTextComponent text) {
			text.setEnabled(this != DISABLED);
			text.setEditable(this == ENABLED);
		} else {
			c.setEnabled(c instanceof JLabel || this == ENABLED);
		}
		c.setVisible(this != HIDDEN);
	}
}
