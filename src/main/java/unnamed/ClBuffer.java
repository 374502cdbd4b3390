package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/**
 * The action guard of the explorer dock of the viewer: it gives the dock a button that saves the marked points of
 * the project (to its points file) and one that reads the project file again.
 */
public class ClBuffer implements ActionGuard {

	private final Dockable dockable;
	private final ProjectDocument document;
	private final DefaultDockActionSource source;

	/** The guard of {@code dockable}, the explorer of {@code document}. */
	public ClBuffer(Dockable dockable, ProjectDocument document) {
		this.dockable = dockable;
		this.document = document;
		this.source = new DefaultDockActionSource(button("Save points", this::save), button("Reload project", this::reload));
	}

	private static SimpleButtonAction button(String text, Runnable task) {
		SimpleButtonAction action = new SimpleButtonAction();
		action.setText(text);
		action.setTooltip(text);
		action.addActionListener(event -> task.run());
		return action;
	}

	/** Writes the marked points of the project to its points file. */
	void save() {
		document.savePoints(document.derivedPath);
	}

	/** Reads the project file again and shows its first entry. */
	void reload() {
		document.loadProject(document.sourcePath, true);
		if (!document.entries.isEmpty())
			document.showEntry(document.entries.get(0), false);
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
