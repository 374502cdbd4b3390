package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the format picked in the preset combo of a {@link ColorFilterPanel} as the format the user prefers.
 */
public class ComboActionListener implements ActionListener {

	private final ColorFilterPanel panel;

	public ComboActionListener(ColorFilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel.presetCombo.getSelectedItem() instanceof ImportFormat format)
			App.getPreferences().setDefaultFormat(format);
	}
}
