package unnamed;

/**
 * Told when the tree of a {@link TreeSource} has changed, so that the views of it can refresh.
 */
public interface Notifier2 {

	/** The tree of {@code source} has changed. */
	void treeChanged(TreeSource source);
}
