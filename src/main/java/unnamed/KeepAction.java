package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Installed on the "keep" check box of a {@link BackupWindow}: the options of the kept copies (compress,
 * overwrite, archive format) can be set only while it is selected, and the destination's space is checked again.
 */
public class KeepAction implements ActionListener {

	private final BackupWindow window;

	/** @param window the window whose check box it serves */
	public KeepAction(BackupWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GuiUtils.setEnabledRecursive(window.formatPanel, window.keepCheck.isSelected());
		window.validateDestination();
	}
}
