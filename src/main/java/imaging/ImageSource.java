package imaging;

/**
 * Something an image can be had from, loading it when needed.
 *
 * @param <T> the kind of image
 */
public interface ImageSource<T> {

	/** The image, loaded when it is not yet; null when it cannot be loaded. */
	T getBufferedImage();
}
