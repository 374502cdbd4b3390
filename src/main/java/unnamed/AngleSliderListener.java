package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands the value of the rotation slider of {@link SettingsDialog2} to the program's settings as it moves; the views are
 * brought up to date once it is let go.
 */
class AngleSliderListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	AngleSliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		dialog.applyOffset(dialog.rotationSlider.getValue() / 100.0, !dialog.rotationSlider.getValueIsAdjusting());
	}
}
