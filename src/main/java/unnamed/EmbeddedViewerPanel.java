package unnamed;

import java.awt.Window;

/**
 * A viewer panel that a dialog holds in its own layout, not docked: it shows its own scene, without a model.
 */
public class EmbeddedViewerPanel extends ViewerPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * @param owner       the dialog that holds the panel
	 * @param session     the session whose results the panel shows
	 * @param layoutMode  whether the view fits each result it shows
	 * @param interactive whether dragging the mouse turns the camera
	 * @param key         the key of the panel's settings among the application's properties
	 */
	public EmbeddedViewerPanel(Window owner, App2 session, LayoutMode layoutMode, boolean interactive, String key) {
		super(new ParentWindow(owner), 0, key);
		setLayoutMode(layoutMode);
		setInteractive(interactive);
	}
}
