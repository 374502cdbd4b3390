package unnamed;

/**
 * How the camera of the views moves: turning about the point it looks at, or not at all.
 */
public enum CameraMode {
	/** The camera turns about the point it looks at. */
	LOOKAT,
	/** The camera stays put. */
	NOP
}
