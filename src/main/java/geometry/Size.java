package geometry;

import org.jogamp.vecmath.Tuple2i;

/**
 * A whole-numbered pair: the column ({@code x}) and row ({@code y}) of a grid cell.
 */
public class Size extends Tuple2i {

	private static final long serialVersionUID = 1L;

	/** The pair (x, y). */
	public Size(int x, int y) {
		super(x, y);
	}
}
