package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;

/**
 * The action guard of the explorer dock of the viewer: it reacts to that dock alone and adds no action to it.
 */
public class ClBuffer implements ActionGuard {

	private final Dockable dockable;
	private final DockActionSource source = new DefaultDockActionSource();

	/** The guard of {@code dockable}, the explorer of {@code document}. */
	public ClBuffer(Dockable dockable, ProjectDocument document) {
		this.dockable = dockable;
	}

	@Override
	public boolean react(Dockable dockable) {
		return dockable == this.dockable;
	}

	@Override
	public DockActionSource getSource(Dockable dockable) {
		return source;
	}
}
