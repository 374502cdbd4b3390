package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Makes settings panels.
 */
public final class PanelFactory {

	private PanelFactory() {
	}

	/** A panel with the components of {@code items} one under the other, as wide as the panel (null items are skipped). */
	public static JComponent create(SettingItem[] items) {
		JPanel panel = new JPanel(new MigLayout("wrap 1, fillx, insets 0", "[grow,fill]", ""));
		for (SettingItem item : items) {
			if (item != null) {
				panel.add(item.createComponent());
			}
		}
		return panel;
	}
}
