package unnamed;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 * The rows of a route or motion path table (one a key point), shown as they are: its cells are not edited in place.
 */
public class RouteTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * @param owner the window that shows the table
	 * @param data the first rows, or null for none
	 * @param columnNames the column names
	 */
	public RouteTableModel(JFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
