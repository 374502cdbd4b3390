package unnamed;

import Services.Matrix3;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3f;

/**
 * Rings of corner points: the corners of rectangles, the frames fitted to them, their drawing in the 3-D scene and
 * their fitting to an image.
 */
public final class RingBuilder {

	private RingBuilder() {
	}

	/**
	 * The corners of a {@code width} by {@code height} rectangle centred on {@code frame} (in the plane's own
	 * coordinates when {@code frame} is null), from the corner at -X -Y, counter-clockwise. A side shorter than
	 * {@code tolerance} is made {@code tolerance} long, so that a frame can be fitted to the corners
	 * ({@link #fitFrame}).
	 */
	public static List<Point33> build(Matrix frame, double width, double height, double tolerance) {
		Matrix plane = frame != null ? frame : new Matrix();
		return plane.cornerList(0, 0, 0, Math.max(width, tolerance), Math.max(height, tolerance));
	}

	/** The first corner of {@code corners} (as {@link #build} orders them: at -X -Y). */
	public static Point33 firstCorner(List<Point33> corners) {
		return corners.get(0);
	}

	/** The second corner of {@code corners} (at +X -Y). */
	public static Point33 secondCorner(List<Point33> corners) {
		return corners.get(1);
	}

	/** The third corner of {@code corners} (at +X +Y). */
	public static Point33 thirdCorner(List<Point33> corners) {
		return corners.get(2);
	}

	/** The fourth corner of {@code corners} (at -X +Y). */
	public static Point33 fourthCorner(List<Point33> corners) {
		return corners.get(3);
	}

	/** Same as {@link BuildPrimitive#isActive()}: whether the editing steps run in full. */
	public static boolean isCompact() {
		return BuildPrimitive.isActive();
	}

	/** Same as {@link BuildPrimitive#isSuspended()}: whether the editing steps run reduced. */
	public static boolean isFastMode() {
		return BuildPrimitive.isSuspended();
	}

	/**
	 * The frame of the corners {@code corners} (at least three, the first three in order round the ring): its origin
	 * at the middle of the first and third corner, its X axis along the first side, its Y axis along the second side
	 * made square to the first. A side shorter than {@code tolerance} leaves the world's axis in its place.
	 */
	public static Matrix fitFrame(List<Point33> corners, double tolerance) {
		Matrix frame = new Matrix();
		if (corners == null || corners.size() < 3)
			return frame;
		Point3 x = CameraMath.direction(corners.get(0), corners.get(1));
		Point3 y = CameraMath.direction(corners.get(1), corners.get(2));
		boolean longX = CameraMath.distance(corners.get(0), corners.get(1)) >= tolerance;
		boolean longY = CameraMath.distance(corners.get(1), corners.get(2)) >= tolerance;
		if (longX && longY) {
			Point3 z = CameraMath.cross(x, y);
			if (z.length() > 0)
				frame.setAxes(z, y, true, false);
		}
		frame.setOrigin((Tuple3f) CameraMath.midpoint(corners.get(0), corners.get(2)));
		return frame;
	}

	/**
	 * Adds the ring {@code points} (or {@code ring} while {@code points} has fewer than three points) to
	 * {@code node}, when {@code visible}: its surface, a fan from its first point that faces along the Z axis of
	 * {@code base} (both ways when {@code base} is null), when {@code filled} and {@code displayMode} is not 1 (outline
	 * only); its edges when {@code outlined}; and a mark on the point {@code selectedVertex} (none when -1). The edges
	 * and the mark are drawn over the rest when {@code onTop}, dashed when {@code dashed}, white when
	 * {@code highlighted}, thin when {@code thin}; the shapes are named {@code name}.
	 */
	public static void render(BranchGroup node, List<Point33> points, List<Point33> ring, Matrix base, Filter filter,
			boolean visible, boolean onTop, boolean dashed, boolean closed, boolean filled, String name,
			boolean outlined, boolean highlighted, boolean thin, int displayMode, Color color, int selectedVertex) {
		List<Point33> shape = points != null && points.size() >= 3 ? points : ring;
		if (!visible || node == null || shape == null || shape.size() < 3)
			return;
		if (filled && displayMode != 1) {
			int count = shape.size();
			TriangleFanArray fan = new TriangleFanArray(count, GeometryArray.COORDINATES, new int[] { count });
			Vector3 normal = PlaneFit.normalOf(shape);
			boolean reversed = base != null && normal != null && normal.dot(base.getNormal()) < 0;
			for (int i = 0; i < count; i++)
				fan.setCoordinate(i, new Point3f(shape.get(reversed ? (count - i) % count : i)));
			Appearance appearance = new Appearance();
			appearance.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)),
					ColoringAttributes.SHADE_FLAT));
			appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
					base != null ? PolygonAttributes.CULL_BACK : PolygonAttributes.CULL_NONE, 0f));
			Shape3D face = new Shape3D(fan, appearance);
			face.setName(name + "/face");
			node.addChild(face);
		}
		if (outlined)
			OutlineRenderer.addPolygon(node, shape, color, name, true, closed, 0f, onTop, filter, highlighted, thin,
					dashed, name);
		if (selectedVertex >= 0 && selectedVertex < shape.size()) {
			Point33 c = shape.get(selectedVertex);
			float s = (float) (0.02 * CameraMath.distance(shape.get(0), shape.get(shape.size() / 2)));
			OutlineRenderer.addPolygon(node, List.of(new Point33(c.x - s, c.y, c.z), new Point33(c.x + s, c.y, c.z)),
					color, name, true, false, 0f, onTop, filter, highlighted, thin, false, name);
			OutlineRenderer.addPolygon(node, List.of(new Point33(c.x, c.y - s, c.z), new Point33(c.x, c.y + s, c.z)),
					color, name, true, false, 0f, onTop, filter, highlighted, thin, false, name);
		}
	}

	/**
	 * Fits an item to its texture image as {@link BuildPrimitive#fitToImage} does (the image's centre at
	 * {@link Validator#imageOrigin} in {@code oldFrame}, the corners at {@code depth}), taking the new frame and
	 * corners only when each corner passes {@code accept}. False, with {@code frame} and {@code points} unchanged,
	 * when the image does not fit or a corner is refused.
	 */
	public static boolean fitToImage(BufferedImage image, double scale, Matrix oldFrame, Matrix frame,
			List<Point33> points, double width, double height, double depth, Predicate<Point32> accept) {
		Matrix fitted = new Matrix(frame);
		List<Point33> corners = new ArrayList<>();
		if (!BuildPrimitive.fitToImage(image, scale, oldFrame, Validator.imageOrigin, fitted, corners, width, height,
				depth, null, null))
			return false;
		for (Point33 corner : corners) {
			if (!accept.test(new Point32(corner)))
				return false;
		}
		frame.set(fitted);
		points.clear();
		points.addAll(corners);
		return true;
	}

	/** Same as {@link BuildPrimitive#transformVertices}: the points {@code points} moved by {@code transform}. */
	public static List<Point33> restorePoints(List<Point33> points, Matrix3 transform) {
		return BuildPrimitive.transformVertices(points, transform);
	}
}
