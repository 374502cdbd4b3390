package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Keeps a file chooser's dialog on the screen: whenever the chooser is laid out at a new size (when its dialog
 * opens, or when the user resizes it), the dialog is shrunk and moved so that it lies inside the usable area of
 * its screen.
 */
public class ChooserListener extends ComponentAdapter {

	private final JFileChooser chooser;

	public ChooserListener(JFileChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		recomputeBounds();
	}

	/** Moves and shrinks the chooser's window into the usable area of its screen. */
	void recomputeBounds() {
		Window window = SwingUtilities.getWindowAncestor(chooser);
		if (window == null)
			return;
		GraphicsConfiguration config = window.getGraphicsConfiguration();
		if (config == null)
			return;
		Rectangle screen = config.getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
		Rectangle usable = new Rectangle(screen.x + insets.left, screen.y + insets.top,
				screen.width - insets.left - insets.right, screen.height - insets.top - insets.bottom);
		Rectangle bounds = window.getBounds();
		Rectangle fitted = new Rectangle(bounds);
		fitted.width = Math.min(bounds.width, usable.width);
		fitted.height = Math.min(bounds.height, usable.height);
		fitted.x = Math.max(usable.x, Math.min(bounds.x, usable.x + usable.width - fitted.width));
		fitted.y = Math.max(usable.y, Math.min(bounds.y, usable.y + usable.height - fitted.height));
		if (!fitted.equals(bounds))
			window.setBounds(fitted);
	}
}
