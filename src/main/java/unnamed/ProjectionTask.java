package unnamed;

import Services.Matrix3;

/**
 * A projection of the scene traced from a viewpoint, out to a distance.
 */
public abstract class ProjectionTask {

	/**
	 * A projection with the view's rotation and reach: nothing reads them back, so they are not kept.
	 *
	 * @param rotation the rotation of the view, null for none
	 * @param distance how far the projection reaches
	 */
	protected ProjectionTask(Matrix3 rotation, double distance) {
	}
}
