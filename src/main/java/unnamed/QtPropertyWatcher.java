/*
 * Property-change listener tied to the MediaBrowserDialog given at construction; its handler takes
 * no action on any event.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class QtPropertyWatcher implements PropertyChangeListener {

	final MediaBrowserDialog dialog;
	
    QtPropertyWatcher(MediaBrowserDialog dialog) {
    	this.dialog = dialog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

}
