package unnamed;

import Services.Point32;
import Services.Vector3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sphere geometry (containment, ray hits, box tests) and a path search on a grid around a sphere: a breadth-first
 * walk in steps along the axes and diagonals from the start until a target holds the point, never stepping into
 * an excluded source.
 */
public class SphereSolver extends Result {

	/** The most grid points a search visits before it gives up (at one step size). */
	private static final int MAX_VISITS = 20000;

	/** Whether (x, y, z) lies in the sphere of centre (cx, cy, cz) and radius r. */
	public static boolean contains(double cx, double cy, double cz, double r, double x, double y, double z) {
		double dx = x - cx, dy = y - cy, dz = z - cz;
		return dx * dx + dy * dy + dz * dz <= r * r;
	}

	/**
	 * The first point where the ray from {@code ray} along the unit vector {@code unitRay} meets the sphere, or null
	 * when it misses it (or the sphere is behind).
	 */
	public static SurfacePoint intersect(Point32 ray, Vector3 unitRay, Point32 center, double r) {
		if (ray == null || unitRay == null || center == null) return null;
		double ox = ray.x - center.x, oy = ray.y - center.y, oz = ray.z - center.z;
		double b = ox * unitRay.x + oy * unitRay.y + oz * unitRay.z;
		double c = ox * ox + oy * oy + oz * oz - r * r;
		double disc = b * b - c;
		if (disc < 0) return null;
		double sq = Math.sqrt(disc);
		double t = -b - sq;
		if (t < 0) t = -b + sq;
		if (t < 0) return null;
		SurfacePoint p = new SurfacePoint(ray.x + t * unitRay.x, ray.y + t * unitRay.y, ray.z + t * unitRay.z);
		double nx = (p.x - center.x) / r, ny = (p.y - center.y) / r, nz = (p.z - center.z) / r;
		p.setNormal(NormalEncoder.encode(nx, ny, nz, 10));
		return p;
	}

	/** Whether the whole sphere lies in the box. */
	public static boolean isInside(BoundingBox box, double cx, double cy, double cz, double r) {
		return classify(cx, cy, cz, r, box) == Containment.INCLUDED;
	}

	/** How the sphere lies against the box. */
	public static Containment classify(double cx, double cy, double cz, double r, BoundingBox box) {
		if (box == null || !box.isDefined()) return Containment.EXCLUDED;
		double dx = Math.max(box.getMinX() - cx, Math.max(0, cx - box.getMaxX()));
		double dy = Math.max(box.getMinY() - cy, Math.max(0, cy - box.getMaxY()));
		double dz = Math.max(box.getMinZ() - cz, Math.max(0, cz - box.getMaxZ()));
		if (dx * dx + dy * dy + dz * dz > r * r) return Containment.EXCLUDED;
		boolean inside = cx - r >= box.getMinX() && cx + r <= box.getMaxX()
				&& cy - r >= box.getMinY() && cy + r <= box.getMaxY()
				&& cz - r >= box.getMinZ() && cz + r <= box.getMaxZ();
		return inside ? Containment.INCLUDED : Containment.PARTIALLY;
	}

	/** The top point of the sphere (largest z), as {x, y, z}. */
	public static double[] surfacePoint(double cx, double cy, double cz, double r) {
		return new double[] { cx, cy, cz + r };
	}

	/** The search step for a sphere of radius r: an eighth of it, at least a micrometre. */
	public static double stepSize(double r) {
		return Math.max(1e-6, r / 8);
	}

	@Override
	public boolean solve(List<PathNode> nodes, List<EdgeSource> targets, List<EdgeSource> edges, boolean canZoomIn,
			int wantedLevel, double step) {
		path = null;
		if (start == null || targets == null || targets.isEmpty() || step <= 0) return false;
		int level = 0;
		double s = step;
		while (true) {
			List<PathNode> found = search(targets, edges, s);
			if (found != null) {
				path = found;
				if (nodes != null) nodes.addAll(found);
				return true;
			}
			if (!canZoomIn || level >= wantedLevel) return false;
			level++;
			s /= 2;
		}
	}

	private List<PathNode> search(List<EdgeSource> targets, List<EdgeSource> edges, double s) {
		Deque<int[]> queue = new ArrayDeque<>();
		Map<String, PathNode> seen = new HashMap<>();
		PathNode first = new PathNode(start[0], start[1], start[2]);
		queue.add(new int[] { 0, 0, 0 });
		seen.put("0,0,0", first);
		while (!queue.isEmpty() && seen.size() < MAX_VISITS) {
			int[] g = queue.poll();
			PathNode node = seen.get(g[0] + "," + g[1] + "," + g[2]);
			if (inAny(targets, node)) {
				List<PathNode> result = new ArrayList<>();
				for (PathNode n = node; n != null; n = n.getPrevious()) result.add(n);
				Collections.reverse(result);
				return result;
			}
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					for (int dz = -1; dz <= 1; dz++) {
						if (dx == 0 && dy == 0 && dz == 0) continue;
						int[] n = { g[0] + dx, g[1] + dy, g[2] + dz };
						String key = n[0] + "," + n[1] + "," + n[2];
						if (seen.containsKey(key)) continue;
						PathNode next = new PathNode(start[0] + n[0] * s, start[1] + n[1] * s, start[2] + n[2] * s);
						if (excluded(edges, next)) continue;
						next.setPrevious(node);
						seen.put(key, next);
						queue.add(n);
					}
				}
			}
		}
		return null;
	}

	private static boolean inAny(List<EdgeSource> sources, PathNode p) {
		for (EdgeSource e : sources) {
			if (e.contains(p.x, p.y, p.z)) return true;
		}
		return false;
	}

	private static boolean excluded(List<EdgeSource> sources, PathNode p) {
		if (sources == null) return false;
		for (EdgeSource e : sources) {
			if (e.getMode() == ClConstants.EXCLUDE && e.contains(p.x, p.y, p.z)) return true;
		}
		return false;
	}
}
