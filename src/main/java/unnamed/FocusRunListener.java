package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Runs two actions of {@link SettingsDialog2} (such as resetting and refreshing its colour options) when the pane
 * it is added to gains the focus.
 */
class FocusRunListener extends FocusAdapter {

	private final Runnable firstAction;
	private final Runnable secondAction;

	FocusRunListener(SettingsDialog2 dialog, Runnable firstAction, Runnable secondAction) {
		this.firstAction = firstAction;
		this.secondAction = secondAction;
	}

	@Override
	public void focusGained(FocusEvent event) {
		firstAction.run();
		secondAction.run();
	}
}
