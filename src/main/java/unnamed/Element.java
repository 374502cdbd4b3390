package unnamed;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * A shape drawn over an image in a {@link ShapeCanvas}, in image coordinates. The user selects it (it becomes
 * active) and lets it go again.
 */
public abstract class Element {

	/** The canvas the element is on. */
	protected final ShapeCanvas canvas;
	private boolean active;

	protected Element(ShapeCanvas canvas) {
		this.canvas = canvas;
	}

	/** Whether the user may select the element. */
	public abstract boolean canSelect();

	/** Whether the element is ready to be worked on. */
	public abstract boolean isReady();

	/** The point the element is held by (image coordinates), or null while it has none. */
	public abstract Point2D getAnchor();

	/**
	 * Draws the element.
	 *
	 * @param transform from image to view coordinates
	 * @param active    whether it is drawn as the selected element
	 */
	public abstract void paint(Graphics g, AffineTransform transform, boolean active);

	/** Makes the element the one the user works on. */
	public void activate() {
		active = true;
	}

	/** Lets the element go: it is no longer worked on, or moved. */
	public void release() {
		active = false;
		canvas.dragging = false;
	}

	/** Whether the element is the one the user works on. */
	public boolean isActive() {
		return active;
	}
}
