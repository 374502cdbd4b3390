package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Carries out the command of a panel's button on the application context: the command names an
 * {@link ItemCreateMode}, and its argument is the panel.
 */
class ButtonAction implements ActionListener {

	private final BasePanel2 owner;
	private final AppContext2 context;
	private final ItemCreateMode command;
	private final JButton button;

	ButtonAction(BasePanel2 owner, AppContext2 context, String command, JButton button) {
		this.owner = owner;
		this.context = context;
		this.command = ItemCreateMode.valueOf(command);
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (button.isEnabled())
			context.perform(command, owner);
	}
}
