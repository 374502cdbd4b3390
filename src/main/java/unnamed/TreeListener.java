package unnamed;

/**
 * Told when the rows of a tree model change (see {@link TreeModel}).
 */
public interface TreeListener {

	/** The rows are now {@code state}'s. */
	void onChanged(TreeState state);
}
