package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Takes the key double-clicked in the tree table of a {@link TreeTableDialog}: the dialog is confirmed with it.
 */
class TreeTableMouseListener extends MouseAdapter {

	final TreeTableDialog dialog;

	TreeTableMouseListener(TreeTableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && dialog.getSelection() != null)
			dialog.confirm();
	}
}
