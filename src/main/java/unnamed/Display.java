package unnamed;

/**
 * What shows a 3-D view ({@link Filter#getDisplay()}): it draws the view again.
 */
public interface Display {

	/** Draws the view of {@code document} (null: of what it shows) again. */
	void refresh(Document3 document);
}
