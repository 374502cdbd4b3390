package unnamed;

import javax.swing.Icon;
import javax.swing.JScrollPane;

import bibliothek.util.Path;

/**
 * The explorer dock of the viewer: it shows the tree table of a project's entries, scrolling; it is titled with the
 * last segment of its path, and its title's tip is the project file.
 */
public class ExplorerDockable extends ContentDockable {

	private final ProjectDocument document;

	/** The explorer of {@code document}, titled with the last segment of {@code path}, with {@code icon} (may be null). */
	public ExplorerDockable(Path path, Icon icon, ProjectDocument document) {
		super(path, icon);
		this.document = document;
	}

	/** Shows {@code table}, the tree table of the document's entries, in place of what the dock showed. */
	public void setTable(EntryTreeTable table) {
		setContent(new JScrollPane(table));
		setTitleToolTip(document.sourcePath);
	}
}
