package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Writes the settings of {@link SettingsDialog2} to the shown image when its "display locations" check box changes.
 */
class CheckBoxBListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	CheckBoxBListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		dialog.pushSettings();
	}
}
