package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A line between the entries of a context menu.
 */
public class SeparatorItem implements MenuEntry {

	@Override
	public String getKey() {
		return "";
	}

	/** An empty item that cannot be chosen, where a single item must stand for the line. */
	@Override
	public JMenuItem toMenuItem() {
		JMenuItem item = new JMenuItem();
		item.setEnabled(false);
		return item;
	}

	@Override
	public void addTo(JComponent menu) {
		menu.add(new JPopupMenu.Separator());
	}
}
