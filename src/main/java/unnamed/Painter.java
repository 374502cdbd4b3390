package unnamed;

import Services.Point32;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * The drawing flags of the 3-D views: one int per flag in force while a view paints (none is set yet). The looks
 * of items ({@link AppearanceManager}) are built with the flags in force. Also draws the handles, edges and markers
 * of items on a view's 2-D overlay.
 */
public final class Painter {

	private static final int[] FLAGS = new int[0];

	private Painter() {
	}

	/** The flags in force (a copy; empty while none is set, never null). */
	public static int[] getFlags() {
		return FLAGS.clone();
	}

	/** Same as {@link IconLoader2#drawHandle(Point32, int, Filter, Graphics2D, Color, Color, boolean, boolean, Composite)}. */
	public static void drawVertex(Point32 p, int size, Filter filter, Graphics2D g, Color outline, Color fill,
			boolean filled, boolean outlined, Composite composite) {
		IconLoader2.drawHandle(p, size, filter, g, outline, fill, filled, outlined, composite);
	}

	/** Same as {@link IconLoader2#drawLine(Point32, Point32, double, Color, Filter, Graphics2D)}. */
	public static void drawEdge(Point32 a, Point32 b, double width, Color color, Filter filter, Graphics2D g) {
		IconLoader2.drawLine(a, b, width, color, filter, g);
	}

	/** Same as {@link IconLoader2#drawMarker(Point32, Shape, int, Color, Filter, Graphics2D)}. */
	public static void paintPoint(Point32 p, Shape shape, int size, Color color, Filter filter, Graphics2D g) {
		IconLoader2.drawMarker(p, shape, size, color, filter, g);
	}
}
