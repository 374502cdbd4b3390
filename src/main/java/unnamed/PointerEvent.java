package unnamed;

/**
 * A pointer (mouse or pen) event on a view: where it happened, in view pixels.
 */
public class PointerEvent {
	/** The view x coordinate. */
	public int x;
	/** The view y coordinate. */
	public int y;
	/** Whether the pointer snaps to the items near it. */
	public boolean snapping;

	public PointerEvent(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
