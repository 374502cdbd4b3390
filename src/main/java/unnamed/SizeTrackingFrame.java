/*
 * Ties a window to its MainWindow owner: showing it refreshes the owner's tool bar, registers the
 * owner with AppContext2.current() and brings owner.frame to front, while hiding it records its
 * size and unregisters the owner.
 */
package unnamed;

import java.awt.HeadlessException;

import javax.swing.JFrame;

class SizeTrackingFrame extends OwnerWindow {

	private static final long serialVersionUID = 1L;
	final MainWindow owner;

	SizeTrackingFrame(MainWindow owner) throws HeadlessException {
		super("");
		this.owner = owner;
	}

	@Override
	public void setVisible(boolean visible) {

		int[] check = MainWindow.getIntState();
		super.setVisible(visible);
		if (visible) {
			owner.refreshToolBar();
			AppContext2.current().register(owner);
			owner.frame.toFront();
			if (check == null) {
				return;
			}
		}
		// MainWindow.windowSize is static, so the saved size is shared across all MainWindow
		// instances.
		MainWindow.windowSize = this.getSize();
		owner.frame = null;
		AppContext2.current().unregister(owner);
	}
}
