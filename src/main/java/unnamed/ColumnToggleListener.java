package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or collapses one licence column of the CSV export table as its check box is ticked or cleared.
 */
public class ColumnToggleListener implements ActionListener {

	private final CsvExportFrame frame;
	private final int columnNo;

	public ColumnToggleListener(CsvExportFrame frame, int columnNo) {
		this.frame = frame;
		this.columnNo = columnNo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.setColumnWidths(columnNo, 70, 100);
	}
}
