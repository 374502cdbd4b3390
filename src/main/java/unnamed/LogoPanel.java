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
}
