package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * A window of the application as a source: offered under its title (its component name when it has none), its
 * listeners told when the mouse is pressed in it, and its picture painted from its contents.
 */
public class WindowSource implements ItemSource {

	private final Window window;

	public WindowSource(Window window) {
		this.window = window;
	}

	@Override
	public void addListener(ItemListener listener) {
		window.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				listener.itemChanged(new ItemEvent4(EventType.EVT_TYPE_MOUSE_PRESSED, null, false));
			}
		});
	}

	@Override
	public String getName() {
		String title = window instanceof Frame ? ((Frame) window).getTitle()
				: window instanceof Dialog ? ((Dialog) window).getTitle() : null;
		return title == null || title.isEmpty() ? window.getName() : title;
	}

	@Override
	public boolean isShowing() {
		return window.isShowing();
	}

	@Override
	public BufferedImage capture() {
		BufferedImage image = new BufferedImage(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		window.paint(g);
		g.dispose();
		return image;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof WindowSource && ((WindowSource) other).window == window;
	}

	@Override
	public int hashCode() {
		return window.hashCode();
	}
}
