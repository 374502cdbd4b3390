package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of the result table of a {@link FormPanel}, under its column names.
 */
public class ResultTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/** The table of {@code owner}, holding {@code data} under the headers {@code columnNames}. */
	public ResultTableModel(FormPanel owner, Object[][] data, String[] columnNames) {
		super(data, columnNames);
	}
}
