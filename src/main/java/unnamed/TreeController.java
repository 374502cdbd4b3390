package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.JXTreeTable;

import bibliothek.gui.dock.DefaultDockable;

/**
 * Builds the tree of a project's entries ({@link FileNode2}s) and follows the selection of the tree table it is
 * attached to: the dockables registered with it take the selected entry's label as title, and its owner is told
 * of the selection by a {@link DataEvent} that carries the entry under {@link #ENTRY}.
 */
public class TreeController {

	/** The key of the selected entry in the events sent to the owner. */
	public static final String ENTRY = "entry";

	private final DataListener owner;
	private final List<DefaultDockable> dockables = new ArrayList<>();
	private final List<NodeListener3> listeners = new ArrayList<>();
	private ProjectTreeNode root = new ProjectTreeNode();

	/** A controller that tells {@code owner} of the selection. */
	public TreeController(DataListener owner) {
		this.owner = owner;
	}

	/** Builds the tree anew: a child of the root for each entry, in order (null entries are skipped). */
	public void load(List<FileNode2> entries) {
		root = new ProjectTreeNode();
		for (FileNode2 entry : entries)
			if (entry != null)
				root.addChild(entry);
	}

	/** Same as {@link #load}. */
	public void loadItems(List<FileNode2> entries) {
		load(entries);
	}

	/** The root of the tree last built. */
	public ProjectTreeNode getRoot() {
		return root;
	}

	/** Same as {@link #getRoot()}. */
	public ProjectTreeNode buildRoot() {
		return root;
	}

	/** Follows the selection of {@code table}, a table of this controller's tree. */
	public void attach(JXTreeTable table) {
		table.getSelectionModel().addListSelectionListener(event -> {
			if (event.getValueIsAdjusting() || table.getSelectedRow() < 0)
				return;
			Object node = table.getPathForRow(table.getSelectedRow()).getLastPathComponent();
			if (node instanceof ProjectTreeNode treeNode && treeNode.hasData())
				select(table, treeNode.getData());
		});
	}

	/** Lets {@code dockable} take the label of the selected entry as its title. */
	public void register(DefaultDockable dockable) {
		dockables.add(dockable);
	}

	/** Tells {@code listener} of the keys pressed on the tree's pages ({@link KeyPressDispatcher}). */
	public void register(NodeListener3 listener) {
		listeners.add(listener);
	}

	/** The listeners told of the keys pressed on the tree's pages. */
	public List<NodeListener3> getListeners() {
		return listeners;
	}

	/** The page of the tree whose image file is {@code key}, or null when there is none. */
	public DockNode findNode(String key) {
		for (ProjectTreeNode node : root.getChildren())
			if (node.hasData() && node.getData().path != null && node.getData().path.equals(key))
				return node.getData();
		return null;
	}

	private void select(Object source, FileNode2 entry) {
		String title = entry.label != null ? entry.label : entry.sourceName;
		for (DefaultDockable dockable : dockables)
			dockable.setTitleText(title);
		PropertyMap properties = new PropertyMap();
		properties.put(ENTRY, entry);
		owner.onEvent(new DataEvent(source, properties));
	}
}
