package unnamed;

/**
 * A point of a point data file: its position, its colour (RGB) and one more value.
 */
public class NodeKind extends SurfacePoint {

	private final int extra;

	public NodeKind(float x, float y, float z, int color, int extra) {
		set(x, y, z, color);
		this.extra = extra;
	}

	public float x() {
		return x;
	}

	public float y() {
		return y;
	}

	public float z() {
		return z;
	}

	public int color() {
		return getColor();
	}

	public int extra() {
		return extra;
	}

	/** The kind of a point of a tree: its class (0 when it has none). */
	public static int getKind(Sample node) {
		return node.getSecondIndex();
	}
}
