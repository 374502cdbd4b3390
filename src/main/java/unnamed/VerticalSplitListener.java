package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Redraws the media browser when the divider between its 3-D view and its selection panel moves.
 */
class VerticalSplitListener implements PropertyChangeListener {

	final MediaBrowserDialog dialog;

	VerticalSplitListener(MediaBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		dialog.repaint();
	}
}
