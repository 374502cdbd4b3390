package unnamed;

import javax.swing.JButton;

/**
 * The action of the left arrow of a tool bar's split divider: it carries out its command (see {@link ButtonAction})
 * and, the left side being collapsed, shows the right arrow in place of the left one.
 */
class SplitLeftAction extends SplitArrowAction {

	SplitLeftAction(ToolbarPanel2 owner, AppContext2 context, String command, JButton button) {
		super(owner, context, command, button, () -> owner.splitRightButton);
	}
}
