package unnamed;

/**
 * A view that lays itself out again when its size changes ({@link ResizeListener}).
 */
public interface ResizableView {

	/** Lays the view out for its current size. */
	void relayout();
}
