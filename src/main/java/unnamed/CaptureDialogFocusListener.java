package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * When a capture dialog gains the focus, the view in the window the focus came from becomes the selected source,
 * when the dialog offers it.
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
		for (Map.Entry<String, ItemSource> source : dialog.sourcesByName.entrySet())
			if (source.getValue() instanceof Component view && SwingUtilities.getWindowAncestor(view) == from)
				dialog.sourceCombo.setSelectedItem(source.getKey());
	}
}
