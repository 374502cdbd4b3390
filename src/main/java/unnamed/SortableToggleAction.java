/*
 * Swing action that turns sorting of a JXTable on or off to match a check box's selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

import org.jdesktop.swingx.JXTable;

class SortableToggleAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;

	final TableActions owner;
	
	private final JXTable table;
	private final JCheckBox checkBox;
	
	SortableToggleAction(TableActions owner, String actionCommand, JXTable table, JCheckBox cb) {
		super(actionCommand);
		this.owner = owner;
		this.table = table;
		this.checkBox = cb;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// The box is read at the moment the action fires, so sorting follows its current state.
		table.setSortable(checkBox.isSelected());
	}
	
}
