package unnamed;

import java.util.ArrayList;

/**
 * The tree table of the playlists of the library (see {@link ProjectTable}).
 */
public class GenreTable extends ProjectTable {

	private static final long serialVersionUID = 1L;

	/** See {@link ProjectTable#ProjectTable}; the tree is that of {@code source}. */
	public GenreTable(PlaylistSource source, TreeTableModel model, String[] columns, PropertyMap columnIcons,
			boolean showRoot, int rowHeight, PropertyMap widths, PropertyMap types, ArrayList<String> hidden,
			PropertyMap order) {
		super(source, model, columns, columnIcons, showRoot, rowHeight, widths, types, hidden, order);
	}

	/** Shows all rows of the tree (every node expanded). */
	public void open(MainWindow4 window) {
		expandAll();
	}

	/** Shows only the top rows of the tree (every node collapsed). */
	public void close(MainWindow4 window) {
		collapseAll();
	}

	/** Shows the tree anew from its source, filtered as before, every node expanded. */
	public void reset(MainWindow4 window) {
		treeChanged(null);
	}
}
