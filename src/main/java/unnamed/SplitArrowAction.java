package unnamed;

import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.JButton;

/**
 * The action of an arrow of a tool bar's split divider: it carries out its command (see {@link ButtonAction}), hides
 * its own arrow and shows the other one, which the tool bar holds when the arrow is pressed.
 */
abstract class SplitArrowAction extends ButtonAction {

	private final JButton button;
	private final Supplier<JButton> other;

	SplitArrowAction(ToolbarPanel2 owner, AppContext2 context, String command, JButton button, Supplier<JButton> other) {
		super(owner, context, command, button);
		this.button = button;
		this.other = other;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		button.setVisible(false);
		other.get().setVisible(true);
	}
}
