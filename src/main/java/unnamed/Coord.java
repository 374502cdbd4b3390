package unnamed;

/**
 * The column and row of a tile of an image.
 */
public final class Coord {

	public final int x;
	public final int y;

	public Coord(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
