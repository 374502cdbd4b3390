package unnamed;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/**
 * A plain context menu entry: a label, an optional icon or tool tip, and the action it runs; it may be shown
 * greyed out, so that it cannot be chosen.
 */
public class ActionMenuItem implements MenuEntry {

	private final String label;
	private final String icon;
	private final Runnable action;
	private String toolTip;
	private boolean disabled;
	private Boolean checked;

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

	/**
	 * @param label   its text (also its key)
	 * @param toolTip the text shown when the mouse rests on it
	 * @param action  run when it is chosen
	 */
	public ActionMenuItem(Messages label, String toolTip, Runnable action) {
		this(label, false, toolTip, action);
	}

	/**
	 * @param label    its text (also its key)
	 * @param disabled shows it greyed out: it cannot be chosen
	 * @param toolTip  the text shown when the mouse rests on it
	 * @param action   run when it is chosen
	 */
	public ActionMenuItem(Messages label, boolean disabled, String toolTip, Runnable action) {
		this(label.toString(), "", action);
		this.toolTip = toolTip;
		this.disabled = disabled;
	}

	@Override
	public String getKey() {
		return label;
	}

	@Override
	public JMenuItem toMenuItem() {
		JMenuItem item = checked == null ? new JMenuItem(label) : new JCheckBoxMenuItem(label, checked);
		if (icon != null && !icon.isEmpty())
			item.setIcon(IconLoader.load("", icon, 16));
		item.addActionListener(event -> action.run());
		item.setToolTipText(toolTip);
		item.setEnabled(!disabled);
		return item;
	}

	/** Sets whether the entry can be chosen, else it is shown greyed out. */
	public void setEnabled(boolean enabled) {
		this.disabled = !enabled;
	}

	/** Shows the entry with a check box, ticked or not. */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
