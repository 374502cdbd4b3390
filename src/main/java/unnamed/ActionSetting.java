package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

/**
 * The settings row of the live histogram of the drawing times of the 3-D views: a toggle that starts and stops its
 * refreshing, beside the histogram.
 */
public class ActionSetting extends Adapter {

	private final ViewSettings settings;

	/**
	 * @param settings the view settings that draw the histogram
	 * @param label    the text of the toggle
	 * @param key      the property the histogram is told changes under
	 * @param owner    the object that has the property
	 */
	public ActionSetting(ViewSettings settings, Messages label, Button key, Bindings owner) {
		super(label, key, owner, null);
		this.settings = settings;
	}

	@Override
	public JComponent createComponent() {
		JPanel row = new JPanel(new MigLayout("insets 0", "[][grow]", ""));
		JToggleButton toggle = new JToggleButton(getLabel().toString());
		toggle.addActionListener(e -> settings.setEnabled(toggle.isSelected()));
		row.add(toggle);
		row.add(settings.label);
		return row;
	}
}
