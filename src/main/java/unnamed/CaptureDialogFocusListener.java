package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When a capture dialog gains the focus, the window the focus came from becomes the selected source, when the
 * dialog offers it.
 */
class CaptureDialogFocusListener extends WindowAdapter {

	private final CaptureDialog dialog;

	CaptureDialogFocusListener(CaptureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		Window from = e.getOppositeWindow();
		if (from == null)
			return;
		String name = new WindowSource(from).getName();
		if (dialog.sourcesByName.containsKey(name))
			dialog.sourceCombo.setSelectedItem(name);
	}
}
