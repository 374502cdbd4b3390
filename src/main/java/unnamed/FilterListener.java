package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Filters the file table of an import dialog anew as the filter text is typed.
 */
public class FilterListener implements DocumentListener {

	private final ImportDialog2 dialog;

	public FilterListener(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		dialog.refresh();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.refresh();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.refresh();
	}
}
