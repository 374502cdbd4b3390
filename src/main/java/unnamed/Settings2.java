package unnamed;

import Services.Point32;

/**
 * A source of scanned points (one scan, one imported cloud): its name and the tree its points are kept in. The
 * detection samples the sources it is given.
 */
public class Settings2 {

	private final String name;
	private final ChunkNode root;

	/**
	 * An empty source whose tree splits the cube of edge {@code size} with its lowest corner at {@code min}
	 * (points outside it are kept too, in the root).
	 */
	public Settings2(String name, Point32 min, double size) {
		this.name = name;
		this.root = new ChunkNode(this, null, 0, min, size);
	}

	/** The name of the source. */
	public String getName() {
		return this.name;
	}

	/** The root of the tree of the source's points. */
	public ChunkNode getRoot() {
		return this.root;
	}

	/** The format flag that entries write before their data: 0, the current format. */
	public static int primaryFlag() {
		return 0;
	}

	/** The flag that bars an entry from taking another as its base: 0, none is barred. */
	public static int secondaryFlag() {
		return 0;
	}
}
