package unnamed;

import Services.Point32;

/**
 * Where a ray meets something in the scene.
 */
public interface RayHit {

	/** Where the ray meets it (a new point). */
	Point32 getPoint();
}
