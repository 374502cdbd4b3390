package geometry;

/**
 * A point of the plane as read by outline code (a boundary takes a list of them); {@code Services.Point2}
 * implements it.
 */
public interface Offset2 {

	/** The first coordinate. */
	double getX();

	/** The second coordinate. */
	double getY();
}
