package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/**
 * The action guard of an image dock of the viewer: it gives the dock two buttons that show the previous and the
 * next entry of the project. At the ends of the list they go round to the other end when the guard wraps, else
 * they stay.
 */
public class OpenClContext extends ClBuffer {

	private final ProjectDocument document;
	private final boolean wrap;

	/** The guard of {@code dockable}, showing the entries of {@code document}; {@code wrap}: go round at the ends. */
	public OpenClContext(Dockable dockable, ProjectDocument document, boolean wrap) {
		super(dockable, document);
		this.document = document;
		this.wrap = wrap;
		source.add(button("entry.previous", -1), button("entry.next", 1));
	}

	private SimpleButtonAction button(String key, int step) {
		String text = Messages.get(key);
		SimpleButtonAction action = new SimpleButtonAction();
		action.setText(text);
		action.setTooltip(text);
		action.addActionListener(event -> step(step));
		return action;
	}

	/** Shows the entry {@code step} places after the current one (before it when negative). */
	void step(int step) {
		int count = document.entries.size();
		if (count == 0)
			return;
		int index = document.entries.indexOf(document.current) + step;
		if (index < 0 || index >= count) {
			if (!wrap)
				return;
			index = Math.floorMod(index, count);
		}
		document.showEntry(document.entries.get(index), false);
	}
}
