package Services;

/**
 * Something that stands for a place or a direction in space: read as a point or as a vector.
 */
public interface Locatable {

	/** This place as a point. */
	Point32 getPoint();

	/** This place as a vector from the origin (or this direction). */
	Vector3 getVector();
}
