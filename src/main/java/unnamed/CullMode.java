package unnamed;

/**
 * Which parts of a point cloud a 3-D view leaves out when it draws: those whose box is outside what the camera sees,
 * those whose centre is, or none.
 */
public enum CullMode {
	/** Leaves out the parts whose bounding box does not meet the view's frustum. */
	BOUNDING_BOX_INTERSECTS_FRUSTUM,
	/** Leaves out the parts whose centre is outside the view's frustum. */
	CENTER_IN_FRUSTUM,
	/** Draws every part. */
	NONE
}
