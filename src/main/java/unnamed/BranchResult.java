package unnamed;

import org.jogamp.java3d.BranchGroup;

/**
 * The scene node an item made for a view.
 */
public class BranchResult {

	/** The branch to add to the scene, or null when the item has nothing to show. */
	public final BranchGroup branch;

	public BranchResult(BranchGroup branch) {
		this.branch = branch;
	}
}
