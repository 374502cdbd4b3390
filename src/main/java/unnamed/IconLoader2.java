package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.Shape;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Point2D;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import java.util.Locale;

import Services.Point2;
import Services.Point4;
import Services.Matrix3;
import Services.Point32;
import Services.Point33;

/**
 * Drawing helpers for 2-D views: icons read from a URL and scaled, lines, text and its size. Each drawing call
 * sets the colour, stroke and composite it is given (null keeps the one of the graphics) and puts the graphics
 * back as it was afterwards.
 */
public final class IconLoader2 {

	private IconLoader2() {
	}

	/**
	 * The image at {@code url} as an icon {@code size} pixels high (its width in proportion); an empty
	 * (transparent) icon of that size when the URL is null or cannot be read.
	 */
	public static ImageIcon load(URL url, int size) {
		BufferedImage image = null;
		if (url != null) {
			try {
				image = ImageIO.read(url);
			} catch (IOException e) {
				Log.logger.debug("icon not readable: {}", url);
			}
		}
		return IconLoader.toIcon(image, size, String.valueOf(url));
	}

	/** Same as {@link #load(URL, int)}. */
	public static ImageIcon a(URL url, int size) {
		return load(url, size);
	}

	/**
	 * Draws a line from {@code from} to {@code to}.
	 *
	 * @param color     the colour, or null for the current one
	 * @param stroke    the stroke, or null for the current one
	 * @param composite the composite, or null for the current one
	 */
	public static void drawLine(Graphics2D g, Point2 from, Point2 to, Color color, Stroke stroke, Composite composite) {
		Paint oldPaint = g.getPaint();
		Stroke oldStroke = g.getStroke();
		Composite oldComposite = g.getComposite();
		if (color != null)
			g.setColor(color);
		if (stroke != null)
			g.setStroke(stroke);
		if (composite != null)
			g.setComposite(composite);
		g.draw(new Line2D.Double(from.x, from.y, to.x, to.y));
		g.setPaint(oldPaint);
		g.setStroke(oldStroke);
		g.setComposite(oldComposite);
	}

	/**
	 * Draws the rectangle with its top left corner at {@code corner}: filled with {@code fill}, and with
	 * {@link FillMode#FILLED_AND_HEDGE} outlined in {@code edge}.
	 *
	 * @param edgeStroke    the stroke of the outline, or null for {@code stroke}
	 * @param stroke        the stroke of the outline when {@code edgeStroke} is null (null: the current one)
	 * @param fillComposite the composite of the fill, or null for the current one
	 * @param edgeComposite the composite of the outline, or null for the current one
	 */
	public static void fillRegion(Graphics2D g, Point2 corner, double width, double height, FillMode mode, Paint fill, Color edge,
			Stroke edgeStroke, Stroke stroke, Composite fillComposite, Composite edgeComposite) {
		Paint oldPaint = g.getPaint();
		Stroke oldStroke = g.getStroke();
		Composite oldComposite = g.getComposite();
		Rectangle2D.Double box = new Rectangle2D.Double(corner.x, corner.y, width, height);
		if (fill != null) {
			g.setPaint(fill);
			if (fillComposite != null)
				g.setComposite(fillComposite);
			g.fill(box);
			g.setComposite(oldComposite);
		}
		if (mode == FillMode.FILLED_AND_HEDGE && edge != null) {
			g.setPaint(edge);
			Stroke outline = edgeStroke != null ? edgeStroke : stroke;
			if (outline != null)
				g.setStroke(outline);
			if (edgeComposite != null)
				g.setComposite(edgeComposite);
			g.draw(box);
		}
		g.setPaint(oldPaint);
		g.setStroke(oldStroke);
		g.setComposite(oldComposite);
	}

	/**
	 * Whether {@code mouse} lies in the rectangle of {@code width} x {@code height} with its top left corner at
	 * {@code corner}; the rectangle is drawn as by {@link #fillRegion} when {@code paint} is set.
	 *
	 * @param mouse the mouse position, or null (then nothing is hit)
	 */
	public static boolean drawBox(boolean paint, Point4 mouse, Graphics2D g, Point2 corner, int width, int height, FillMode mode, Paint fill,
			Color edge, Stroke edgeStroke, Stroke stroke, Composite fillComposite, Composite edgeComposite) {
		if (paint) {
			fillRegion(g, corner, width, height, mode, fill, edge, edgeStroke, stroke, fillComposite, edgeComposite);
		}
		return mouse != null && mouse.x >= corner.x && mouse.x < corner.x + width && mouse.y >= corner.y && mouse.y < corner.y + height;
	}

	/**
	 * The name of the icon that marks the points of an item shown as {@code displayMode}: the one the settings
	 * give under "icon." and the display mode, else the display mode itself. Every point of the item takes it.
	 */
	public static String getIconName(Point33 point, String displayMode, PropertyMap settings) {
		return settings.getString("icon." + displayMode, displayMode);
	}

	/** The width of {@code text} drawn in {@code font}. */
	public static float measureWidth(Graphics2D g, String text, Font font) {
		return (float) bounds(g, text, font).getWidth();
	}

	/** The height of the line of {@code text} drawn in {@code font} (ascent, descent and leading). */
	public static float measureHeight(Graphics2D g, String text, Font font) {
		return (float) bounds(g, text, font).getHeight();
	}

	/** The height of the letters of {@code font} above the baseline (its ascent): what centres a line of text. */
	public static float textHeight(Graphics2D g, String text, Font font) {
		FontMetrics metrics = g.getFontMetrics(font);
		return metrics.getLineMetrics(text != null ? text : "", g).getAscent();
	}

	/**
	 * Draws {@code text} with its baseline starting at {@code at}.
	 *
	 * @param boxed     whether a box is drawn around the text first: filled with the background of the graphics
	 *                  and outlined in {@code boxColor}
	 * @param color     the colour of the text
	 * @param boxColor  the colour of the box outline
	 * @param boxStroke the width of the box outline
	 * @param padding   the space between text and box, as a share of the text height
	 * @param transform applied to the graphics before drawing (null for none)
	 */
	public static void drawText(Graphics2D g, String text, Point2 at, Font font, boolean boxed, Color color, Color boxColor,
			float boxStroke, float padding, AffineTransform transform) {
		if (text == null || text.isEmpty())
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (transform != null)
				g2.transform(transform);
			if (font != null)
				g2.setFont(font);
			if (boxed) {
				Rectangle2D box = bounds(g2, text, g2.getFont());
				double pad = padding * box.getHeight();
				Rectangle2D.Double frame = new Rectangle2D.Double(at.x + box.getX() - pad, at.y + box.getY() - pad,
						box.getWidth() + 2 * pad, box.getHeight() + 2 * pad);
				g2.setColor(g.getBackground());
				g2.fill(frame);
				g2.setColor(boxColor != null ? boxColor : color);
				g2.setStroke(new BasicStroke(boxStroke));
				g2.draw(frame);
			}
			if (color != null)
				g2.setColor(color);
			g2.drawString(text, (float) at.x, (float) at.y);
		} finally {
			g2.dispose();
		}
	}

	private static Rectangle2D bounds(Graphics2D g, String text, Font font) {
		FontMetrics metrics = g.getFontMetrics(font != null ? font : g.getFont());
		return metrics.getStringBounds(text != null ? text : "", g);
	}

	/**
	 * Draws the world line from (x1, y1, z1) to (x2, y2, z2) as {@code filter}'s view sees it; nothing when an end
	 * cannot be projected.
	 *
	 * @param arrowStart whether an arrow head of {@code arrowSize} pixels is drawn at the start
	 * @param arrowEnd   whether one is drawn at the end
	 * @param shadowed   whether a one-pixel shadow in {@code shadowColor} is drawn under the line
	 * @param antialias  whether the line is smoothed
	 * @param labelFont  the font of {@code label} (null: the current one)
	 * @param label      a text drawn at the middle of the line, or null
	 * @param composite  the composite, or null for the current one
	 */
	public static void drawLine(double x1, double y1, double z1, double x2, double y2, double z2, boolean arrowStart, boolean arrowEnd,
			int arrowSize, boolean shadowed, boolean antialias, Color color, Color shadowColor, Font labelFont, Stroke stroke,
			String label, Composite composite, Filter filter, Graphics2D g) {
		Point2 a = filter.project(new Point32(x1, y1, z1));
		Point2 b = filter.project(new Point32(x2, y2, z2));
		if (a == null || b == null)
			return;
		if (shadowed)
			HandlePainter.drawLine(new Point2D.Double(a.x + 1, a.y + 1), new Point2D.Double(b.x + 1, b.y + 1), false, false, 0,
					true, antialias, shadowColor, shadowColor, null, stroke, null, composite, g);
		HandlePainter.drawLine(new Point2D.Double(a.x, a.y), new Point2D.Double(b.x, b.y), arrowStart, arrowEnd, arrowSize,
				true, antialias, color, color, label, stroke, labelFont, composite, g);
	}

	/** Draws an arc of {@code radius} pixels around {@code centre}, from 0 over {@code angle} radians (counter-clockwise). */
	public static void drawArc(Point2D centre, int radius, double angle, Color color, Filter filter, Graphics2D g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setColor(color);
			g2.draw(new Arc2D.Double(centre.getX() - radius, centre.getY() - radius, 2 * radius, 2 * radius, 0, Math.toDegrees(angle),
					Arc2D.OPEN));
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws a handle at the world point {@code p}: {@code shape} (centred on the origin) scaled to {@code size}
	 * pixels, filled with {@code fill} and outlined with {@code outline} as asked.
	 */
	public static void drawHandle(Point32 p, int size, Filter filter, Graphics2D g, Color outline, Color fill, boolean filled,
			boolean outlined, Shape shape) {
		Point2 at = filter.project(p);
		if (at == null || shape == null)
			return;
		Rectangle2D b = shape.getBounds2D();
		double scale = b.getWidth() > 0 ? size / b.getWidth() : 1;
		AffineTransform t = AffineTransform.getTranslateInstance(at.x, at.y);
		t.scale(scale, scale);
		HandlePainter.draw(t.createTransformedShape(shape), g, fill, outline, filled, outlined, null);
	}

	/**
	 * Draws a square handle of {@code size} pixels at the world point {@code p}, filled with {@code fill} and
	 * outlined with {@code outline} as asked, through {@code composite}.
	 */
	public static void drawHandle(Point32 p, int size, Filter filter, Graphics2D g, Color outline, Color fill, boolean filled,
			boolean outlined, Composite composite) {
		drawHandle(p, size, filter, g, outline, fill, filled, outlined, composite, false);
	}

	/**
	 * Draws a handle of {@code size} pixels at the world point {@code p}, round when {@code round} and square when
	 * not, filled with {@code fill} and outlined with {@code outline} as asked, through {@code composite}.
	 */
	public static void drawHandle(Point32 p, int size, Filter filter, Graphics2D g, Color outline, Color fill, boolean filled,
			boolean outlined, Composite composite, boolean round) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (composite != null)
				g2.setComposite(composite);
			Shape shape = round ? new Ellipse2D.Double(-0.5, -0.5, 1, 1) : new Rectangle2D.Double(-0.5, -0.5, 1, 1);
			drawHandle(p, size, filter, g2, outline, fill, filled, outlined, shape);
		} finally {
			g2.dispose();
		}
	}

	/** Draws the line between the world points {@code a} and {@code b}, {@code width} pixels wide (at least one). */
	public static void drawLine(Point32 a, Point32 b, double width, Color color, Filter filter, Graphics2D g) {
		drawLine(a.x, a.y, a.z, b.x, b.y, b.z, false, false, 0, false, true, color, null, null,
				new BasicStroke((float) Math.max(1, width)), null, null, filter, g);
	}

	/**
	 * Draws a marker at the world point {@code p}: the outline of {@code shape} (centred on the origin; a circle
	 * when null) scaled to {@code size} pixels, in {@code color}.
	 */
	public static void drawMarker(Point32 p, Shape shape, int size, Color color, Filter filter, Graphics2D g) {
		if (p == null)
			return;
		drawHandle(p, size, filter, g, color, null, false, true, shape != null ? shape : new Arc2D.Double(-0.5, -0.5, 1, 1, 0, 360, Arc2D.OPEN));
	}

	/** The point as "x, y, z" (three decimals), moved first by {@code transform} or else by the format's transform. */
	public static String formatPosition(Point32 p, Matrix3 transform, FormatSpec format) {
		Point32 q = new Point32(p);
		Matrix3 m = transform != null ? transform : format != null ? format.getFormatTransform() : null;
		if (m != null)
			m.transform(q);
		return String.format(Locale.ROOT, "%.3f, %.3f, %.3f", q.x, q.y, q.z);
	}

	/**
	 * Draws {@code text} at the world point {@code p} as {@code filter}'s view sees it, moved by (dx, dy) pixels;
	 * lines are split at new lines. With {@code centered} each line is centred on the point.
	 */
	public static void drawText(Point32 p, String text, boolean boxed, boolean centered, Color color, Color boxColor, int dx, int dy,
			int padding, Font font, Filter filter, Graphics2D g, boolean antialias) {
		Point2 at = filter.project(p);
		if (at == null || text == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (antialias)
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			Font f = font != null ? font : g2.getFont();
			double y = at.y + dy;
			for (String line : text.split("\n")) {
				Rectangle2D b = bounds(g2, line, f);
				double x = at.x + dx - (centered ? b.getWidth() / 2 : 0);
				drawText(g2, line, new Point2(x, y), f, boxed, color, boxColor, 1f, padding / (float) Math.max(1, b.getHeight()), null);
				y += b.getHeight() + padding;
			}
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws the icon of an item at the world point {@code p} (nothing when it has none) as a handle of {@code size}
	 * pixels (see {@link #drawHandle(Point32, int, Filter, Graphics2D, Color, Color, boolean, boolean, Composite)}).
	 */
	public static void paint(Point32 p, int size, Filter filter, Graphics2D g, Color outline, Color fill, boolean filled,
			boolean outlined, Composite composite) {
		if (p != null)
			drawHandle(p, size, filter, g, outline, fill, filled, outlined, composite);
	}
}
