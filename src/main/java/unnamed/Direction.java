package unnamed;

/**
 * The directions a view can be turned to ({@link ItemSource#setViewDirection}): a turn about the vertical axis
 * from the current heading, and a pitch.
 */
public enum Direction {
	/** Level, straight ahead. */
	FRONT(0, 0),
	/** A quarter turn to the right, level. */
	RIGHT(90, 0),
	/** Backwards, level. */
	BACK(180, 0),
	/** A quarter turn to the left, level. */
	LEFT(-90, 0),
	/** Straight up. */
	UP(0, 90),
	/** Straight down. */
	DOWN(0, -90),
	/** An eighth of a turn to the left, level. */
	LEFT_45(-45, 0),
	/** An eighth of a turn to the right, level. */
	RIGHT_45(45, 0);

	private final double turn;
	private final double pitch;

	Direction(double turn, double pitch) {
		this.turn = turn;
		this.pitch = pitch;
	}

	/** The turn to the right from the current heading, in degrees. */
	public double getTurn() {
		return turn;
	}

	/** The pitch of the line of sight, in degrees (up is positive). */
	public double getPitch() {
		return pitch;
	}
}
