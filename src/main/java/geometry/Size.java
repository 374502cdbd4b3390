package geometry;

/**
 * A whole-numbered pair: the column ({@code x}) and row ({@code y}) of a grid cell.
 */
public class Size extends Services.Size {

	private static final long serialVersionUID = 1L;

	/** The pair (x, y). */
	public Size(int x, int y) {
		super(x, y);
	}
}
