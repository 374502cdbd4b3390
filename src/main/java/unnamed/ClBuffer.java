package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;

/**
 * The action guard of the explorer dock of the viewer: it reacts to that dock alone and gives it the actions of
 * {@link #source}, none here.
 */
public class ClBuffer implements ActionGuard {

	/** The actions given to the dock. */
	protected final DefaultDockActionSource source = new DefaultDockActionSource();
	private final Dockable dockable;

	/** The guard of {@code dockable}, a dock of {@code document}. */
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
