package unnamed;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/**
 * The session of the running program (there is one, see {@link #current()}), and the maker of the entries of the
 * context menus that the session's views offer ({@link #create}).
 */
public final class Session {

	private static final Session CURRENT = new Session();

	private Session() {
	}

	/** The session of the running program. */
	public static Session current() {
		return CURRENT;
	}

	/** Draws the session's windows again (after a setting they depend on changed). */
	public void refresh() {
		AppContext2.getInstance().refresh();
	}

	/**
	 * A context menu entry.
	 *
	 * @param label     its text (also its key)
	 * @param icon      the name of its icon (see {@link IconLoader}), empty or null for none
	 * @param enabled   whether it can be chosen
	 * @param checkable whether it is shown as a check box (then checked)
	 * @param action    run when it is chosen
	 */
	public static MenuEntry create(String label, String icon, boolean enabled, boolean checkable, Runnable action) {
		return new MenuEntry() {

			@Override
			public String getKey() {
				return label;
			}

			@Override
			public JMenuItem toMenuItem() {
				JMenuItem item = checkable ? new JCheckBoxMenuItem(label, true) : new JMenuItem(label);
				if (icon != null && !icon.isEmpty()) {
					Icon image = IconLoader.load("", icon, 16);
					item.setIcon(image);
				}
				item.setEnabled(enabled);
				item.addActionListener(event -> action.run());
				return item;
			}
		};
	}
}
