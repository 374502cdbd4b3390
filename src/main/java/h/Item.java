package h;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import unnamed.EventType2;
import unnamed.Messages;

/**
 * An item of an overlay drawn over a view: a button, a line, or a group of items ({@link Nullable}). The parent
 * group lays it out and gives it its bounds; it takes the mouse events of the kinds it names
 * ({@link #getEventTypes()}).
 */
public abstract class Item {

	/** The room around and between the items of a group. */
	protected static final int GAP = 4;

	protected Item parent;
	private final List<Item> children = new ArrayList<>();
	private boolean visible = true;
	/** Where the item was laid out last, in the coordinates of the view. */
	Rectangle bounds = new Rectangle();

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Adds {@code child} after the items of this one. */
	public void addChild(Item child) {
		child.parent = this;
		children.add(child);
	}

	List<Item> getChildren() {
		return children;
	}

	/** The width of the item. */
	public int getItemWidth() {
		return bounds.width;
	}

	/** The height of the item. */
	public int getItemHeight() {
		return bounds.height;
	}

	/** Where the item is drawn in a view of size {@code parent}. */
	public Shape getShape(Dimension parent) {
		return bounds;
	}

	/** Whether the item hides the view under it, so that the view takes no mouse events there. */
	protected boolean isOpaque() {
		return true;
	}

	/** The kinds of mouse events the item takes ({@link EventType2#combine}); none by default. */
	protected int getEventTypes() {
		return 0;
	}

	/** Draws the item in its bounds. */
	protected abstract void paint(Graphics2D g, Dimension view);

	/**
	 * Offers a mouse event of {@code type} at {@code point} to the item.
	 *
	 * @return whether the item took it
	 */
	protected boolean dispatch(EventType2 type, Point point, Dimension view) {
		return bounds.contains(point) && type.matches(getEventTypes());
	}

	/** The label of the item under {@code point}, or null. */
	protected Messages labelAt(Point point, Dimension view) {
		return null;
	}
}
