package unnamed;

/**
 * The viewer of the application (the 3-D view attached to the session, see {@link App2#attachViewer}), as the
 * menus that refresh it see it.
 */
public interface ViewerHandle {

	/** Draws the viewer again. */
	void refresh();
}
