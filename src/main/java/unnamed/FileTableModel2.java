package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The table of the pairs an {@link ImageConvertFrame} lists: a check box (whether the pair is saved), then the
 * source, its relative path, the target and its relative path. Only the check boxes can be changed.
 */
class FileTableModel2 extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/** The table of {@code owner}, holding {@code rows} under the headers {@code columns}. */
	FileTableModel2(ImageConvertFrame owner, Object[][] rows, String[] columns) {
		super(rows, columns);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}
}
