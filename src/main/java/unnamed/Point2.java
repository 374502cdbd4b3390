package unnamed;

import e.F;

/**
 * A key point of a layer's motion path: its number, its offset from the point before, the angle turned about an
 * axis on the way there, the time the move takes and a label.
 */
public class Point2 {

	private final int index;
	private final F position;
	private final float angle;
	private final String axis;
	private final long duration;
	private final String label;

	public Point2(int index, F position, float angle, String axis, long duration, String label) {
		this.index = index;
		this.position = position;
		this.angle = angle;
		this.axis = axis;
		this.duration = duration;
		this.label = label;
	}

	public int getIndex() {
		return index;
	}

	/** The offset from the point before. */
	public F getPosition() {
		return position;
	}

	/** The angle turned about {@link #getAxis()}, in radians. */
	public float getAngle() {
		return angle;
	}

	public String getAxis() {
		return axis;
	}

	/** The time the move to this point takes, in milliseconds. */
	public long getDuration() {
		return duration;
	}

	public String getLabel() {
		return label;
	}
}
