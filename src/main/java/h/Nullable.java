package h;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SwingConstants;

import unnamed.CursorTracker;
import unnamed.EventType2;
import unnamed.ItemSource;
import unnamed.Messages;

/**
 * A group of overlay items shown over a view (its source): a panel filled with {@link #paint} that holds buttons
 * in a column (or a row, by {@link #layout}) and may hold other groups, which place themselves. While a button
 * of the group is pressed, the panel is filled with {@link #highlightPaint}; while its view is not active, with
 * {@link #dimPaint}.
 */
public class Nullable extends Item {

	protected final ItemSource source;
	protected Paint paint;
	protected Paint highlightPaint;
	protected Paint dimPaint;
	/** {@link SwingConstants#VERTICAL} for a column of buttons, {@link SwingConstants#HORIZONTAL} for a row. */
	protected int layout = SwingConstants.VERTICAL;
	private boolean pressed;

	/** An empty group over the view {@code source}. */
	public Nullable(ItemSource source) {
		this.source = source;
	}

	/** The view the group is shown over. */
	public ItemSource getSource() {
		return source;
	}

	/** Adds a button after the items of the group. */
	public void addButton(Vector2 button) {
		addChild(button);
	}

	/** Shows the group over its view, or takes it away. */
	public void setActive(boolean active) {
		if (source instanceof CursorTracker view)
			view.setOverlay(this, active);
	}

	private boolean isRow() {
		return layout == SwingConstants.HORIZONTAL;
	}

	@Override
	public int getItemWidth() {
		int width = 0;
		for (Item child : getChildren())
			if (child.isVisible() && !(child instanceof Nullable))
				width = isRow() ? width + child.getItemWidth() + GAP : Math.max(width, child.getItemWidth());
		return isRow() ? width + GAP : width + 2 * GAP;
	}

	@Override
	public int getItemHeight() {
		int height = 0;
		for (Item child : getChildren())
			if (child.isVisible() && !(child instanceof Nullable))
				height = isRow() ? Math.max(height, child.getItemHeight()) : height + child.getItemHeight() + GAP;
		return isRow() ? height + 2 * GAP : height + GAP;
	}

	@Override
	public Shape getShape(Dimension parent) {
		return new Rectangle(GAP, GAP, getItemWidth(), getItemHeight());
	}

	/** Places the buttons of the group in its shape. */
	private void layoutChildren(Dimension view) {
		bounds = getShape(view).getBounds();
		int x = bounds.x + GAP;
		int y = bounds.y + GAP;
		for (Item child : getChildren()) {
			if (!child.isVisible() || child instanceof Nullable)
				continue;
			child.bounds = new Rectangle(x, y, child.getItemWidth(), child.getItemHeight());
			if (isRow())
				x += child.bounds.width + GAP;
			else
				y += child.bounds.height + GAP;
		}
	}

	@Override
	protected void paint(Graphics2D g, Dimension view) {
		if (!isVisible())
			return;
		layoutChildren(view);
		boolean dim = source instanceof CursorTracker tracker && !tracker.isActive();
		g.setPaint(dim ? dimPaint : pressed ? highlightPaint : paint);
		g.fill(getShape(view));
		for (Item child : getChildren())
			if (child.isVisible())
				child.paint(g, view);
	}

	@Override
	protected boolean dispatch(EventType2 type, Point point, Dimension view) {
		if (!isVisible())
			return false;
		layoutChildren(view);
		for (Item child : getChildren()) {
			if (child.isVisible() && child.dispatch(type, point, view)) {
				pressed = type == EventType2.EVT_TYPE_MOUSE_PRESSED;
				return true;
			}
		}
		pressed = false;
		return isOpaque() && getShape(view).contains(point) && type.matches(getEventTypes());
	}

	@Override
	protected Messages labelAt(Point point, Dimension view) {
		if (!isVisible())
			return null;
		layoutChildren(view);
		for (Item child : getChildren()) {
			Messages label = child.isVisible() ? child.labelAt(point, view) : null;
			if (label != null)
				return label;
		}
		return null;
	}

	/** Draws the group and its items over a view of size {@code view}. */
	public void paintOver(Graphics2D g, Dimension view) {
		paint(g, view);
	}

	/**
	 * Offers a mouse event of the view to the group.
	 *
	 * @return whether the group took it
	 */
	public boolean offer(EventType2 type, Point point, Dimension view) {
		return dispatch(type, point, view);
	}

	/** The label of the button under {@code point}, or null. */
	public Messages getLabelAt(Point point, Dimension view) {
		return labelAt(point, view);
	}
}
