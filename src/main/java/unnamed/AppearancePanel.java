package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The appearance options of the 3-D views of a window: the drawing and performance settings of its views
 * ({@link ViewSettings}).
 */
class AppearancePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	AppearancePanel(ParentWindow host) {
		super(new BorderLayout());
		add(PanelFactory.create(new ViewSettings().getSettings()), BorderLayout.NORTH);
	}
}
