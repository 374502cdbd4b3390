package unnamed;

import javax.swing.JButton;

/**
 * A button with a text and an icon (looked up by {@link IconLoader}, {@code size} pixels high) and a tool tip.
 */
public class IconButton extends JButton {

	private static final long serialVersionUID = 1L;

	public IconButton(String text, String icon, int size, String toolTip) {
		super(text, IconLoader.getIcon(icon, size));
		setToolTipText(toolTip);
	}
}
