package imaging;

import java.lang.ref.WeakReference;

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

	/**
	 * The binding of an owner that is not a view: it wants every image it is attached to for as long as the
	 * owner lives (it holds the owner weakly, so a forgotten owner no longer keeps images).
	 */
	static <T> Binding<T> create(Object owner) {
		WeakReference<Object> ref = new WeakReference<>(owner);
		return source -> ref.get() != null;
	}
}
