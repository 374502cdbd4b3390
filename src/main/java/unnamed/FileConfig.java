package unnamed;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;

import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

/**
 * Helpers of the item editors: key/value settings files, the line shapes of edges, and the moves of a drag in a
 * view turned into 3-D measures.
 */
public final class FileConfig {

	private FileConfig() {
	}

	/** The key/value pairs of the settings file {@code fileName} ("key=value" lines), or null when it cannot be read. */
	public static PropertyMap load(String fileName) {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(Paths.get(fileName), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException | RuntimeException e) {
			Log.logger.error("cannot read " + fileName + ": " + e.getMessage());
			return null;
		}
		PropertyMap map = new PropertyMap();
		for (String key : properties.stringPropertyNames()) {
			map.put(key, properties.getProperty(key));
		}
		return map;
	}

	/**
	 * The line shape of the edge from {@code a} to {@code b} (item coordinates), or null for an edge without
	 * length. It is drawn in {@code color} (dimmed when the item is in a group, half dimmed when it cannot be
	 * edited) with the line pattern {@code edgeStyle} ({@link LineAttributes} patterns), {@code width} pixels wide
	 * (1 when not above 0), smoothed when asked; an invisible item's edge is not rendered.
	 *
	 * @param appearance the item's appearance, which the edge takes its other attributes from; null for none
	 */
	public static Shape3D createEdgeShape(Point33 a, Point33 b, Color color, String id, int edgeStyle, float width, boolean antialias,
			Holder<?> canvas, boolean visible, boolean editable, boolean grouped, Appearance appearance) {
		if (a.equals(b)) {
			return null;
		}
		Color c = color != null ? color : Color.ORANGE;
		if (grouped) {
			c = c.darker().darker();
		} else if (!editable) {
			c = c.darker();
		}
		LineArray line = new LineArray(2, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		line.setCoordinate(0, a);
		line.setCoordinate(1, b);
		Color3f c3 = new Color3f(c.getRed() / 255.0F, c.getGreen() / 255.0F, c.getBlue() / 255.0F);
		line.setColor(0, c3);
		line.setColor(1, c3);
		Appearance look = appearance != null ? (Appearance) appearance.cloneNodeComponent(true) : new Appearance();
		look.setLineAttributes(new LineAttributes(width > 0.0F ? width : 1.0F, edgeStyle, antialias));
		RenderingAttributes rendering = new RenderingAttributes();
		rendering.setVisible(visible);
		look.setRenderingAttributes(rendering);
		Shape3D shape = new Shape3D(line, look);
		shape.setName(id);
		return shape;
	}

	/**
	 * The factor a drag scales an item by: how much further from the item's centre the pointer is at (x, y) than
	 * the handle dragged (where the drag started, (x0, y0), when the handle is not in view), on screen; 0 when it
	 * cannot be told.
	 *
	 * @param handle the handle dragged, and {@code centre} the item's centre, in the coordinates of {@code document}
	 */
	public static double dragDistance(int x0, int y0, int x, int y, Holder<?> canvas, Point32 handle, Point32 centre, Document3 document) {
		ViewCamera camera = canvas != null ? canvas.getCamera(document) : null;
		if (camera == null) {
			return 0.0;
		}
		Point2D c = camera.project(toWorld(centre, document));
		if (c == null) {
			return 0.0;
		}
		Point2D h = camera.project(toWorld(handle, document));
		double start = h != null ? h.distance(c) : c.distance(x0, y0);
		return start > 0.0 ? c.distance(x, y) / start : 0.0;
	}

	private static Point32 toWorld(Point32 p, Document3 document) {
		Point32 q = new Point32(p);
		if (document != null) {
			document.getTransform(false).transform(q);
		}
		return q;
	}

	/**
	 * Where the point {@code point} goes on its line (direction {@code direction}) when the pointer is dragged from
	 * {@code from} to {@code to}: moved as far along the line as the nearest points of the line to the two pointer
	 * rays lie apart. Null when it cannot be told (no camera, a ray along the line).
	 */
	public static Point33 projectOnLine(Point33 point, Point3 direction, Point2 from, Point2 to, Holder<?> canvas, Document3 document) {
		ViewCamera camera = canvas != null ? canvas.getCamera(document) : null;
		if (camera == null) {
			return null;
		}
		Point32 origin0 = new Point32();
		Point32 origin1 = new Point32();
		Vector3 ray0 = new Vector3();
		Vector3 ray1 = new Vector3();
		camera.computeRay((int) Math.round(from.x), (int) Math.round(from.y), (int) Math.round(to.x), (int) Math.round(to.y), document,
				origin0, origin1, ray0, ray1);
		Point32 start = CameraMath.closestPointOnLine(origin0, ray0, point, direction, false);
		Point32 end = CameraMath.closestPointOnLine(origin1, ray1, point, direction, false);
		if (start == null || end == null) {
			return null;
		}
		Point33 moved = new Point33(point);
		moved.x += (float) (end.x - start.x);
		moved.y += (float) (end.y - start.y);
		moved.z += (float) (end.z - start.z);
		return moved;
	}

	/** Same as {@link #projectOnLine(Point33, Point3, Point2, Point2, Holder, Document3)}. */
	public static Point33 projectOnAxis(Point33 point, Point3 axis, Point2 from, Point2 to, Holder<?> canvas, Document3 document) {
		return projectOnLine(point, axis, from, to, canvas, document);
	}
}
