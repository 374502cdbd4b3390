package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands the value of the threshold slider (metres, handed on in centimetres) of {@link SettingsDialog2} to the program's settings as it moves; the views are
 * brought up to date once it is let go.
 */
class MetreSliderAListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	MetreSliderAListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		dialog.applyLength(dialog.travOffsetSlider.getValue() * 100.0, !dialog.travOffsetSlider.getValueIsAdjusting());
	}
}
