/*
 * Handles mouse presses on an EntryPickerFrame's table by offering to delete the selected entry. A
 * left press goes on only when BasePanel.currentLabel() is non-null, a right press always goes on,
 * and any other button is ignored. When the selected column is 0, the cell text finds a
 * ScheduleItem in the window's current group. After a Yes answer, the row is removed from both
 * tableModel and the rows collection. The dialog text comes from a table built the same way as in
 * MenuBuilder, and the other mouse callbacks are empty.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

class TableRowMouseListener implements MouseListener {
	final EntryPickerFrame window;

	TableRowMouseListener(final EntryPickerFrame window) {
		this.window = window;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		new Services.Point4(e.getX(), e.getY());
		final String label = BasePanel.currentLabel();

		switch (e.getButton()) {
			case MouseEvent.BUTTON1:
				if (label == null)
					return;
				break;

			case MouseEvent.BUTTON3:
				break;

			default:
				return;
		}

		// Uses the table's selection at the moment of the press, not the clicked point.
		final int row = window.table.getSelectedRow();
		final int col = window.table.getSelectedColumn();

		switch (col) {
			case 0:
				final String value = (String) window.tableModel
						.getValueAt(row, col);
				final ScheduleItem layer = window.currentGroup
						.findScheduleItem(value);
				// A return value of 0 is YES_OPTION; the row and its ScheduleItem are removed only
				// then, model first.
				if (JOptionPane.showConfirmDialog(
						window,
						messages[1],
						messages[0],
						JOptionPane.YES_NO_OPTION) == 0) {
					window.tableModel.removeRow(row);
					window.rows.remove(layer);
				}
				break;
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	private static final String[] messages;
	static {
		// decodes the packed message table
		final String[] decoded = new String[2];
		int count = 0;
		// Same chunk scheme as MenuBuilder, but in a single part with a fixed key of 63 and a
		// first length of 23.
		final String packed = "";
		final int packedLength = packed.length();
		int chunkLength = 23;
		int pos = -1;
		while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength)
					.toCharArray();
			for (int j = 0; j < chars.length; j++) {
				final int mask;
				switch (j % 7) {
					case 0:
						mask = 95;
						break;
					case 1:
						mask = 22;
						break;
					case 2:
						mask = 33;
						break;
					case 3:
						mask = 36;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 54;
						break;
					default:
						mask = 126;
						break;
				}
				chars[j] ^= 63 ^ mask;
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		messages = decoded;
	}
}
