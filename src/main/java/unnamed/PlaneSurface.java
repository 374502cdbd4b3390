package unnamed;

import Services.Point33;
import Services.Vector3;

import java.util.List;

/**
 * The parallelogram spanned by three corners: the fourth corner is {@code c + (a - b)}.
 */
public class PlaneSurface implements Surface {

	private final List<Point33> points;
	private final Vector3 normal;

	public PlaneSurface(Point33 a, Point33 b, Point33 c) {
		Point33 d = new Point33(c.x + a.x - b.x, c.y + a.y - b.y, c.z + a.z - b.z);
		this.points = List.of(new Point33(a), new Point33(b), new Point33(c), d);
		this.normal = PlaneFit.normalOf(points.subList(0, 3));
	}

	@Override
	public boolean isValid() {
		return normal != null;
	}

	@Override
	public double distanceTo(double x, double y, double z) {
		if (normal == null)
			return Double.POSITIVE_INFINITY;
		Point33 a = points.get(0);
		return Math.abs((x - a.x) * normal.x + (y - a.y) * normal.y + (z - a.z) * normal.z);
	}

	@Override
	public List<Point33> getPoints() {
		return points;
	}

	@Override
	public List<Integer> getIndices(boolean counterClockwise) {
		return counterClockwise ? List.of(0, 1, 2, 0, 2, 3) : List.of(0, 2, 1, 0, 3, 2);
	}
}
