package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Submits the search of a {@link FilterPanel} when Enter is pressed in its text field.
 */
class SearchKeyListener extends KeyAdapter {

	private final FilterPanel panel;

	SearchKeyListener(FilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			panel.submit();
	}
}
