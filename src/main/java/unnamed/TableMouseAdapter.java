package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * A double click on a row of a {@link SequenceEditorDialog}'s table selects that entry in the schedule (an entry
 * added in the dialog is in the schedule only once the dialog is saved).
 */
class TableMouseAdapter extends MouseAdapter {

	private final SequenceEditorDialog dialog;

	TableMouseAdapter(SequenceEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2)
			return;
		int row = dialog.table.rowAtPoint(e.getPoint());
		List<ScheduleItem> entries = dialog.sequence.getEntries();
		if (row >= 0 && row < entries.size())
			dialog.getProject().selectScheduleItem(entries.get(row));
	}
}
