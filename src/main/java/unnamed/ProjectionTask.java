package unnamed;

import Services.Matrix3;

/**
 * A projection of the scene traced from a viewpoint, out to a distance.
 */
public abstract class ProjectionTask {

	protected final Matrix3 rotation;
	protected final double distance;

	/**
	 * @param rotation the rotation of the view, null for none
	 * @param distance how far the projection reaches
	 */
	protected ProjectionTask(Matrix3 rotation, double distance) {
		this.rotation = rotation;
		this.distance = distance;
	}
}
