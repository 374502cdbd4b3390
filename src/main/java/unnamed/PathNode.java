package unnamed;

/**
 * One point of a path found by a path search, with the node it was reached from.
 */
public class PathNode {
	public final double x, y, z;
	private PathNode previous;

	public PathNode(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public PathNode getPrevious() {
		return previous;
	}

	public void setPrevious(PathNode previous) {
		this.previous = previous;
	}
}
