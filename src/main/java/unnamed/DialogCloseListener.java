package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Installed on a {@link ConflictDialog}: a dialog closed without a choice (by its window button or Escape) counts
 * as cancelled.
 */
public class DialogCloseListener extends WindowAdapter {

	private final ConflictDialog dialog;

	public DialogCloseListener(ConflictDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (dialog.result == OverwriteChoice.NOTHING)
			dialog.result = OverwriteChoice.CANCEL;
	}
}
