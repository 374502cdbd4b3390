package unnamed;

import javax.swing.JPanel;

/**
 * The lower part of a {@link PropertyPanel2}: time offset, group, position and the buttons that act on the selected
 * object. The panel's check box shows or hides it (see {@link ListenCheckListener}).
 */
public class BottomPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public BottomPanel(PropertyPanel2 panel) {
	}
}
