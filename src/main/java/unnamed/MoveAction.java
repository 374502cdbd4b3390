package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Installed on the "move" check box of a {@link BackupWindow}: moving the files changes the space the
 * destination needs, so the destination and its free space are checked again.
 */
public class MoveAction implements ActionListener {

	private final BackupWindow window;

	/** @param window the window whose check box it serves */
	public MoveAction(BackupWindow window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.validateDestination();
	}
}
