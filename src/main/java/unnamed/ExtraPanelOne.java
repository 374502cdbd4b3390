package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The panels of a window, one check box each, named as the panel is: ticked while the panel is shown, and
 * showing or hiding it when clicked.
 */
class ExtraPanelOne extends JPanel {

	private static final long serialVersionUID = 1L;

	ExtraPanelOne(ParentWindow host) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (BaseDockable panel : host.getDockables()) {
			JCheckBox shown = new JCheckBox(panel.getName(), panel.isVisible());
			shown.addActionListener((e) -> panel.setVisible(shown.isSelected()));
			add(shown);
		}
	}
}
