package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Gives a timeline the key events of the application while it has the keyboard focus.
 */
public class FocusHandler2 implements FocusListener {

	private final TimelinePanel panel;

	public FocusHandler2(TimelinePanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusGained(FocusEvent event) {
		if (panel.getContext() != null && panel.getContext().getConfig() != null)
			panel.getContext().getConfig().register(panel);
	}

	@Override
	public void focusLost(FocusEvent event) {
		if (panel.getContext() != null && panel.getContext().getConfig() != null)
			panel.getContext().getConfig().unregister(panel);
	}
}
