/*
 * Serves a list of FileEntry4 rows to a Swing table, with each column index mapped through
 * FileTableModel3.columns to one getter or setter of the entry. getValueAt and setValueAt switch
 * on that mapped column, and any failure is logged with a decoded message prefix. Row changes fire
 * table events so attached views repaint. Column titles and classes are built here in a fixed
 * order, so FileTableModel3.columns must list the same columns in the same order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1849750454719642016L;
	
	/**
	 * Returned as-is by getRows, so callers that change it directly must fire a table event
	 * themselves.
	 */
	List<FileEntry4> rows = new ArrayList<FileEntry4>();

	String[] columnNames = new String[]{
			Column.FILETYPE.getTitle(),  Column.FILEPATH.getTitle(), Column.FILENAME.getTitle(), Column.FILEEXT.getTitle(),
			Column.ID.getTitle(), Column.OUTPUTNAME.getTitle(), Column.POSITION.getTitle(), Column.STATUS.getTitle(),
			Column.STATE.getTitle(), Column.COMMENT.getTitle()};
	
	/**
	 * Kept index by index with columnNames; JTable uses these classes to pick a renderer per
	 * column.
	 */
	Class<?>[] columnClasses = new Class<?>[]{
			Column.FILETYPE.getValueClass(), Column.FILEPATH.getValueClass(), Column.FILENAME.getValueClass(), Column.FILEEXT.getValueClass(),
			Column.ID.getValueClass(), Column.OUTPUTNAME.getValueClass(), Column.POSITION.getValueClass(), Column.STATUS.getValueClass(),
			Column.STATE.getValueClass(), Column.COMMENT.getValueClass()};

	final FileTableModel3 context;
	private static final String[] messages;

	FileTableModel(FileTableModel3 entryModel) {
		context = entryModel;
	}

	public void refresh() {
		this.fireTableDataChanged();
	}

	public void updateRows(int startrow, int endrow) {
		this.fireTableRowsUpdated(startrow, endrow);
	}

	/**
	 * An index outside the list throws from List.remove, and that is not caught here.
	 */
	public void removeRow(int row) {
		rows.remove(row);
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// A row index past the end or a column index outside the mapping throws; the error is
		// logged and null shown instead.
		try {
			switch (FileTableModel3.columns[columnIndex]) {
			case FILETYPE: return rows.get(rowIndex).getFileType();
			case FILEPATH: return rows.get(rowIndex).getFilePath();
			case FILENAME: return rows.get(rowIndex).getFileName();
			case FILEEXT: return rows.get(rowIndex).getFileExt();
			case ID: return rows.get(rowIndex).getId();
			case OUTPUTNAME: return rows.get(rowIndex).getOutputName();
			case POSITION: return rows.get(rowIndex).getPosition();
			case STATUS: return rows.get(rowIndex).getStatus();
			case STATE: return rows.get(rowIndex).getState();
			case COMMENT: return rows.get(rowIndex).getComment();
			default: return null;
			}
		}
		catch (Exception ex) {
			Log.LOGGER.error(FileTableModel.messages[0] + ex.toString());
			return null;
		}
	}

	public List<FileEntry4> getRows() {
		return rows;
	}
	
	public FileEntry4 getRow(int row) {
		return rows.get(row);
	}

	/**
	 * The index is read after adding and before firing, so three rows before the call gives 3.
	 */
	public int addRow(FileEntry4 newRow) {
		rows.add(newRow);
		int position = this.getRowCount() - 1;
		fireTableDataChanged();
		return position;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	/**
	 * No cell can be edited through the JTable, so setValueAt only changes values when code calls
	 * it.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Stays false when the default branch is taken, and then no update event fires.
		boolean mpEntriesSet = false;
		
		try{
			switch (FileTableModel3.columns[columnIndex]) {
			
				case FILETYPE: rows.get(rowIndex).setFileType((RequirementKind) value); mpEntriesSet = true; break;
				// path, name and extension all go through the same path setter
				case FILEPATH: rows.get(rowIndex).setPath((String)value); mpEntriesSet = true; break;
				case FILENAME: rows.get(rowIndex).setPath((String)value); mpEntriesSet = true; break;
				case FILEEXT: rows.get(rowIndex).setPath((String)value); mpEntriesSet = true; break;
				// A value of the wrong type throws ClassCastException before the setter runs, so
				// the row is left unchanged and no event fires.
				case ID: rows.get(rowIndex).setId(((Integer)value)); mpEntriesSet = true; break;
				case OUTPUTNAME: rows.get(rowIndex).setOutputName( ((String)value) ); mpEntriesSet = true; break;
				case POSITION: rows.get(rowIndex).setPosition( ((String)value) ); mpEntriesSet = true; break;
				case STATUS: rows.get(rowIndex).setStatus( ((Integer)value) ); mpEntriesSet = true; break;
				case STATE:	rows.get(rowIndex).setState((Integer) value); mpEntriesSet = true; break;
				case COMMENT: rows.get(rowIndex).setComment(((String)value)); mpEntriesSet = true; break;
				default:
			}
			if(mpEntriesSet){
				fireTableRowsUpdated(rowIndex, rowIndex);
			}
		}
		catch(Exception ex){
			Log.LOGGER.error(FileTableModel.messages[1] + ex.toString());
		}
	}
	
	// Decodes the message table: each chunk after the first is preceded by a char holding its length
	static {
		
	   	String[] decrypt = new String[2];
		int idx = 0;
	   	final String pwd = "";
		final int code = "".length();
		final int dec = 68;
		int len = 22;
		int i = -1;
		// Takes len chars after i and XORs each with dec ^ mask, the mask cycling over seven
		// values by position. It stores the interned result, then moves i past the chunk and stops
		// once i reaches code.
		while (true) {
			final char[] chars = pwd.substring(++i, i + len).toCharArray();
			int ec = 0;
			do {
				int mask;
				switch (ec % 7) {
				case 0: mask = 124; break;
				case 1: mask = 33; break;
				case 2: mask = 37; break;
				case 3: mask = 75; break;
				case 4: mask = 72; break;
				case 5: mask = 89; break;
				default: mask = 50; break;
				}
				chars[ec] = (char)(chars[ec] ^ (dec ^ mask));
				ec++;
			} while (ec < chars.length);
			decrypt[idx++] = new String(chars).intern();
			if ((i += len) >= code) {
				break;
			}
			len = pwd.charAt(i);
		}
		messages = decrypt; 
	}
}
