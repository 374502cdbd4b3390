package unnamed;

import javax.swing.JButton;

/**
 * The action of the right arrow of a tool bar's split divider: it carries out its command (see {@link ButtonAction})
 * and, the left side being shown again, shows the left arrow in place of the right one.
 */
class SplitRightAction extends SplitArrowAction {

	SplitRightAction(ToolbarPanel2 owner, AppContext2 context, String command, JButton button) {
		super(owner, context, command, button, () -> owner.splitLeftButton);
	}
}
