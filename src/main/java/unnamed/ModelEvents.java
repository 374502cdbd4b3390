package unnamed;

import javax.swing.SwingUtilities;

/**
 * The telling of the changes of a node of a model: a change of its structure is shown anew by the content tree
 * table of the program (the {@link TreeTable} that the main window registers in {@link AppContext4}).
 */
public class ModelEvents {

	/**
	 * Tells of a change of {@code node}: when its structure changed, the content tree table (if one is registered)
	 * shows its tree anew, on the event thread.
	 *
	 * @param type   what changed
	 * @param node   the node that changed
	 * @param undo   whether the change undoes an earlier one
	 * @param detail what the change is about (a property name, the old value...), or null
	 */
	public void fire(ChangeType type, NodeProperties node, boolean undo, Object detail) {
		TreeTable table = AppContext4.getInstance().getService(TreeTable.class);
		if (table != null && type == ChangeType.STRUCTURE_MODIFIED)
			SwingUtilities.invokeLater(() -> table.treeChanged(null));
	}
}
