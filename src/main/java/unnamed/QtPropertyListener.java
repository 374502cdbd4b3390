/*
 * Listens for property-change events for a MediaBrowserDialog, which it keeps from construction;
 * events are received without any action.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class QtPropertyListener implements PropertyChangeListener {

	final MediaBrowserDialog dialog;
	
	QtPropertyListener(MediaBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

}
