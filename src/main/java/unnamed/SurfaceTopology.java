package unnamed;

import Services.Point33;
import Services.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * The flat polygon through a ring of points, cut into triangles fanning out from its first point. Its plane is
 * that of its first three points that do not lie on one line.
 */
public class SurfaceTopology implements Surface {

	private final List<Point33> points;
	private final boolean reversed;
	private Vector3 normal;

	/**
	 * @param points   the ring, in order
	 * @param reversed whether the ring turns clockwise, so that its triangles are turned round
	 */
	public SurfaceTopology(List<Point33> points, boolean reversed) {
		this.points = points != null ? new ArrayList<>(points) : new ArrayList<>();
		this.reversed = reversed;
		for (int i = 2; i < this.points.size() && normal == null; i++)
			normal = PlaneFit.normalOf(List.of(this.points.get(0), this.points.get(1), this.points.get(i)));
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
		boolean turn = counterClockwise == reversed;
		List<Integer> indices = new ArrayList<>();
		for (int i = 1; i + 1 < points.size(); i++) {
			indices.add(0);
			indices.add(turn ? i + 1 : i);
			indices.add(turn ? i : i + 1);
		}
		return indices;
	}
}
