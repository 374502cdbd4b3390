package Services;

import org.jogamp.vecmath.Tuple2i;

/**
 * The size of an image in pixels: its width ({@code x}) and height ({@code y}).
 */
public class Size extends Tuple2i {

	private static final long serialVersionUID = 1L;

	/** The size {@code width} by {@code height}. */
	public Size(int width, int height) {
		super(width, height);
	}
}
