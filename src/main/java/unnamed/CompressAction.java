package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Installed on the "compress" check box of a {@link BackupWindow}: compressing the copies changes the space
 * the destination needs, so the destination and its free space are checked again.
 */
public class CompressAction implements ActionListener {

	private final BackupWindow window;

	/** @param window the window whose check box it serves */
	public CompressAction(BackupWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.validateDestination();
	}
}
