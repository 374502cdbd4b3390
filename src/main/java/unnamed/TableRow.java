package unnamed;

import Services.Point3;
import Services.Vector3;

/**
 * A waypoint of a route ({@link Group}): its number and label, its location, the angle turned there, the time
 * spent on it in milliseconds and a note.
 */
public class TableRow {

	private int id;
	private String label;
	private final Vector3 location;
	private final float angle;
	private long duration;
	private final String note;

	public TableRow(int id, Vector3 location, float angle, long duration, String note) {
		this.id = id;
		this.label = String.valueOf(id);
		this.location = location;
		this.angle = angle;
		this.duration = duration;
		this.note = note;
	}

	/** The point type written as up to three numbers parted by blanks or commas (missing ones are 0). */
	public static Point3 parseType(String text) {
		Point3 type = new Point3();
		if (text == null || text.isBlank())
			return type;
		String[] parts = text.trim().split("[\\s,;]+");
		float[] v = new float[3];
		for (int i = 0; i < parts.length && i < 3; i++)
			v[i] = Float.parseFloat(parts[i]);
		type.set(v[0], v[1], v[2]);
		return type;
	}

	public int getId() {
		return id;
	}

	public void setIndex(int index) {
		this.id = index;
	}

	public String getName() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Vector3 getLocation() {
		return location;
	}

	/** The angle in radians. */
	public float getAngle() {
		return angle;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getNote() {
		return note;
	}
}
