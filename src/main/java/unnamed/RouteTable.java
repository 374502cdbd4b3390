package unnamed;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The table of a route or motion path: one row selected at a time, which the window's mouse handler acts on.
 */
public class RouteTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * @param owner the window that shows the table
	 * @param model the rows
	 */
	public RouteTable(JFrame owner, TableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
