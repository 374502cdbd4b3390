package unnamed;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The tree table of a {@link PageProject}'s pages: selecting a page shows it in the project's image panel, and a
 * page marked from the keyboard is drawn again. The {@link TreeSettings} give its node icons, name, width and the
 * property sets it carries (as client properties).
 */
public class PageTreeTable extends JXTreeTable implements NodeListener3 {

	private static final long serialVersionUID = 1L;

	/**
	 * A table of {@code model} for {@code project}, set up by {@code settings}, with rows at least {@code rowHeight}
	 * pixels high.
	 */
	public PageTreeTable(PageProject project, TreeTableModel model, TreeSettings settings, int rowHeight) {
		super(model);
		settings.applyTo(this, rowHeight);
		getSelectionModel().addListSelectionListener(event -> {
			if (event.getValueIsAdjusting() || getSelectedRow() < 0 || project.imagePanel == null)
				return;
			Object node = getPathForRow(getSelectedRow()).getLastPathComponent();
			if (node instanceof TreeNode<?, ?> page && page.getData() instanceof FileNode2 fileNode)
				project.selectPage(fileNode, false);
		});
	}

	/** Draws the rows again, so that the page marked by the key shows as marked. */
	@Override
	public void handle(KeyEventData event) {
		repaint();
	}
}
