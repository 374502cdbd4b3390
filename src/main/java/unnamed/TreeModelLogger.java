package unnamed;

import java.util.Arrays;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Writes every change of a tree (table) model to the debug log: what changed, under which path, at which
 * child indices.
 */
public class TreeModelLogger implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent event) {
		log("nodes changed", event);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent event) {
		log("nodes inserted", event);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent event) {
		log("nodes removed", event);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent event) {
		log("structure changed", event);
	}

	private static void log(String what, TreeModelEvent event) {
		Log.logger.debug("tree model: {} under {} at {}", what, event.getTreePath(),
				Arrays.toString(event.getChildIndices()));
	}
}
