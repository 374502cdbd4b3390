package unnamed;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import Services.Point4;

/**
 * A panel that shows an image scaled to fit and centred, with a title above it and a status line below. The
 * status line tells the image position under the mouse. Subclasses react to the mouse through the listener
 * methods, which the panel installs on itself.
 * <p>
 * Markers drawn on the image (a line across it and a ring at their position) can be dragged by the user when
 * they were added as movable; when one is let go, the {@link PieceListener}s are told.
 */
public class ImagePanel extends JPanel implements MouseListener, MouseMotionListener {

	private final JLabel titleLabel;
	private final JLabel statusLabel;
	private BufferedImage image;
	private final List<Marker> markers = new ArrayList<>();
	private final List<Marker> movable = new ArrayList<>();
	private final List<PieceListener> listeners = new CopyOnWriteArrayList<>();
	private Marker dragged;
	private ImageStats colorStats;

	/** How near (in panel pixels) the mouse must be to a marker to take it. */
	private static final int GRAB_DISTANCE = 12;

	/** A panel that shows {@code image}, without title and status. */
	public ImagePanel(BufferedImage image) {
		this(image, "", "");
	}

	/**
	 * @param image  the image shown; null for none yet
	 * @param title  the title above the image
	 * @param status the first text of the status line
	 */
	public ImagePanel(BufferedImage image, String title, String status) {
		this(image, title, status, Color.DARK_GRAY);
	}

	/** A panel whose image stands on {@code background}. */
	public ImagePanel(BufferedImage image, String title, String status, Color background) {
		super(new BorderLayout());
		this.image = image;
		setBackground(background);
		this.titleLabel = new JLabel(title, SwingConstants.CENTER);
		this.statusLabel = new JLabel(status == null || status.isEmpty() ? " " : status);
		titleLabel.setForeground(Color.WHITE);
		statusLabel.setForeground(Color.WHITE);
		add(titleLabel, BorderLayout.NORTH);
		add(statusLabel, BorderLayout.SOUTH);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/** Shows this panel as the document's left image, or its right one when the left is taken. */
	public void setProject(ProjectDocument document) {
		if (document.leftImage == null)
			document.leftImage = this;
		else
			document.rightImage = this;
	}

	/** Shows this panel as the image panel of {@code project}, the panel its pages are shown in. */
	public void bind(PageProject project) {
		project.imagePanel = this;
	}

	/** Shows {@code image} (null for none). */
	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	/** Sets the brightness histogram drawn in the lower left corner over the image (null: none). */
	public void setColorStats(ImageStats stats) {
		this.colorStats = stats;
		repaint();
	}

	/** Removes every marker. */
	public void clear() {
		markers.clear();
		movable.clear();
		dragged = null;
		repaint();
	}

	/** Adds a marker; the user may drag it when {@code canMove} is set. */
	public void addMarker(Marker marker, boolean canMove) {
		markers.add(marker);
		if (canMove) {
			movable.add(marker);
		}
		repaint();
	}

	/** Adds a listener told each time the user has put a marker down. */
	public void addListener(PieceListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PieceListener listener) {
		listeners.remove(listener);
	}

	/** The movable marker within reach of the panel point {@code (x, y)}, the nearest; null when none is. */
	private Marker markerAt(int x, int y) {
		AffineTransform t = currentTransform();
		double best = GRAB_DISTANCE;
		Marker found = null;
		for (Marker marker : movable) {
			Point4 p = marker.getPosition();
			if (image != null && p != null) {
				double d = t.transform(new Point2D.Double(p.x, p.y), null).distance(x, y);
				if (d <= best) {
					best = d;
					found = marker;
				}
			}
		}
		return found;
	}

	/**
	 * Shows {@code marker} as the {@code index}th marker (in place of the one there; at the end when the index is
	 * past the last).
	 *
	 * @param movable whether the user may drag it
	 */
	public void place(int index, Marker marker, boolean movable) {
		if (index < markers.size()) {
			this.movable.remove(markers.set(index, marker));
		} else {
			markers.add(marker);
		}
		if (movable) {
			this.movable.add(marker);
		}
		repaint();
	}

	/** Sets the text of the status line. */
	public void setStatus(String status) {
		statusLabel.setText(status == null || status.isEmpty() ? " " : status);
	}

	/** The area the image is fitted in: the panel between its title and its status line. */
	private Rectangle imageArea() {
		int top = titleLabel.getHeight();
		int bottom = statusLabel.getHeight();
		return new Rectangle(0, top, getWidth(), Math.max(0, getHeight() - top - bottom));
	}

	/**
	 * The transform from image coordinates to the coordinates of this panel as the image is shown now (the
	 * identity while there is no image).
	 */
	public AffineTransform currentTransform() {
		AffineTransform transform = new AffineTransform();
		Rectangle area = imageArea();
		if (image == null || area.width <= 0 || area.height <= 0) {
			return transform;
		}
		double scale = Math.min(area.width / (double) image.getWidth(), area.height / (double) image.getHeight());
		transform.translate(area.x + (area.width - image.getWidth() * scale) / 2,
				area.y + (area.height - image.getHeight() * scale) / 2);
		transform.scale(scale, scale);
		return transform;
	}

	/** The image position under the panel position {@code (x, y)}, or null when there is no image. */
	public Point2D toImage(double x, double y) {
		if (image == null) {
			return null;
		}
		try {
			return currentTransform().inverseTransform(new Point2D.Double(x, y), null);
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			AffineTransform t = currentTransform();
			g2.drawImage(image, t, null);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setStroke(new BasicStroke(2f));
			for (Marker marker : markers) {
				Point4 p = marker.getPosition();
				if (p != null) {
					Point2D at = t.transform(new Point2D.Double(p.x, p.y), null);
					Point2D top = t.transform(new Point2D.Double(p.x, 0), null);
					Point2D bottom = t.transform(new Point2D.Double(p.x, image.getHeight()), null);
					g2.setColor(marker == dragged ? Color.YELLOW : Color.RED);
					g2.drawLine((int) top.getX(), (int) top.getY(), (int) bottom.getX(), (int) bottom.getY());
					g2.drawOval((int) at.getX() - 6, (int) at.getY() - 6, 12, 12);
				}
			}
			if (colorStats != null && colorStats.max() > 0) {
				g2.setColor(new Color(255, 255, 255, 160));
				int bottom = getHeight() - 4;
				for (int i = 0; i < colorStats.size(); i++) {
					int h = colorStats.get(i) * 48 / colorStats.max();
					g2.drawLine(4 + i / 2, bottom, 4 + i / 2, bottom - h);
				}
			}
			g2.dispose();
		}
	}

	/**
	 * Paints through {@link #update(Graphics)}, as AWT components do, so that what a subclass draws over the
	 * panel in {@code update} is painted each time.
	 */
	@Override
	public void paint(Graphics g) {
		update(g);
	}

	/** Paints the panel (the image, its markers, the title and status line). */
	@Override
	public void update(Graphics g) {
		super.paint(g);
	}

	/** Shows the image position under the mouse in the status line. */
	@Override
	public void mouseMoved(MouseEvent e) {
		Point2D p = toImage(e.getX(), e.getY());
		if (p != null && p.getX() >= 0 && p.getY() >= 0 && p.getX() < image.getWidth() && p.getY() < image.getHeight()) {
			setStatus((int) p.getX() + ", " + (int) p.getY());
		}
	}

	/** Moves the marker taken (kept inside the image), and shows the position. */
	@Override
	public void mouseDragged(MouseEvent e) {
		Point2D p = toImage(e.getX(), e.getY());
		if (dragged != null && p != null) {
			dragged.setPosition(new Point4((float) Math.max(0, Math.min(image.getWidth(), p.getX())),
					(float) Math.max(0, Math.min(image.getHeight(), p.getY()))));
			repaint();
		}
		mouseMoved(e);
	}

	/** Takes the keyboard focus. */
	@Override
	public void mouseClicked(MouseEvent e) {
		requestFocusInWindow();
	}

	/** Takes the keyboard focus, and the movable marker under the mouse. */
	@Override
	public void mousePressed(MouseEvent e) {
		requestFocusInWindow();
		dragged = markerAt(e.getX(), e.getY());
	}

	/** Puts the marker taken down (telling the listeners), and paints again (what the mouse changed). */
	@Override
	public void mouseReleased(MouseEvent e) {
		Marker moved = dragged;
		dragged = null;
		repaint();
		if (moved != null) {
			for (PieceListener listener : listeners) {
				listener.pieceMoved(moved);
			}
		}
	}

	/** Paints again (the mouse pointer). */
	@Override
	public void mouseEntered(MouseEvent e) {
		repaint();
	}

	/** Clears the status line. */
	@Override
	public void mouseExited(MouseEvent e) {
		setStatus(" ");
	}
}
