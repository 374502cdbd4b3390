package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The default-mode button of the timer's window: the timer plays its range once and stops at the end.
 */
class DefaultModeAction extends AbstractAction {

	final IntervalFrame owner;

	DefaultModeAction(IntervalFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.controller.setRepeat(false);
		owner.defaultModeButton.setSelected(true);
		owner.repeatButton.setSelected(false);
	}
}
