package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The side panel that holds the program's logo; the logo art is not shipped, so the panel stays blank.
 */
public class LogoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public LogoPanel() {
		setPreferredSize(new Dimension(120, 120));
	}

	/** A panel at the side of a window ({@code vertical}) or a banner across its top. */
	public LogoPanel(boolean vertical) {
		setPreferredSize(vertical ? new Dimension(120, 120) : new Dimension(360, 60));
	}
}
