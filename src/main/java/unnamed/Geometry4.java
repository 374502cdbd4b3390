package unnamed;

/**
 * How the rows of a schedule's timeline are laid out: the height of a row, the width of the header with the
 * entries' names and the size of their icons, in pixels.
 */
public class Geometry4 {

	public int rowHeight;
	public int headerWidth;
	public int iconSize;
}
