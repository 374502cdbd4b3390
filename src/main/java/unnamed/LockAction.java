package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * The lock toggle of the step input panels: while it is selected, the step is locked for all of them
 * ({@link UnitInputPanel#locked}).
 */
public class LockAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/** The action, named {@code name} (null for none). */
	public LockAction(String name) {
		super(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UnitInputPanel.locked = ((AbstractButton) e.getSource()).isSelected();
	}
}
