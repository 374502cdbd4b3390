package unnamed;

import javax.swing.JMenuItem;

/**
 * A plain context menu entry: a label, an optional icon and the action it runs.
 */
public class ActionMenuItem implements MenuEntry {

	private final String label;
	private final String icon;
	private final Runnable action;

	/**
	 * @param label  its text (also its key)
	 * @param icon   the name of its icon (see {@link IconLoader}), empty for none
	 * @param action run when it is chosen
	 */
	public ActionMenuItem(String label, String icon, Runnable action) {
		this.label = label;
		this.icon = icon;
		this.action = action;
	}

	@Override
	public String getKey() {
		return label;
	}

	@Override
	public JMenuItem toMenuItem() {
		JMenuItem item = new JMenuItem(label);
		if (icon != null && !icon.isEmpty())
			item.setIcon(IconLoader.load("", icon, 16));
		item.addActionListener(event -> action.run());
		return item;
	}
}
