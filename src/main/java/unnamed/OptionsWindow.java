package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A pane of options of {@link SettingsDialog2}, its parts laid out along one axis, that refreshes its controls
 * from the settings on request.
 */
class OptionsWindow extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Runnable refresher;

	/** A pane laid out along {@code axis} (a {@link BoxLayout} axis) whose {@link #refresh()} runs {@code refresher}. */
	OptionsWindow(SettingsDialog2 dialog, int axis, Runnable refresher) {
		this.refresher = refresher;
		setLayout(new BoxLayout(this, axis));
	}

	/** Sets the pane's controls from the settings again. */
	void refresh() {
		refresher.run();
	}
}
