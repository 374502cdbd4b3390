package unnamed;

import Services.Point32;
import Services.Point33;
import Services.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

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

	@Override
	public Matrix getMatrix() {
		Matrix frame = new Matrix();
		if (points.isEmpty())
			return frame;
		if (normal != null)
			frame.setAxis(normal, true);
		frame.setOrigin((Tuple3f) points.get(0));
		return frame;
	}

	/** Even-odd test of the point against the outline, both taken into the plane of {@link #getMatrix()}. */
	@Override
	public boolean contains(double x, double y, double z) {
		if (normal == null)
			return false;
		Matrix frame = getMatrix();
		Point32 p = frame.toLocal(x, y, z);
		boolean inside = false;
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			Point32 a = frame.toLocal(points.get(i).x, points.get(i).y, points.get(i).z);
			Point32 b = frame.toLocal(points.get(j).x, points.get(j).y, points.get(j).z);
			if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x)
				inside = !inside;
		}
		return inside;
	}
}
