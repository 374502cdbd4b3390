package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import Services.Point2;
import Services.Point4;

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
		if (image == null) {
			int side = Math.max(size, 1);
			return new ImageIcon(new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB));
		}
		if (size > 0 && image.getHeight() != size) {
			int width = Math.max(1, image.getWidth() * size / image.getHeight());
			return new ImageIcon(image.getScaledInstance(width, size, Image.SCALE_SMOOTH));
		}
		return new ImageIcon(image);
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
}
