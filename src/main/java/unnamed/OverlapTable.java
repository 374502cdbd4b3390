package unnamed;

import java.util.ArrayList;

/**
 * The tree table of the overlaps of the schedule (see {@link ProjectTable}).
 */
public class OverlapTable extends ProjectTable {

	private static final long serialVersionUID = 1L;

	/** See {@link ProjectTable#ProjectTable}; the tree is that of {@code source}. */
	public OverlapTable(OverlapModel source, TreeTableModel model, String[] columns, PropertyMap columnIcons,
			boolean showRoot, int rowHeight, PropertyMap widths, PropertyMap types, ArrayList<String> hidden,
			PropertyMap order) {
		super(treeOf(source::buildTree), model, columns, columnIcons, showRoot, rowHeight, widths, types, hidden, order);
	}
}
