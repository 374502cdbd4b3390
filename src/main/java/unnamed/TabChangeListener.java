package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the help of the main window's help button in step with the tab in front: when another tab comes to the
 * front, the button's tooltip becomes that tab's help.
 */
public class TabChangeListener implements ChangeListener {

	private final MainWindow4 window;

	public TabChangeListener(MainWindow4 window) {
		this.window = window;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (window.toggleButton != null)
			window.toggleButton.setToolTipText(window.buildTabHelpText());
	}
}
