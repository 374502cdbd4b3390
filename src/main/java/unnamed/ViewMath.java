package unnamed;

import Services.Point3;
import Services.Vector3;

/**
 * Directions of a document as the views see them.
 */
public final class ViewMath {

	private ViewMath() {
	}

	/**
	 * The direction {@code v}, given in the coordinates of {@code document}, in world coordinates (the views draw
	 * in world coordinates), as a unit vector; as given (made unit) when there is no document.
	 */
	public static Vector3 toScreen(Point3 v, Document3 document) {
		Vector3 direction = new Vector3(v);
		if (document != null) {
			document.getTransform(false).transform(direction);
		}
		if (direction.lengthSquared() > 0.0) {
			direction.normalize();
		}
		return direction;
	}
}
