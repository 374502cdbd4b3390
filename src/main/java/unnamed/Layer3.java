package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import e.F;

/**
 * A named layer of a project: the motion path of its parts as a list of key points ({@link Point2}).
 */
public class Layer3 {

	private String name;
	private final List<Point2> points = new ArrayList<>();

	public Layer3(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The key points, in their order. */
	public List<Point2> getPoints() {
		return points;
	}

	/** Adds a key point and returns it. */
	public Point2 addPoint(int index, F offset, float angle, String axis, long duration, String label) {
		Point2 point = new Point2(index, offset, angle, axis, duration, label);
		points.add(point);
		return point;
	}

	/** Ends an edit: the key points are put in the order of their numbers. */
	public void commit() {
		points.sort(Comparator.comparingInt(Point2::getIndex));
	}
}
