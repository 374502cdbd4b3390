package unnamed;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.UIManager;

/**
 * Keeps the placeholder of a {@link FilterPanel}'s text field: it clears it when the field gets the focus and
 * puts it back (in grey) when the field loses the focus empty.
 */
class SearchFocusListener extends FocusAdapter {

	private final FilterPanel panel;

	SearchFocusListener(FilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusGained(FocusEvent event) {
		if (panel.textField.getText().equals(panel.placeholder)) {
			panel.textField.setText("");
			panel.textField.setForeground(panel.color != null ? panel.color : UIManager.getColor("TextField.foreground"));
		}
	}

	@Override
	public void focusLost(FocusEvent event) {
		if (panel.textField.getText().isBlank()) {
			panel.textField.setText(panel.placeholder);
			panel.textField.setForeground(Color.GRAY);
		}
	}
}
