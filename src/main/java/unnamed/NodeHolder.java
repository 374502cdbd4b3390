package unnamed;

import org.jogamp.java3d.BranchGroup;

/**
 * A node of a book as a 3-D view holds it: the branch of the view's scene graph that draws it.
 */
public class NodeHolder {

	final BranchGroup branchGroup;

	NodeHolder(BranchGroup branchGroup) {
		this.branchGroup = branchGroup;
	}
}
