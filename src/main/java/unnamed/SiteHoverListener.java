package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Installed on a header button of a {@link SiteEditorPanel}: while the mouse is over the button, the view of the
 * panel's site shows the hand cursor.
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
