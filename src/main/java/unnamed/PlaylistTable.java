package unnamed;

import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The tree table of the albums of the library (see {@link ProjectTable}).
 */
public class PlaylistTable extends ProjectTable {

	private static final long serialVersionUID = 1L;

	/** See {@link ProjectTable#ProjectTable}; the tree is that of {@code source}. */
	public PlaylistTable(AlbumSource source, TreeTableModel model, String[] columns, PropertyMap columnIcons,
			boolean showRoot, int rowHeight, PropertyMap widths, PropertyMap types, ArrayList<String> hidden,
			PropertyMap order) {
		super(source, model, columns, columnIcons, showRoot, rowHeight, widths, types, hidden, order);
	}

	/**
	 * Brings the tab of this table to the front in {@code window} and selects the row of {@code element}; false
	 * when the table shows no such row.
	 */
	public boolean openItem(MainWindow4 window, Object element) {
		JTabbedPane tabs = window.getTabs();
		for (int tab = 0; tabs != null && tab < tabs.getTabCount(); tab++)
			if (SwingUtilities.isDescendingFrom(this, tabs.getComponentAt(tab)))
				tabs.setSelectedIndex(tab);
		return showElement(element);
	}
}
