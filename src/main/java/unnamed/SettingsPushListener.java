package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when the control it listens to changes; each
 * subclass serves one slider or check box of the dialog.
 */
abstract class SettingsPushListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	SettingsPushListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		dialog.pushSettings();
	}
}
