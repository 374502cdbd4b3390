package unnamed;

/**
 * The table model of the waypoints of the route editor: its cells are not edited in place (the editor's mouse
 * handler deletes rows and changes durations).
 */
public class WaypointTableModel extends RouteTableModel {

	private static final long serialVersionUID = 1L;

	public WaypointTableModel(RouteEditor owner, Object[][] data, Object[] columnNames) {
		super(owner, data, columnNames);
	}
}
