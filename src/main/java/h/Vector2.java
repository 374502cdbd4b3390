package h;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.util.function.Consumer;

import unnamed.ClickEvent;
import unnamed.EventType2;
import unnamed.Messages;

/**
 * A square button of an overlay: it draws its icon, and the other icon over its colour while it is pressed; a
 * release on it after a press calls its click action. Its label is the tool tip of the view over it.
 */
public class Vector2 extends Item {

	private final int size;
	private final Color color;
	private final int eventTypes;
	private Paint normalIcon;
	private Paint pressedIcon;
	private Messages label;
	private Consumer<ClickEvent> onClick;
	private boolean pressed;

	/**
	 * @param icon        the icon it shows
	 * @param pressedIcon the icon it shows while pressed
	 * @param color       what is drawn under the icon while it is pressed
	 * @param label       its tool tip
	 * @param types       the mouse events it takes
	 */
	public Vector2(IconPaint icon, IconPaint pressedIcon, Color color, Messages label, EventType2... types) {
		this(icon == null ? Icons.SIZE : icon.getSize(), color, label, types);
		this.normalIcon = icon;
		this.pressedIcon = pressedIcon;
	}

	/** A button of {@code size} whose icons are given later ({@link Icons#setOnState}, {@link Icons#setOffState}). */
	public Vector2(int size, Messages label) {
		this(size, Color.DARK_GRAY, label, EventType2.EVT_TYPE_MOUSE_PRESSED, EventType2.EVT_TYPE_MOUSE_RELEASED);
	}

	private Vector2(int size, Color color, Messages label, EventType2... types) {
		this.size = size;
		this.color = color;
		this.label = label;
		this.eventTypes = types.length == 0 ? 0 : types[0].combine(types);
	}

	/** Sets what a click on the button does. */
	public void setOnClick(Consumer<ClickEvent> onClick) {
		this.onClick = onClick;
	}

	public void setLabel(Messages label) {
		this.label = label;
	}

	void setNormalIcon(Paint icon) {
		this.normalIcon = icon;
	}

	void setPressedIcon(Paint icon) {
		this.pressedIcon = icon;
	}

	/** The icon the button shows now. */
	protected Paint currentIcon() {
		return pressed ? pressedIcon : normalIcon;
	}

	/** Called on a click, before the click action. */
	protected void clicked() {
	}

	@Override
	public int getItemWidth() {
		return size;
	}

	@Override
	public int getItemHeight() {
		return size;
	}

	@Override
	protected int getEventTypes() {
		return eventTypes;
	}

	@Override
	protected void paint(Graphics2D g, Dimension view) {
		if (pressed) {
			g.setColor(color);
			g.fill(bounds);
		}
		Paint icon = currentIcon();
		if (icon != null) {
			g.setPaint(icon);
			g.fill(bounds);
		}
	}

	@Override
	protected boolean dispatch(EventType2 type, Point point, Dimension view) {
		if (!super.dispatch(type, point, view)) {
			pressed = false;
			return false;
		}
		if (type == EventType2.EVT_TYPE_MOUSE_PRESSED) {
			pressed = true;
		} else if (type == EventType2.EVT_TYPE_MOUSE_RELEASED && pressed) {
			pressed = false;
			clicked();
			if (onClick != null)
				onClick.accept(new ClickEvent(this));
		}
		return true;
	}

	@Override
	protected Messages labelAt(Point point, Dimension view) {
		return bounds.contains(point) ? label : null;
	}
}
