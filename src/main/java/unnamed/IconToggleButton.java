package unnamed;

import javax.swing.JToggleButton;

/**
 * A toggle button with a text and an icon (looked up by {@link IconLoader}, {@code size} pixels high) and a tool
 * tip.
 */
public class IconToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	public IconToggleButton(String text, String icon, int size, String toolTip) {
		super(text, IconLoader.getIcon(icon, size));
		setToolTipText(toolTip);
	}
}
