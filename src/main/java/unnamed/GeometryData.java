package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import java.util.List;

import Services.Matrix3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;
import geometry.Point;

/**
 * The axis-aligned bounding box of some geometry: it grows as points are included. A new box is empty (holds no
 * point) and is not valid until a point is included. The scene is y-up, so the base of a box is its bottom (min y)
 * face.
 */
public class GeometryData {

	private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
	private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;
	private int pointCount;

	/** An empty box. */
	public GeometryData() {
	}

	/** A copy of {@code other}. */
	public GeometryData(GeometryData other) {
		minX = other.minX;
		minY = other.minY;
		minZ = other.minZ;
		maxX = other.maxX;
		maxY = other.maxY;
		maxZ = other.maxZ;
		pointCount = other.pointCount;
	}

	/** Whether {@code data} is a box that holds at least one point and has finite bounds. */
	public static boolean isValid(GeometryData data) {
		return data != null && data.isValid();
	}

	/** A copy of {@code data}. */
	public static GeometryData of(GeometryData data) {
		return new GeometryData(data);
	}

	/** Whether {@code data} is valid and has some size along every axis, so that a solid can be built from it. */
	public static boolean isUsable(GeometryData data) {
		return isValid(data) && data.getSizeX() > 0 && data.getSizeY() > 0 && data.getSizeZ() > 0;
	}

	/** Whether the box holds at least one point and has finite bounds. */
	public boolean isValid() {
		return pointCount > 0 && Double.isFinite(minX + minY + minZ + maxX + maxY + maxZ);
	}

	/** Whether {@code data} is null or holds no point. */
	public static boolean isEmpty(GeometryData data) {
		return data == null || !data.hasPoints();
	}

	/** Whether {@code data} holds a point: the opposite of {@link #isEmpty(GeometryData)}. */
	public static boolean isNonEmpty(GeometryData data) {
		return !isEmpty(data);
	}

	/** Whether any point was included. */
	public boolean hasPoints() {
		return pointCount > 0;
	}

	/** A copy of the box. */
	public GeometryData copy() {
		return new GeometryData(this);
	}

	/** Grows the box to hold the point (x, y, z). */
	public void extend(double x, double y, double z) {
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		minZ = Math.min(minZ, z);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
		maxZ = Math.max(maxZ, z);
		pointCount++;
	}

	/** Grows the box to hold {@code p}. */
	public void include(Tuple3f p) {
		extend(p.x, p.y, p.z);
	}

	/** Grows the box to hold {@code p}. */
	public void include(Tuple3d p) {
		extend(p.x, p.y, p.z);
	}

	/** Grows the box to hold the origin of {@code place}. */
	public void include(ActiveProjectInfo place) {
		include(place.convert(new Point32(), true));
	}

	/** Grows the box to hold all of {@code other} (an empty one adds nothing). */
	public void include(GeometryData other) {
		if (other == null || !other.hasPoints())
			return;
		extend(other.minX, other.minY, other.minZ);
		extend(other.maxX, other.maxY, other.maxZ);
	}

	/** Same as {@link #include(GeometryData)}. */
	public void add(GeometryData other) {
		include(other);
	}

	/** Same as {@link #include(Tuple3f)}. */
	public void add(Tuple3f p) {
		include(p);
	}

	/** Same as {@link #include(Tuple3d)}. */
	public void addPoint(Tuple3d p) {
		include(p);
	}

	/** Same as {@link #extend(double, double, double)}. */
	public void addCoordinates(double x, double y, double z) {
		extend(x, y, z);
	}

	/** Moves each side of the box out by {@code margin} (in by a negative one). */
	public void grow(double margin) {
		inflate(margin, margin, margin);
	}

	/** Moves the sides of the box out by {@code dx} along x, {@code dy} along y and {@code dz} along z. */
	public void inflate(double dx, double dy, double dz) {
		minX -= dx;
		maxX += dx;
		minY -= dy;
		maxY += dy;
		minZ -= dz;
		maxZ += dz;
	}

	/** Makes the box a cube around its centre: see {@link #setHalfSize}. */
	public void setCenter(Point32 center) {
		double half = hasPoints() ? Math.max(getSizeX(), Math.max(getSizeY(), getSizeZ())) / 2 : 0;
		setBox(center.x, center.y, center.z, half);
	}

	/** Makes the box a cube that reaches {@code half} from its centre along each axis. */
	public void setHalfSize(double half) {
		Point c = hasPoints() ? getCenter() : new Point();
		setBox(c.x, c.y, c.z, half);
	}

	private void setBox(double x, double y, double z, double half) {
		minX = x - half;
		minY = y - half;
		minZ = z - half;
		maxX = x + half;
		maxY = y + half;
		maxZ = z + half;
		pointCount = Math.max(pointCount, 1);
	}

	/** The least corner. */
	public Point32 getMin() {
		return new Point32(minX, minY, minZ);
	}

	/** The origin of the box: its least corner. */
	public Point32 getOrigin() {
		return getMin();
	}

	/** The greatest corner. */
	public Point32 getMax() {
		return new Point32(maxX, maxY, maxZ);
	}

	/** The size of the box along each axis, as a point (x, y, z). */
	public Point32 getExtent() {
		return new Point32(getSizeX(), getSizeY(), getSizeZ());
	}

	/** The centre of the box. */
	public Point getCenter() {
		return new Point((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
	}

	public double getSizeX() {
		return maxX - minX;
	}

	public double getSizeY() {
		return maxY - minY;
	}

	public double getSizeZ() {
		return maxZ - minZ;
	}

	/** The width: the size along x. */
	public double getWidth() {
		return getSizeX();
	}

	/** The height: the size along y (the scene is y-up). */
	public double getHeight() {
		return getSizeY();
	}

	/** The length: the size along z. */
	public double getLength() {
		return getSizeZ();
	}

	/** Half the size along x: how far the box reaches from its centre. */
	public double getExtentX() {
		return getSizeX() / 2;
	}

	/** Half the size along y. */
	public double getExtentY() {
		return getSizeY() / 2;
	}

	/** The length of the diagonal from the least to the greatest corner. */
	public double getDiagonal() {
		double x = getSizeX(), y = getSizeY(), z = getSizeZ();
		return Math.sqrt(x * x + y * y + z * z);
	}

	/** The radius of the sphere around the box: half its diagonal. */
	public double getRadius() {
		return getDiagonal() / 2;
	}

	/** Grows each axis that is shorter than {@code size} to that size, about its middle. */
	public void ensureMinimumSize(double size) {
		if (getSizeX() < size) {
			double c = (minX + maxX) / 2;
			minX = c - size / 2;
			maxX = c + size / 2;
		}
		if (getSizeY() < size) {
			double c = (minY + maxY) / 2;
			minY = c - size / 2;
			maxY = c + size / 2;
		}
		if (getSizeZ() < size) {
			double c = (minZ + maxZ) / 2;
			minZ = c - size / 2;
			maxZ = c + size / 2;
		}
	}

	/** Whether the point (x, y, z) lies in the box (on its faces included). */
	public boolean contains(double x, double y, double z) {
		return isValid() && x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
	}

	/** The distance from the point (x, y, z) to the box (0 inside it; infinite for an empty box). */
	public double distance(double x, double y, double z) {
		if (!isValid()) {
			return Double.POSITIVE_INFINITY;
		}
		double dx = Math.max(0.0, Math.max(minX - x, x - maxX));
		double dy = Math.max(0.0, Math.max(minY - y, y - maxY));
		double dz = Math.max(0.0, Math.max(minZ - z, z - maxZ));
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * Where the line through {@code origin} along {@code direction} first enters the box, ahead of the origin (the
	 * origin itself when it is inside); null when the line misses the box or the box is empty.
	 */
	public Intersection intersect(Point32 origin, Vector3 direction) {
		if (!isValid()) {
			return null;
		}
		double[] o = { origin.x, origin.y, origin.z };
		double[] d = { direction.x, direction.y, direction.z };
		double[] lo = { minX, minY, minZ };
		double[] hi = { maxX, maxY, maxZ };
		double near = 0.0;
		double far = Double.POSITIVE_INFINITY;
		for (int axis = 0; axis < 3; axis++) {
			if (Math.abs(d[axis]) < 1e-12) {
				if (o[axis] < lo[axis] || o[axis] > hi[axis]) {
					return null;
				}
				continue;
			}
			double t1 = (lo[axis] - o[axis]) / d[axis];
			double t2 = (hi[axis] - o[axis]) / d[axis];
			near = Math.max(near, Math.min(t1, t2));
			far = Math.min(far, Math.max(t1, t2));
			if (near > far) {
				return null;
			}
		}
		Point32 hit = new Point32(o[0] + near * d[0], o[1] + near * d[1], o[2] + near * d[2]);
		return new Intersection(hit, near * direction.length());
	}

	/**
	 * Corner {@code index} (0 to 7) of the box: bit 0 of the index picks the greater x, bit 1 the greater y, bit 2
	 * the greater z.
	 */
	public Point33 getCorner(int index) {
		return new Point33((float) ((index & 1) != 0 ? maxX : minX), (float) ((index & 2) != 0 ? maxY : minY),
				(float) ((index & 4) != 0 ? maxZ : minZ));
	}

	/** The eight corners, in the order of {@link #getCorner(int)}. */
	public Point33[] getCorners() {
		Point33[] corners = new Point33[8];
		for (int i = 0; i < corners.length; i++)
			corners[i] = getCorner(i);
		return corners;
	}

	/** The four corners of the base (the min y face), going round it. */
	public Point33[] getBasePoints() {
		return new Point33[] { getCorner(0), getCorner(1), getCorner(5), getCorner(4) };
	}

	@Override
	public String toString() {
		return isValid() ? "[" + getMin() + " - " + getMax() + "]" : "[empty]";
	}

	/**
	 * The box of the {@code width} by {@code height} rectangle around the origin of {@code frame}, in the
	 * coordinates of {@code base}; null when a frame is missing.
	 */
	public static GeometryData fromFrame(Matrix frame, Matrix base, double width, double height) {
		if (frame == null || base == null)
			return null;
		GeometryData box = new GeometryData();
		for (Point33 corner : frame.cornerList(0, 0, 0, width, height))
			box.include(base.toLocal(new Point32(corner)));
		return box;
	}

	/**
	 * How the triangles {@code indices} of {@code surface} (its points moved by {@code transform} first, when
	 * given) lie towards this box, by their points: all inside, some, or none.
	 */
	public Containment classify(Surface surface, List<Integer> indices, Matrix3 transform) {
		int inside = 0;
		for (int index : indices) {
			Point33 p = new Point33(surface.getPoints().get(index));
			if (transform != null)
				transform.transform(p);
			if (contains(p.x, p.y, p.z))
				inside++;
		}
		return indices.isEmpty() || inside == 0 ? Containment.EXCLUDED
				: inside == indices.size() ? Containment.INCLUDED : Containment.PARTIALLY;
	}
}
