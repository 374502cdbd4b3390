package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the value of a {@link UnitInputPanel}'s control in its label each time a value is taken in the control.
 */
class ModelSync implements ChangeListener {

	private final UnitInputPanel panel;

	ModelSync(UnitInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		panel.updateLabel();
	}
}
