package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Counts the patches of a {@link PatchSettingsDialog} again once its opacity slider has been moved.
 */
public class SliderChangeListener implements ChangeListener {

	private final PatchSettingsDialog dialog;

	public SliderChangeListener(PatchSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (!((JSlider) e.getSource()).getValueIsAdjusting()) {
			dialog.updatePatchCount();
		}
	}
}
