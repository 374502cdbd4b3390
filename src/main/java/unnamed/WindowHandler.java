package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;

/**
 * Installed on a window to answer its closing. On a {@link BackupWindow} closing goes through its
 * {@link BackupWindow#confirmExit() exit check} (which asks first while a backup runs). On a dialog that shows
 * a {@link JOptionPane} (such as {@link OptionDialog}) closing answers the pane with no option, so the dialog
 * ends unconfirmed as after a cancel; when such a dialog opens, the pane's default option takes the focus.
 */
public class WindowHandler extends WindowAdapter {

	private final Window window;

	/** @param window the window to watch */
	public WindowHandler(Window window) {
		this.window = window;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		JOptionPane pane = optionPane();
		if (pane != null) {
			pane.selectInitialValue();
		}
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (window instanceof BackupWindow backupWindow) {
			backupWindow.confirmExit();
			return;
		}
		JOptionPane pane = optionPane();
		if (pane != null) {
			pane.setValue(null);
		}
	}

	/** The option pane the window shows as its content, or null. */
	private JOptionPane optionPane() {
		if (window instanceof RootPaneContainer container && container.getContentPane() instanceof JOptionPane pane) {
			return pane;
		}
		return null;
	}
}
