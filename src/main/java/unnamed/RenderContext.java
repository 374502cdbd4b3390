package unnamed;

/**
 * The selection and hit-test state of a timeline ({@link TimelinePanel}) while its content is drawn or hit-tested:
 * the selected item, and what the last pass found under the mouse -- the item ({@link #primarySource}), the row
 * ({@link #fallbackSource}) and a handle of the selected item ({@link #hoverSource}) -- with the mouse button and
 * click count of the event that caused the pass.
 */
public class RenderContext implements Selectable {

	/** The selected item; it stays selected across passes. */
	public ScheduleItem selectedItem;
	/** The item under the mouse, or null. */
	public TooltipSource primarySource;
	/** The row under the mouse (its label), or null. */
	public TooltipSource fallbackSource;
	/** The item whose start or end handle is under the mouse, or null. */
	public Object hoverSource;
	/** The time in milliseconds within which two clicks count as one double click. */
	public int clickTimeout;
	/** The mouse button of the event (a {@link java.awt.event.MouseEvent} button), 0 for none. */
	public int pressedButton;
	/** The click count of the event, 0 for none. */
	public int clickCount;

	/** Forgets what the last pass found and the event that caused it; the selected item stays. */
	public void reset() {
		primarySource = null;
		fallbackSource = null;
		hoverSource = null;
		pressedButton = 0;
		clickCount = 0;
	}
}
