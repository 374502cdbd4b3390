package geom;

/**
 * The size of an image in pixels: its width ({@code x}) and height ({@code y}).
 */
public class Size extends Services.Size {

	private static final long serialVersionUID = 1L;

	/** The size {@code width} by {@code height}. */
	public Size(int width, int height) {
		super(width, height);
	}
}
