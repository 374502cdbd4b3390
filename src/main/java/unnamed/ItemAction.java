package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of an item of the tool bar's item bar: it switches the tool that creates items to placing a
 * {@link Source} from that item, the item's file (the command of the button pressed) being the mode's tag.
 */
class ItemAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ToolbarPanel owner;

	ItemAction(ToolbarPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.isSelectionAllowed(-1, Source.TYPE_ID, e.getActionCommand());
	}
}
