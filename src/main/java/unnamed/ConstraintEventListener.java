package unnamed;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Watches the mouse while an item's constraints are edited: the wheel turns the constraints (a 24th of a turn a
 * notch) and a release redraws the item. The constraints are found through the item's
 * {@link ConstraintListener} registered with {@link FilterState}.
 */
public class ConstraintEventListener implements AWTEventListener {
	private final Column3 item;

	/** Watches the mouse for {@code item}; the values turned need no {@code format}. */
	public ConstraintEventListener(Column3 item, FormatSpec format) {
		this.item = item;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		ItemConstraints c = null;
		for (ConstraintListener l : FilterState.get().getConstraintListeners()) {
			if (l.getTarget() == item && l.getConstraints() != null) c = l.getConstraints();
		}
		if (c == null || !c.isActive()) return;
		if (event instanceof MouseWheelEvent wheel) {
			c.rotate(item, wheel.getWheelRotation() / 24.0);
			item.invalidate();
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
			item.invalidate();
		}
	}
}
