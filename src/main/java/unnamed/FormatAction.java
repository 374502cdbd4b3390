package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Installed on the archive format combo of a {@link BackupWindow}: the format changes the space the
 * compressed copies need, so the destination and its free space are checked again.
 */
public class FormatAction implements ActionListener {

	private final BackupWindow window;

	/** @param window the window whose combo it serves */
	public FormatAction(BackupWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.validateDestination();
	}
}
