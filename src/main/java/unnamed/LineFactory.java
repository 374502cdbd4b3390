package unnamed;

import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * Builds the scene graph node of a line through points.
 */
public class LineFactory {

	/**
	 * A line strip through {@code points} in one colour.
	 *
	 * @param points the points, at least two
	 * @param closed whether the line goes back to the first point
	 * @param color the colour of the line (red, green, blue from 0 to 1)
	 * @param inset how far from the first point the line starts, toward the second: it begins at the surface of a
	 *        marker of that radius drawn at the first point
	 * @param appearance the look of the line (width, pattern, transparency)
	 * @param pickable whether the line can be picked in the view
	 * @return the line's node
	 */
	public static Shape3D create(List<? extends Tuple3d> points, boolean closed, Tuple3f color, float inset,
			Appearance appearance, boolean pickable) {
		int count = points.size() + (closed ? 1 : 0);
		LineStripArray strip = new LineStripArray(count, GeometryArray.COORDINATES | GeometryArray.COLOR_3,
				new int[] { count });
		for (int i = 0; i < count; i++) {
			Point3d p = new Point3d(points.get(i % points.size()));
			if (i == 0 && inset > 0) {
				Vector3d toNext = new Vector3d();
				toNext.sub(points.get(1), p);
				if (toNext.length() > inset) {
					toNext.scale(inset / toNext.length());
					p.add(toNext);
				}
			}
			strip.setCoordinate(i, p);
			strip.setColor(i, new Color3f(color));
		}
		Shape3D line = new Shape3D(strip, appearance);
		line.setPickable(pickable);
		return line;
	}
}
