package unnamed;

import java.util.List;

/**
 * The source of the tree of the schedule of a project: a row per booking, with a row per schedule item below it.
 */
public class TrackSource extends ProjectSource {

	public TrackSource(Project4 project) {
		super(project);
	}

	@Override
	protected List<Booking> rows() {
		return project.getBookings();
	}

	/** The tree as it is now: a root, a node per booking and below it a node per item of the booking. */
	@Override
	@SuppressWarnings("unchecked")
	public TreeNode getRoot() {
		TreeNode root = new TreeNode();
		root.setItem(new TreeItem(null));
		for (Booking booking : rows()) {
			TreeNode node = new TreeNode();
			root.addChild(node);
			node.setItem(new TreeItem(booking));
			for (ScheduleItem item : booking.getChildren()) {
				TreeNode child = new TreeNode();
				node.addChild(child);
				child.setItem(new TreeItem(item));
			}
		}
		return root;
	}

	/** Same as {@link #getRoot()}. */
	public TreeNode f() {
		return getRoot();
	}
}
