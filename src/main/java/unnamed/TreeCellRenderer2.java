package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of the session's item tree: a key by its name, after a star when it is a favourite, with its icon
 * and its description as the tip; a kind by its name, with the kinds' icon. The nodes named in {@code boldNames} are
 * drawn in bold; no cell is wider than the width given.
 */
public class TreeCellRenderer2 extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	private final List<String> boldNames;
	private final Icon kindIcon;
	private final int maxWidth;
	private final int height;

	/**
	 * @param boldNames the names of the nodes drawn in bold
	 * @param iconName  the name of the icon of the kinds (see {@link IconLoader})
	 * @param maxWidth  the largest width of a cell in pixels
	 * @param height    the height of a cell in pixels
	 */
	public TreeCellRenderer2(List<String> boldNames, String iconName, int maxWidth, int height) {
		this.boldNames = boldNames;
		this.kindIcon = IconLoader.load("", iconName, 16);
		this.maxWidth = maxWidth;
		this.height = height;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean focused) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
		if (value instanceof NodeRef node) {
			Item item = node.getData();
			setText(item != null && item.isFavorite() ? "\u2605 " + node : node.toString());
			setIcon(item == null ? kindIcon : item.getIcon());
			setToolTipText(item == null ? null : item.getDescription());
			setFont(getFont().deriveFont(boldNames.contains(node.getName()) ? Font.BOLD : Font.PLAIN));
		}
		return this;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		return new Dimension(Math.min(size.width, maxWidth), height);
	}
}
