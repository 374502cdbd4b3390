package unnamed;

/**
 * The steps the eye of a view can take, relative to its line of sight.
 */
public enum MoveDirection {
	/** A step to the right. */
	MOVE_RIGHT(1, 0, 0),
	/** A step to the left. */
	MOVE_LEFT(-1, 0, 0),
	/** A step up. */
	MOVE_UP(0, 1, 0),
	/** A step down. */
	MOVE_DOWN(0, -1, 0),
	/** A step along the line of sight. */
	MOVE_FORWARD(0, 0, 1),
	/** A step back from the line of sight. */
	MOVE_BACKWARD(0, 0, -1);

	private final int right;
	private final int up;
	private final int forward;

	MoveDirection(int right, int up, int forward) {
		this.right = right;
		this.up = up;
		this.forward = forward;
	}

	/** Moves the eye of {@code view} one step this way. */
	public void apply(ItemSource view) {
		view.move(right, up, forward);
	}
}
