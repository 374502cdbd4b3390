package unnamed;

import java.util.ArrayList;

/**
 * The tree table of the videos of the library (see {@link ProjectTable}).
 */
public class VideoTable extends ProjectTable {

	private static final long serialVersionUID = 1L;

	/** See {@link ProjectTable#ProjectTable}; the tree is that of {@code source}. */
	public VideoTable(VideoSource source, TreeTableModel model, String[] columns, PropertyMap columnIcons,
			boolean showRoot, int rowHeight, PropertyMap widths, PropertyMap types, ArrayList<String> hidden,
			PropertyMap order) {
		super(source, model, columns, columnIcons, showRoot, rowHeight, widths, types, hidden, order);
	}

	/** Selects the row of {@code item} and shows the rows below it; nothing when no row shows the item. */
	public void open(MainWindow4 window, ScheduleItem item) {
		if (showElement(item))
			expandRow(getSelectedRow());
	}

	/** Selects the row of {@code item} and hides the rows below it; nothing when no row shows the item. */
	public void close(MainWindow4 window, ScheduleItem item) {
		if (showElement(item))
			collapseRow(getSelectedRow());
	}
}
