package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands the value of the distance slider (metres) of {@link SettingsDialog2} to the program's settings as it moves; the views are
 * brought up to date once it is let go.
 */
class MetreSliderBListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	MetreSliderBListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		dialog.applyDistance(dialog.carOffsetSlider.getValue(), !dialog.carOffsetSlider.getValueIsAdjusting());
	}
}
