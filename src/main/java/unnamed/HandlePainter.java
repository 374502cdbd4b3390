package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import Services.Point32;
import Services.Vector3;

/**
 * Draws the 2-D overlays of item editors on a view: handles, lines and axes at points given in world coordinates,
 * through the view's camera. Nothing is drawn for a point behind the camera.
 */
public final class HandlePainter {

	private HandlePainter() {
	}

	private static Point2D project(Point32 p, Holder<?> canvas) {
		ViewCamera camera = canvas != null ? canvas.getView() : null;
		return camera != null ? camera.project(p) : null;
	}

	/** A square handle of {@code size} pixels at {@code p}: filled and/or framed. */
	public static void drawHandle(Point32 p, int size, Holder<?> canvas, Graphics2D g, Color fill, Color frame, boolean filled,
			boolean framed, Composite composite) {
		Point2D s = project(p, canvas);
		if (s != null) {
			draw(new Rectangle2D.Double(s.getX() - 0.5 * size, s.getY() - 0.5 * size, size, size), g, fill, frame, filled, framed, composite);
		}
	}

	/** The handle of an axis of {@code size} pixels at {@code p}: round, or square when not {@code round}. */
	public static void drawAxisHandle(Point32 p, int size, Holder<?> canvas, Graphics2D g, Color frame, Color fill, boolean filled,
			boolean framed, Composite composite, boolean round) {
		Point2D s = project(p, canvas);
		if (s == null) {
			return;
		}
		double x = s.getX() - 0.5 * size;
		double y = s.getY() - 0.5 * size;
		draw(round ? new Ellipse2D.Double(x, y, size, size) : new Rectangle2D.Double(x, y, size, size), g, fill, frame, filled, framed,
				composite);
	}

	/** Draws {@code shape}: filled and/or framed, smoothed, with {@code composite} (null: the current one). */
	static void draw(Shape shape, Graphics2D g, Color fill, Color frame, boolean filled, boolean framed,
			Composite composite) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (composite != null) {
				g2.setComposite(composite);
			}
			if (filled && fill != null) {
				g2.setColor(fill);
				g2.fill(shape);
			}
			if (framed && frame != null) {
				g2.setColor(frame);
				g2.draw(shape);
			}
		} finally {
			g2.dispose();
		}
	}

	/**
	 * A line from (x1, y1, z1) to (x2, y2, z2): in {@code startColor}, shading into {@code endColor}, with
	 * {@code stroke} (1 pixel when null); with arrow heads of {@code arrowSize} pixels at the ends asked for; with
	 * {@code label} in {@code font} at its middle when a label is given.
	 *
	 * @param clip whether the drawing keeps inside the view's current clip (otherwise the whole view)
	 */
	public static void drawLine(double x1, double y1, double z1, double x2, double y2, double z2, boolean arrowStart, boolean arrowEnd,
			double arrowSize, boolean clip, boolean antialias, Color startColor, Color endColor, String label, Stroke stroke,
			Font font, Composite composite, Holder<?> canvas, Graphics2D g) {
		Point2D a = project(new Point32(x1, y1, z1), canvas);
		Point2D b = project(new Point32(x2, y2, z2), canvas);
		if (a != null && b != null) {
			drawLine(a, b, arrowStart, arrowEnd, arrowSize, clip, antialias, startColor, endColor, label, stroke, font, composite, g);
		}
	}

	/** As the line above, between the view points {@code a} and {@code b}. */
	static void drawLine(Point2D a, Point2D b, boolean arrowStart, boolean arrowEnd, double arrowSize, boolean clip,
			boolean antialias, Color startColor, Color endColor, String label, Stroke stroke, Font font, Composite composite,
			Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (!clip) {
				g2.setClip(null);
			}
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
			if (composite != null) {
				g2.setComposite(composite);
			}
			Color end = endColor != null ? endColor : startColor;
			g2.setPaint(new GradientPaint(a, startColor, b, end));
			g2.setStroke(stroke != null ? stroke : new BasicStroke(1.0F));
			g2.draw(new Line2D.Double(a, b));
			g2.setStroke(new BasicStroke(1.0F));
			if (arrowStart) {
				arrow(g2, b, a, arrowSize, startColor);
			}
			if (arrowEnd) {
				arrow(g2, a, b, arrowSize, end);
			}
			if (label != null) {
				if (font != null) {
					g2.setFont(font);
				}
				g2.setColor(startColor);
				g2.drawString(label, (float) (0.5 * (a.getX() + b.getX())), (float) (0.5 * (a.getY() + b.getY())));
			}
		} finally {
			g2.dispose();
		}
	}

	/** An arrow head at {@code tip}, pointing away from {@code from}. */
	private static void arrow(Graphics2D g, Point2D from, Point2D tip, double size, Color color) {
		double angle = Math.atan2(tip.getY() - from.getY(), tip.getX() - from.getX());
		g.setColor(color);
		for (double side : new double[] { -0.4, 0.4 }) {
			g.draw(new Line2D.Double(tip.getX(), tip.getY(), tip.getX() - size * Math.cos(angle + side),
					tip.getY() - size * Math.sin(angle + side)));
		}
	}

	/**
	 * Three axes drawn as arrows from the corner {@code corner}, each along its direction (world coordinates) and a
	 * quarter as long as the diagonal to {@code opposite}, in its colour, with its label at its tip.
	 */
	public static void drawAxes(Point32 corner, Point32 opposite, Holder<?> canvas, Graphics2D g, Vector3 first, Vector3 second,
			Vector3 third, String firstLabel, String secondLabel, String thirdLabel, Color firstColor, Color secondColor,
			Color thirdColor) {
		double length = 0.25 * corner.distance(opposite);
		Vector3[] axes = { first, second, third };
		String[] labels = { firstLabel, secondLabel, thirdLabel };
		Color[] colors = { firstColor, secondColor, thirdColor };
		for (int i = 0; i < 3; i++) {
			Vector3 d = axes[i];
			drawLine(corner.x, corner.y, corner.z, corner.x + length * d.x, corner.y + length * d.y, corner.z + length * d.z, false, true,
					8.0, true, true, colors[i], colors[i], null, null, null, null, canvas, g);
			Point2D tip = project(new Point32(corner.x + length * d.x, corner.y + length * d.y, corner.z + length * d.z), canvas);
			if (tip != null && labels[i] != null) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setColor(colors[i]);
				g2.drawString(labels[i], (float) tip.getX() + 3.0F, (float) tip.getY() - 3.0F);
				g2.dispose();
			}
		}
	}
}
