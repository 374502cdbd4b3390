package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jdesktop.swingx.JXTreeTable;

/**
 * How a tree table shows its tree: the icons of its nodes (by kind: "open", "closed", "leaf"; none for the look and
 * feel's), its property sets by group, the groups it shows, its name and its preferred width.
 */
public class TreeSettings {

	private final Map<String, Icon> icons;
	private final PropertyMap properties;
	private final List<String> groups;
	private final String name;
	private final int width;

	/**
	 * @param icons      the node icons by kind, or null for the look and feel's
	 * @param properties the property sets by group name
	 * @param groups     the groups shown
	 * @param name       the name of the table
	 * @param width      the preferred width of the table, in pixels
	 */
	public TreeSettings(Map<String, Icon> icons, PropertyMap properties, List<String> groups, String name, int width) {
		this.icons = icons;
		this.properties = properties == null ? new PropertyMap() : properties;
		this.groups = groups == null ? new ArrayList<>() : new ArrayList<>(groups);
		this.name = name;
		this.width = width;
	}

	/** The icon of the node kind {@code kind} ("open", "closed" or "leaf"), or null for the look and feel's. */
	public Icon getIcon(String kind) {
		return icons == null ? null : icons.get(kind);
	}

	/** The property sets of the groups shown, by group name (a group without a set is left out). */
	public PropertyMap getShownProperties() {
		PropertyMap shown = new PropertyMap();
		for (String group : groups)
			if (properties.containsKey(group))
				shown.put(group, properties.get(group));
		return shown;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Sets {@code table} up by these settings: its name, icons, width and carried property sets, rows at least
	 * {@code rowHeight} pixels high, the root hidden behind its handles.
	 */
	public void applyTo(JXTreeTable table, int rowHeight) {
		table.setName(getName());
		table.setRowHeight(Math.max(table.getRowHeight(), rowHeight));
		table.setOpenIcon(getIcon("open"));
		table.setClosedIcon(getIcon("closed"));
		table.setLeafIcon(getIcon("leaf"));
		getShownProperties().entrySet().forEach(e -> table.putClientProperty(e.getKey(), e.getValue()));
		table.setPreferredScrollableViewportSize(new Dimension(getWidth(), table.getPreferredScrollableViewportSize().height));
		table.setRootVisible(false);
		table.setShowsRootHandles(true);
	}
}
