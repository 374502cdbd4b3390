package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * The action of the left arrow of a tool bar's split divider: it carries out its command (see {@link ButtonAction})
 * and, the left side being collapsed, shows the right arrow in place of the left one.
 */
class SplitLeftAction extends ButtonAction {

	private final ToolbarPanel2 owner;
	private final JButton button;

	SplitLeftAction(ToolbarPanel2 owner, AppContext2 context, String command, JButton button) {
		super(owner, context, command, button);
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		button.setVisible(false);
		owner.splitRightButton.setVisible(true);
	}
}
