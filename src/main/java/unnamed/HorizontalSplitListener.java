package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Redraws the media browser when the divider between its results table and its view moves.
 */
class HorizontalSplitListener implements PropertyChangeListener {

	final MediaBrowserDialog dialog;

	HorizontalSplitListener(MediaBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		dialog.repaint();
	}
}
