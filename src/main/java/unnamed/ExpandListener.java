package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/**
 * Collapses a viewer panel when its expand action is switched on, and expands it when it is switched off.
 */
class ExpandListener implements SelectableDockActionListener {

	final ViewerPanel panel;

	ExpandListener(ViewerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!panel.updatingFlags)
			panel.setExpanded(!panel.expandAction.isSelected());
	}
}
