package unnamed;

import java.util.ArrayList;

/**
 * The tree table of the rows of the project's tree builder (see {@link ProjectTable}).
 */
public class AlbumTable extends ProjectTable {

	private static final long serialVersionUID = 1L;

	/** See {@link ProjectTable#ProjectTable}; the tree is that of {@code source}. */
	public AlbumTable(TreeBuilder source, TreeTableModel model, String[] columns, PropertyMap columnIcons,
			boolean showRoot, int rowHeight, PropertyMap widths, PropertyMap types, ArrayList<String> hidden,
			PropertyMap order) {
		super(treeOf(source::buildTree), model, columns, columnIcons, showRoot, rowHeight, widths, types, hidden, order);
	}

	/** Selects the row of the first element of {@code collection}; none when it is empty. */
	public void select(MainWindow4 window, CollectionItem collection) {
		if (!collection.getChildNodes().isEmpty())
			showElement(collection.getChildNodes().get(0));
	}
}
