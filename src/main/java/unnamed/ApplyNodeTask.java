package unnamed;

import Services.Point32;

/**
 * Shows an image node in a page editor ({@link HtmlPageEditor}): run by the application context as the command
 * {@link ItemCreateMode#APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL}.
 */
public class ApplyNodeTask implements Runnable {

	private final HtmlPageEditor editor;
	private final Image2 node;
	private final ViewMode mode;
	private final boolean rootNode;
	private final Point32 position;
	private final CoordinateConverter converter;

	/**
	 * @param editor    the editor that shows the node
	 * @param node      the node
	 * @param mode      how its view shows it
	 * @param rootNode  whether the node stands for its whole project: the view then looks at no one place
	 * @param position  where the view looks, or null
	 * @param converter the project of the node; null for the node's own
	 */
	public ApplyNodeTask(HtmlPageEditor editor, Image2 node, ViewMode mode, boolean rootNode, Point32 position,
			CoordinateConverter converter) {
		this.editor = editor;
		this.node = node;
		this.mode = mode;
		this.rootNode = rootNode;
		this.position = position;
		this.converter = converter;
	}

	@Override
	public void run() {
		editor.getViewer().setViewMode(mode);
		editor.showNode(converter != null ? converter : node.getDocument(), node, rootNode ? null : position);
		editor.refreshLayout();
	}
}
