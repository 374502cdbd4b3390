package unnamed;

/**
 * Where a ray meets something in the scene.
 */
public class RayHit extends Hit {

	/** A hit whose point the subclass gives (see {@link #getPoint()}). */
	protected RayHit() {
	}
}
