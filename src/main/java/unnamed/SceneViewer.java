package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.jogamp.java3d.View;

import imaging.Binding;

/**
 * The scene view of the viewer window. It is a plain stand-in for the 3-D renderer: it keeps the Java 3D view
 * settings (clip policies and distances) on its canvas and draws the scene's image itself, without a renderer.
 */
public class SceneViewer extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Canvas canvas = new Canvas();
	private FileEntry2 file;
	private BufferedImage image;
	private boolean fit;
	private final boolean smooth;
	private Binding<BufferedImage> binding;

	/**
	 * @param file   the scene shown first, or null
	 * @param image  its image when it is read already, or null to read it from the file
	 * @param fit    whether the image is scaled to the view, else drawn at its size
	 * @param smooth whether scaling interpolates the pixels
	 */
	public SceneViewer(FileEntry2 file, BufferedImage image, boolean fit, boolean smooth) {
		this.smooth = smooth;
		setBackground(Color.DARK_GRAY);
		load(file, image, null, fit, null, null, false);
	}

	/** The canvas with the view settings. */
	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * Shows the scene {@code file}.
	 *
	 * @param image      its image when it is read already, or null to read it from the file
	 * @param title      the tool tip of the view, or null for the file's name
	 * @param fit        whether the image is scaled to the view
	 * @param background the colour around the image, or null to keep it
	 * @param binding    the user that keeps the scene's image loaded while it is shown, or null
	 * @param repaint    whether the view is drawn anew at once
	 */
	public void load(FileEntry2 file, BufferedImage image, String title, boolean fit, Color background,
			Binding<BufferedImage> binding, boolean repaint) {
		if (this.file != null && this.binding != null)
			this.file.detach(this.binding);
		this.file = file;
		this.fit = fit;
		this.binding = binding;
		this.image = image;
		if (image == null && file != null) {
			try {
				this.image = ImageIO.read(file.getPath().toFile());
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
			}
		}
		if (file != null && binding != null)
			file.attach(binding);
		setToolTipText(title != null ? title : file != null ? file.getName() : null);
		if (background != null)
			setBackground(background);
		if (repaint)
			repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null)
			return;
		Graphics2D g2 = (Graphics2D) g;
		if (smooth)
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		if (!fit) {
			g2.drawImage(image, 0, 0, null);
			return;
		}
		double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
		int w = (int) (image.getWidth() * scale);
		int h = (int) (image.getHeight() * scale);
		g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
	}

	/** The canvas of the scene view: the Java 3D view whose clip settings it keeps. */
	public static class Canvas {

		private final View view = new View();

		/** The Java 3D view of the canvas. */
		public View getView() {
			return view;
		}

		/** Sets how far behind the eye the scene is cut off. */
		public void setBackClipDistance(double distance) {
			view.setBackClipDistance(distance);
		}

		/** Sets how near to the eye the scene is cut off. */
		public void setFrontClipDistance(double distance) {
			view.setFrontClipDistance(distance);
		}
	}
}
