package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/**
 * Switches the tracking of a viewer panel when its track action is switched.
 */
class TrackListener implements SelectableDockActionListener {

	final ViewerPanel panel;

	TrackListener(ViewerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!panel.updatingFlags)
			panel.setTracking(panel.trackAction.isSelected());
	}
}
