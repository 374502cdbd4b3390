package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * The action of the right arrow of a tool bar's split divider: it carries out its command (see {@link ButtonAction})
 * and, the left side being shown again, shows the left arrow in place of the right one.
 */
class SplitRightAction extends ButtonAction {

	private final ToolbarPanel2 owner;
	private final JButton button;

	SplitRightAction(ToolbarPanel2 owner, AppContext2 context, String command, JButton button) {
		super(owner, context, command, button);
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		button.setVisible(false);
		owner.splitLeftButton.setVisible(true);
	}
}
