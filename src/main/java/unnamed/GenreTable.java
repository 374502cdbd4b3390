package unnamed;

import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The tree table of the playlists of the library (see {@link ProjectTable}).
 */
public class GenreTable extends ProjectTable implements ItemMenuSource {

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

	/** Selects the row of {@code collection}. */
	public void select(MainWindow4 window, CollectionItem collection) {
		showElement(collection);
	}

	/** Brings the tab of this table to the front in {@code window} and selects the row of {@code collection}. */
	public void moveTo(MainWindow4 window, CollectionItem collection) {
		JTabbedPane tabs = window.getTabs();
		for (int tab = 0; tabs != null && tab < tabs.getTabCount(); tab++)
			if (SwingUtilities.isDescendingFrom(this, tabs.getComponentAt(tab)))
				tabs.setSelectedIndex(tab);
		showElement(collection);
	}

	/** Adds a new song, named after the collection, to the library of {@code controller} and to {@code collection}. */
	@Override
	public void addItem(Project4 controller, EditableItem collection) {
		PropertyMap element = new PropertyMap();
		element.put("name", collection.getName() + " " + (collection.getChildNodes().size() + 1));
		controller.getElements(SongSource.KIND).add(element);
		collection.getChildNodes().add(element);
		treeChanged(null);
	}
}
