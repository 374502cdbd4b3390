package unnamed;

import java.util.ArrayList;

/**
 * The tree table of the artists of the library (see {@link ProjectTable}).
 */
public class FolderTable extends ProjectTable {

	private static final long serialVersionUID = 1L;

	/** See {@link ProjectTable#ProjectTable}; the tree is that of {@code source}. */
	public FolderTable(ArtistSource source, TreeTableModel model, String[] columns, PropertyMap columnIcons,
			boolean showRoot, int rowHeight, PropertyMap widths, PropertyMap types, ArrayList<String> hidden,
			PropertyMap order) {
		super(source, model, columns, columnIcons, showRoot, rowHeight, widths, types, hidden, order);
	}
}
