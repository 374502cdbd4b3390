package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A section of a context menu that shows its entries in a submenu, or, expanded, in the menu itself between
 * separators.
 */
public class ExpandableSection implements MenuSection {

	private final Messages label;
	private final String icon;
	private List<MenuEntry> children = new ArrayList<>();
	private boolean expanded;

	/**
	 * @param label its text
	 * @param icon  the name of its icon (see {@link IconLoader}), empty for none
	 */
	public ExpandableSection(Messages label, String icon) {
		this.label = label;
		this.icon = icon;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public void setChildren(List<MenuEntry> children) {
		this.children = new ArrayList<>(children);
	}

	@Override
	public List<MenuEntry> getEntries() {
		return children;
	}

	@Override
	public String getKey() {
		return label.toString();
	}

	/** The submenu of the entries. */
	@Override
	public JMenuItem toMenuItem() {
		JMenu menu = new JMenu(label.toString());
		if (icon != null && !icon.isEmpty())
			menu.setIcon(IconLoader.load("", icon, 16));
		children.forEach(child -> child.addTo(menu));
		return menu;
	}

	@Override
	public void addTo(JComponent menu) {
		if (!expanded) {
			MenuSection.super.addTo(menu);
			return;
		}
		menu.add(new JPopupMenu.Separator());
		children.forEach(child -> child.addTo(menu));
		menu.add(new JPopupMenu.Separator());
	}
}
