package unnamed;

import javax.swing.Icon;
import javax.swing.JScrollPane;

import bibliothek.util.Path;

/**
 * The list dock of the page list window: it shows the tree table of a page project's pages, scrolling; it is
 * titled with the last segment of its path, and its title's tip is the page file.
 */
public class FileListPanel extends ContentDockable {

	private final PageProject model;

	/** The list of {@code model}, titled with the last segment of {@code path}, with {@code icon} (may be null). */
	public FileListPanel(Path path, Icon icon, PageProject model) {
		super(path, icon);
		this.model = model;
	}

	/** Shows {@code table}, the tree table of the project's pages, in place of what the dock showed. */
	public void setTreeTable(PageTreeTable table) {
		setContent(new JScrollPane(table));
		setTitleToolTip(model.filePath);
	}
}
