package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A blank panel that keeps the place of the program's logo: at the side of a window, or as a banner across its top.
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
