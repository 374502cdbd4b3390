package unnamed;

import Services.Point33;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Font3D;
import org.jogamp.java3d.FontExtrusion;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Text3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3d;

/**
 * Draws the outlines and labels of items into a Java3D scene.
 */
public final class OutlineRenderer {

	private OutlineRenderer() {
	}

	/**
	 * Adds the outline through {@code points} to {@code group}.
	 *
	 * @param name        the name of the outline, after {@code key} (the item's key in the view) in the shape's name
	 * @param visible     whether the outline is drawn at all
	 * @param closed      whether the last point is joined to the first
	 * @param lift        how far the outline is moved off the points' plane, along its normal, in metres
	 * @param onTop       whether the outline is drawn over what lies in front of it
	 * @param filter      the view drawn for (unused by the outline itself; null for every view)
	 * @param highlighted whether it is drawn white (a hovered or selected item)
	 * @param thin        whether it is drawn one pixel wide instead of two
	 * @param dashed      whether it is drawn dashed
	 */
	public static void addPolygon(BranchGroup group, List<Point33> points, Color color, String name, boolean visible,
			boolean closed, float lift, boolean onTop, Filter filter, boolean highlighted, boolean thin, boolean dashed,
			String key) {
		if (!visible || points == null || points.size() < 2)
			return;
		Vector3d normal = lift != 0 ? PlaneFit.normalOf(points) : null;
		int count = points.size() + (closed ? 1 : 0);
		LineStripArray strip = new LineStripArray(count, GeometryArray.COORDINATES, new int[] { count });
		for (int i = 0; i < count; i++) {
			Point33 p = points.get(i % points.size());
			Point3f q = new Point3f(p);
			if (normal != null) {
				q.x += lift * normal.x;
				q.y += lift * normal.y;
				q.z += lift * normal.z;
			}
			strip.setCoordinate(i, q);
		}
		Appearance appearance = appearance(highlighted ? Color.white : color, onTop);
		appearance.setLineAttributes(new LineAttributes(thin ? 1f : 2f,
				dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true));
		Shape3D shape = new Shape3D(strip, appearance);
		shape.setName(key + "/" + name);
		group.addChild(shape);
	}

	/** Adds the text {@code text} at {@code at}, {@code size} metres high, in {@code color}, facing along z. */
	public static void addLabel(BranchGroup group, Point33 at, String text, Color color, double size) {
		addLabel(group, at, text, color, size, new Font(Font.SANS_SERIF, Font.PLAIN, 1));
	}

	/**
	 * Adds the text {@code text} at {@code at}, {@code size} metres high, in {@code color}, facing along z, in the
	 * family and style of {@code font}.
	 */
	public static void addLabel(BranchGroup group, Point33 at, String text, Color color, double size, Font font) {
		Text3D geometry = new Text3D(new Font3D(new Font(font.getName(), font.getStyle(), 1), new FontExtrusion()), text);
		Transform3D place = new Transform3D();
		place.setTranslation(new Vector3d(at.x, at.y, at.z));
		place.setScale(size);
		TransformGroup label = new TransformGroup(place);
		label.addChild(new Shape3D(geometry, appearance(color, true)));
		group.addChild(label);
	}

	private static Appearance appearance(Color color, boolean onTop) {
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)),
				ColoringAttributes.SHADE_FLAT));
		if (onTop) {
			RenderingAttributes rendering = new RenderingAttributes();
			rendering.setDepthTestFunction(RenderingAttributes.ALWAYS);
			appearance.setRenderingAttributes(rendering);
		}
		return appearance;
	}
}
