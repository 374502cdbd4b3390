package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/**
 * Sets the write flag of a viewer panel's model when its write action is switched.
 */
class WriteListener implements SelectableDockActionListener {

	final ViewerPanel panel;

	WriteListener(ViewerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!panel.updatingFlags)
			panel.setWriteMode(panel.writeAction.isSelected());
	}
}
