package unnamed;

import Services.Matrix3;
import Services.Point2;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;

/**
 * Builds the shapes of planar items (quads with their outline, thickness and subdivisions) and does the geometry
 * their editing rests on: moving, projecting and fitting their corners, and the texture coordinates of an item on
 * its parent.
 */
public final class BuildPrimitive {

	private BuildPrimitive() {
	}

	/** Whether the editing steps run in full (each step once, every point taken): always. */
	public static boolean isActive() {
		return true;
	}

	/** Whether the editing steps run reduced (corners matched by halves only): never. */
	public static boolean isSuspended() {
		return false;
	}

	/** Same as {@link #isActive()}. */
	public static boolean isTracing() {
		return isActive();
	}

	/** Same as {@link #isSuspended()}. */
	public static boolean isVerbose() {
		return isSuspended();
	}

	/**
	 * Adds the quad of {@code frame} ({@code width} by {@code height}, {@code thickness} deep behind it) to
	 * {@code node}: its face unless it is drawn as an outline ({@code displayMode} 1) or {@code doFill} is off, its
	 * outline when {@code outlined}, split into {@code subdivisions} by {@code subdivisions} cells, and its type as
	 * a label when {@code showLabels}. False when the item has no frame yet.
	 *
	 * @param baseFrame       the frame of the surface the quad lies on (its normal gives the side the face shows)
	 * @param frameWidth      the width of the fitted frame (the corners drawn as handles)
	 * @param frameHeight     its height
	 * @param frameThickness  its depth
	 * @param showText        whether the label is drawn over the rest
	 * @param key             the item's key in the view, that the shapes are named after
	 * @param fillVerts       whether the corners are marked
	 * @param thin            whether the outline is drawn one pixel wide
	 * @param highlighted     whether the outline is drawn white
	 * @param selectedVertex  the selected corner, marked larger, or -1
	 */
	public static boolean buildQuad(BranchGroup node, Matrix baseFrame, Matrix frame, double width, double height,
			double thickness, double frameWidth, double frameHeight, double frameThickness, Filter filter,
			boolean outlined, boolean showText, boolean doFill, boolean showLabels, Appearance appearance, String key,
			boolean fillVerts, boolean thin, boolean highlighted, int displayMode, Color color, int selectedVertex,
			String type, int subdivisions) {
		if (frame == null || node == null)
			return false;
		List<Point33> corners = frame.cornerList(0, 0, 0, width, height);
		if (doFill && displayMode != 1) {
			QuadArray face = new QuadArray(4, GeometryArray.COORDINATES);
			for (int i = 0; i < 4; i++)
				face.setCoordinate(i, new Point3f(corners.get(i)));
			Appearance faceAppearance = appearance != null ? (Appearance) appearance.cloneNodeComponent(true) : new Appearance();
			faceAppearance.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)),
					ColoringAttributes.SHADE_FLAT));
			faceAppearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
					PolygonAttributes.CULL_NONE, 0f));
			Shape3D shape = new Shape3D(face, faceAppearance);
			shape.setName(key + "/face");
			node.addChild(shape);
		}
		if (outlined) {
			OutlineRenderer.addPolygon(node, corners, color, "outline", true, true, 0f, false, filter, highlighted, thin,
					false, key);
			int cells = Math.max(1, subdivisions);
			for (int i = 1; i < cells; i++) {
				double u = -0.5 * width + i * width / cells;
				double v = -0.5 * height + i * height / cells;
				OutlineRenderer.addPolygon(node, List.of(new Point33(frame.toWorld(u, -0.5 * height, 0)),
						new Point33(frame.toWorld(u, 0.5 * height, 0))), color, "grid", true, false, 0f, false, filter,
						highlighted, true, true, key);
				OutlineRenderer.addPolygon(node, List.of(new Point33(frame.toWorld(-0.5 * width, v, 0)),
						new Point33(frame.toWorld(0.5 * width, v, 0))), color, "grid", true, false, 0f, false, filter,
						highlighted, true, true, key);
			}
			if (thickness > 0) {
				double back = baseFrame != null && baseFrame.getAxisZ().dot(frame.getAxisZ()) < 0 ? thickness : -thickness;
				List<Point33> rear = frame.cornerList(0, 0, back, width, height);
				OutlineRenderer.addPolygon(node, rear, color, "rear", true, true, 0f, false, filter, highlighted, thin,
						false, key);
				for (int i = 0; i < 4; i++)
					OutlineRenderer.addPolygon(node, List.of(corners.get(i), rear.get(i)), color, "side", true, false, 0f,
							false, filter, highlighted, thin, false, key);
			}
		}
		if (fillVerts) {
			List<Point33> handles = frame.cornerList(0, 0, 0, frameWidth, frameHeight);
			double size = 0.02 * Math.max(frameWidth, frameHeight);
			for (int i = 0; i < handles.size(); i++) {
				double s = i == selectedVertex ? 2 * size : size;
				Point33 c = handles.get(i);
				OutlineRenderer.addPolygon(node, List.of(new Point33((float) (c.x - s), c.y, c.z),
						new Point33((float) (c.x + s), c.y, c.z)), color, "vertex", true, false, 0f, true, filter,
						highlighted, false, false, key);
				OutlineRenderer.addPolygon(node, List.of(new Point33(c.x, (float) (c.y - s), c.z),
						new Point33(c.x, (float) (c.y + s), c.z)), color, "vertex", true, false, 0f, true, filter,
						highlighted, false, false, key);
			}
		}
		if (showLabels && type != null && !type.isEmpty())
			OutlineRenderer.addLabel(node, new Point33(frame.getCenter()), type, highlighted ? Color.white : color,
					0.1 * Math.min(width, height));
		return true;
	}

	/**
	 * The texture coordinates of the item on its parent's image: where the item's rectangle ({@code width} by
	 * {@code height} around the origin of {@code frame}) lies in the parent's rectangle ({@code parentWidth} by
	 * {@code parentHeight} around the origin of {@code parentFrame}), from 0 to 1 along each side, as the
	 * properties uMin, vMin, uMax and vMax. Null when a frame or the parent's size is missing.
	 */
	public static PropertyMap createUvProperties(Matrix baseFrame, Matrix parentBaseFrame, Matrix frame,
			Matrix parentFrame, double width, double height, double parentWidth, double parentHeight,
			CoordinateConverter reference) {
		if (frame == null || parentFrame == null || parentWidth <= 0 || parentHeight <= 0)
			return null;
		double uMin = Double.POSITIVE_INFINITY, vMin = Double.POSITIVE_INFINITY;
		double uMax = Double.NEGATIVE_INFINITY, vMax = Double.NEGATIVE_INFINITY;
		for (Point33 corner : frame.cornerList(0, 0, 0, width, height)) {
			Point32 local = parentFrame.toLocal(new Point32(corner));
			double u = local.x / parentWidth + 0.5;
			double v = local.y / parentHeight + 0.5;
			uMin = Math.min(uMin, u);
			vMin = Math.min(vMin, v);
			uMax = Math.max(uMax, u);
			vMax = Math.max(vMax, v);
		}
		PropertyMap uv = new PropertyMap();
		uv.put("uMin", uMin);
		uv.put("vMin", vMin);
		uv.put("uMax", uMax);
		uv.put("vMax", vMax);
		return uv;
	}

	/** The points of {@code vertices} moved by {@code transform} (new points); null for null points. */
	public static List<Point33> transformVertices(List<Point33> vertices, Matrix3 transform) {
		if (vertices == null)
			return null;
		List<Point33> moved = new ArrayList<>();
		for (Point33 p : vertices) {
			Point33 q = new Point33(p);
			if (transform != null)
				transform.transform(q);
			moved.add(q);
		}
		return moved;
	}

	/**
	 * Turns the corners {@code points} (in place) with their plane, from the plane of normal {@code fromNormal} to
	 * that of normal {@code toNormal}, about {@code centre}, moves them {@code offset} along the new normal, and
	 * sets the first two edges back to {@code firstEdge} and {@code secondEdge} long (when they are positive).
	 */
	public static void projectPoints(Vector3 fromNormal, Point32 centre, Vector3 toNormal, List<Point33> points,
			double firstEdge, double secondEdge, double offset) {
		if (fromNormal == null || toNormal == null || centre == null || points == null)
			return;
		Vector3 a = new Vector3(fromNormal);
		Vector3 b = new Vector3(toNormal);
		a.normalize();
		b.normalize();
		Vector3 axis = new Vector3();
		axis.cross(a, b);
		Transform3D turn = new Transform3D();
		if (axis.length() > 1e-12)
			turn.setRotation(new AxisAngle4d(axis, a.angle(b)));
		for (Point33 p : points) {
			Point32 q = new Point32(p.x - centre.x, p.y - centre.y, p.z - centre.z);
			turn.transform(q);
			p.set((float) (q.x + centre.x + offset * b.x), (float) (q.y + centre.y + offset * b.y),
					(float) (q.z + centre.z + offset * b.z));
		}
		if (points.size() == 4 && firstEdge > 0 && secondEdge > 0) {
			Point33 p0 = points.get(0);
			Vector3 u = new Vector3(points.get(1).x - p0.x, points.get(1).y - p0.y, points.get(1).z - p0.z);
			Vector3 v = new Vector3(points.get(2).x - points.get(1).x, points.get(2).y - points.get(1).y,
					points.get(2).z - points.get(1).z);
			if (u.length() == 0 || v.length() == 0)
				return;
			u.scale(firstEdge / u.length());
			v.scale(secondEdge / v.length());
			points.get(1).set((float) (p0.x + u.x), (float) (p0.y + u.y), (float) (p0.z + u.z));
			points.get(2).set((float) (p0.x + u.x + v.x), (float) (p0.y + u.y + v.y), (float) (p0.z + u.z + v.z));
			points.get(3).set((float) (p0.x + v.x), (float) (p0.y + v.y), (float) (p0.z + v.z));
		}
	}

	/**
	 * Fits an item to its texture image: the image covers its width and height in pixels times {@code scale}
	 * metres; its centre lies at {@code imageOrigin} in {@code oldFrame}. {@code position} moves there and the
	 * corners {@code vertices} become those of the region of half size {@code outer} (cut to the image) at
	 * {@code depth}. False when the image is smaller than twice {@code inner} (or {@code outer} when no inner region
	 * is given).
	 */
	public static boolean fitToImage(BufferedImage image, double scale, Matrix oldFrame, Point2 imageOrigin,
			Matrix position, List<Point33> vertices, double width, double height, double depth, Point2 outer,
			Point2 inner) {
		double realWidth = image.getWidth() * scale;
		double realHeight = image.getHeight() * scale;
		Point2 least = inner != null ? inner : outer;
		if (!(realWidth > 0 && realHeight > 0) || least != null && (realWidth < 2 * least.x || realHeight < 2 * least.y))
			return false;
		position.setOrigin(oldFrame.toWorld(imageOrigin.x, imageOrigin.y, 0));
		double halfWidth = outer != null ? Math.min(outer.x, 0.5 * realWidth) : 0.5 * width;
		double halfHeight = outer != null ? Math.min(outer.y, 0.5 * realHeight) : 0.5 * height;
		List<Point33> corners = position.cornerList(0, 0, depth, 2 * halfWidth, 2 * halfHeight);
		vertices.clear();
		vertices.addAll(corners);
		return true;
	}

	/**
	 * Adds a cable to {@code node}: when {@code outlined}, the ring through {@code curve} (its end) and, with
	 * {@code withBase}, the ring through {@code base} (where it hangs from); when {@code showLabels}, the label
	 * {@code labelText}, as high as the end's ring is wide.
	 *
	 * @param frame          the frame whose origin the label is put at; when null, point {@code labelAt} of the
	 *                       end's ring (the first when it is out of range)
	 * @param onTop          whether the rings are drawn over what lies in front of them
	 * @param dashed         whether the rings are drawn dashed
	 * @param closed         whether each ring is closed
	 * @param key            the item's key in the view, that the shapes are named after
	 * @param labelFont      the font of the label
	 * @param selectionState how the item stands towards the selection (see {@link DisplayItem#getSelectionState}):
	 *                       the rings and the label are drawn white unless it is 0
	 */
	public static void addCurveNodes(BranchGroup node, List<Point33> curve, List<Point33> base, Matrix frame,
			Filter filter, boolean outlined, boolean onTop, boolean dashed, boolean closed, boolean showLabels,
			String key, boolean withBase, String labelText, Font labelFont, int selectionState, Color color,
			int labelAt) {
		if (curve == null || curve.size() < 2)
			return;
		boolean highlighted = selectionState != 0;
		if (outlined) {
			OutlineRenderer.addPolygon(node, curve, color, "curve", true, closed, 0f, onTop, filter, highlighted, false,
					dashed, key);
			if (withBase)
				OutlineRenderer.addPolygon(node, base, color, "base", true, closed, 0f, onTop, filter, highlighted,
						false, dashed, key);
		}
		if (showLabels && labelText != null && !labelText.isEmpty()) {
			Point33 at = frame != null ? frame.getPoint() : curve.get(labelAt >= 0 && labelAt < curve.size() ? labelAt : 0);
			double width = curve.get(0).distance(curve.get(curve.size() / 2));
			OutlineRenderer.addLabel(node, at, labelText, highlighted ? Color.white : color, width, labelFont);
		}
	}
}
