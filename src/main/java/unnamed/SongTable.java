package unnamed;

import java.util.ArrayList;

/**
 * The tree table of the genres of the library (see {@link ProjectTable}).
 */
public class SongTable extends ProjectTable {

	private static final long serialVersionUID = 1L;

	/** See {@link ProjectTable#ProjectTable}; the tree is that of {@code source}. */
	public SongTable(GenreSource source, TreeTableModel model, String[] columns, PropertyMap columnIcons,
			boolean showRoot, int rowHeight, PropertyMap widths, PropertyMap types, ArrayList<String> hidden,
			PropertyMap order) {
		super(source, model, columns, columnIcons, showRoot, rowHeight, widths, types, hidden, order);
	}
}
