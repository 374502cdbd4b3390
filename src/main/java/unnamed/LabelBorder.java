package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A titled border whose title is a live component (usually a label): the inner border is drawn around the
 * panel, and the component is painted over its top edge, a little in from the left.
 * <p>
 * The same as the first commit's {@code ForwardingBorder} (which also forwards mouse clicks to the
 * component); its callers here only show a label.
 */
public class LabelBorder implements Border {

	/** The gap between the left edge and the title component. */
	private static final int OFFSET_X = 5;

	private final Component title;
	private final JComponent host;
	private final Border inner;

	/**
	 * @param title the component shown as the title
	 * @param host  the panel that gets this border (its background is painted behind the title)
	 * @param inner the border drawn around the panel
	 */
	public LabelBorder(Component title, JComponent host, Border inner) {
		this.title = title;
		this.host = host;
		this.inner = inner;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// the inner border runs through the middle of the title
		int offsetY = (getBorderInsets(c).top - this.inner.getBorderInsets(c).top) / 2;
		this.inner.paintBorder(c, g, x, y + offsetY, width, height - offsetY);
		g.setColor(this.host.getBackground());
		Dimension size = this.title.getPreferredSize();
		Rectangle bounds = new Rectangle(x + OFFSET_X, y, size.width, size.height);
		SwingUtilities.paintComponent(g, this.title, (Container) c, bounds);
	}

	/** The insets of the inner border, with room at the top for the title. */
	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = (Insets) this.inner.getBorderInsets(c).clone();
		insets.top = Math.max(insets.top, this.title.getPreferredSize().height);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
