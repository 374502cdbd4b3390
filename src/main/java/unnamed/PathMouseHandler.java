package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

/**
 * Makes a component that shows a path act as a link: a click opens the path (a folder, or the folder of a
 * file) in the system's file browser.
 */
public class PathMouseHandler extends MouseAdapter {

	private final Path path;
	private final Component top;

	/**
	 * @param path the path to open
	 * @param top  the component error messages are shown over
	 */
	public PathMouseHandler(Path path, Component top) {
		this.path = path;
		this.top = top;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Path target = Files.isDirectory(path) || path.getParent() == null ? path : path.getParent();
		try {
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				throw new IOException("the desktop cannot open files here");
			}
			Desktop.getDesktop().open(target.toFile());
		} catch (IOException | IllegalArgumentException ex) {
			Log.logger.warn("cannot open {}: {}", target, ex.getMessage());
			JOptionPane.showMessageDialog(top, target + "\n" + ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		e.getComponent().setCursor(null);
	}
}
