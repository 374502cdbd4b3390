package unnamed;

import bibliothek.gui.Dockable;

/**
 * The action guard of the page dock of the page list window: it reacts to that dock alone and gives it no
 * actions.
 */
public class ActionGuardImpl extends ClBuffer {

	/** The guard of {@code dockable}, the page dock of {@code model}. */
	public ActionGuardImpl(Dockable dockable, PageProject model) {
		super(dockable, null);
	}
}
