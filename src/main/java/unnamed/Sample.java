package unnamed;

import Services.Point32;

/**
 * A scanned point as the point trees keep it: its position in single precision and two indices (the source it
 * was scanned by, and its class).
 */
public interface Sample {

	float getX();

	float getY();

	float getZ();

	/** The index of the source (scan) the point comes from. */
	int getFirstIndex();

	/** The class of the point (0 when it has none). */
	int getSecondIndex();

	/** The position as a new double-precision point. */
	default Point32 getPoint() {
		return new Point32(getX(), getY(), getZ());
	}
}
