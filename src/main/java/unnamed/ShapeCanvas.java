package unnamed;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shapes drawn over an image ({@link Element}s, in image coordinates) and the state of the user's work on
 * them: the element selected and whether it is being moved. The view is the panel that shows them.
 */
public class ShapeCanvas {

	/** The elements, in drawing order. */
	final List<Element> items = new CopyOnWriteArrayList<>();
	/** The element selected, or null. */
	Element selected;
	/** Whether the selected element is being moved. */
	boolean dragging;
	/** The transform from image to view coordinates, as last painted. */
	AffineTransform transform = new AffineTransform();
	/** The panel the elements are shown on. */
	ImagePanel view;

	/** Adds {@code element} on top of the others. */
	public void add(Element element) {
		items.add(element);
		refresh();
	}

	/**
	 * Selects the selectable element whose anchor is nearest to {@code at} (image coordinates); the selection
	 * stays as it is when {@code at} is null or no element has an anchor.
	 *
	 * @return the element selected
	 */
	public Element select(Point2D at) {
		if (at == null) {
			return selected;
		}
		Element nearest = null;
		double best = Double.MAX_VALUE;
		for (Element element : items) {
			Point2D anchor = element.getAnchor();
			if (element.canSelect() && anchor != null && anchor.distance(at) < best) {
				best = anchor.distance(at);
				nearest = element;
			}
		}
		if (nearest != null) {
			selected = nearest;
		}
		return selected;
	}

	/** Drops the selection: no element is selected or moved. */
	public void reset() {
		if (selected != null) {
			selected.release();
		}
		selected = null;
		dragging = false;
	}

	/** Shows the elements again. */
	public void refresh() {
		if (view != null) {
			view.repaint();
		}
	}
}
