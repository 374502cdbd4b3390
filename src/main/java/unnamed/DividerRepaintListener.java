package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Redraws the media browser when the divider of one of its split panes moves; each subclass serves one divider.
 */
abstract class DividerRepaintListener implements PropertyChangeListener {

	private final MediaBrowserDialog dialog;

	DividerRepaintListener(MediaBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		dialog.repaint();
	}
}
