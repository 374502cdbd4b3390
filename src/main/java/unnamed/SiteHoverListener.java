package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Installed on a header button of a {@link SiteEditorPanel}: when the mouse enters the button, the view of the
 * panel's site takes the hand cursor; leaving the button does not set it back.
 */
public class SiteHoverListener extends MouseAdapter {

	private final SiteEditorPanel panel;

	public SiteHoverListener(SiteEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		panel.setWaitCursor();
	}
}
