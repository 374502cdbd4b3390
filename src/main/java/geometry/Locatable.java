package geometry;

/**
 * A point picked in an image, in pixels.
 */
public interface Locatable {

	double getX();

	double getY();
}
