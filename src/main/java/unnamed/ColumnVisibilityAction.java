/*
 * Swing action that shows or hides the JXTable's column control to match the check box's
 * selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

import org.jdesktop.swingx.JXTable;

class ColumnVisibilityAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Owning class
	 */
	final TableActions owner;
	
	private final JXTable table;	private final JCheckBox checkBox;
	
	ColumnVisibilityAction(TableActions owner, String actionCommand, JXTable table, JCheckBox abstractButton) {
		super(actionCommand);
		this.owner = owner;
		this.table = table;
		this.checkBox = abstractButton;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// The box is read on each event, so the control follows whatever state the box holds when
		// the action fires.
		table.setColumnControlVisible(checkBox.isSelected());
	}

}
