/*
 * Swing action whose event runs the command held in its target.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {
	
	final ActionOwner owner;
	
	/**
	 * Typed as Bindings but cast in actionPerformed, so any target that is not a BindingCommand
	 * throws ClassCastException there.
	 */
	private final Bindings target;
	
	CommandAction(ActionOwner owner, String command, Bindings target) {
		super(command);
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		((BindingCommand) target).execute();
	}
}
