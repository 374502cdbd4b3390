package imaging;

/**
 * A user of loaded images (a view, a running task): while it is attached to an image buffer and still wants
 * the image, the buffer keeps the image when it is asked to release it.
 *
 * @param <T> the kind of image
 */
@FunctionalInterface
public interface Binding<T> {

	/** Whether this user still wants the image of {@code source}. */
	boolean isVisibleImage(ImageSource<? extends T> source);
}
