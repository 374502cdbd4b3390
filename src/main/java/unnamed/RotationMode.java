package unnamed;

/**
 * How the view turns while the mouse drags it.
 */
public enum RotationMode {
	/** The view keeps turning smoothly and slows down after the drag. */
	SMOOTH,
	/** The view turns only as far as the mouse drags it. */
	MANUAL
}
