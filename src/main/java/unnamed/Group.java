package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import Services.Point3;
import Services.Point32;
import Services.Vector3;

/**
 * A named route: its waypoints ({@link TableRow}) in their order.
 */
public class Group {

	final List<TableRow> entries = new ArrayList<>();
	private String name;

	public Group(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The waypoints. */
	public List<TableRow> getRows() {
		return entries;
	}

	/** The waypoints (same as {@link #getRows()}). */
	public List<TableRow> getEntries() {
		return entries;
	}

	/** Adds a waypoint and returns it; its point type and second position are not kept, as nothing reads them back. */
	public TableRow addPoint(int id, Vector3 location, float angle, Point3 type, Point32 position, long duration,
			String note) {
		TableRow row = new TableRow(id, location, angle, duration, note);
		entries.add(row);
		return row;
	}

	public void removeRow(TableRow row) {
		entries.remove(row);
	}

	/** Ends an edit: the waypoints are put in the order of their numbers. */
	public void refresh() {
		entries.sort(Comparator.comparingInt(TableRow::getId));
	}
}
