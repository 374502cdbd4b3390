package unnamed;

/**
 * How dragging the mouse moves the camera of a 3-D view.
 */
public enum ControlMode {
	/** Dragging turns the camera about the point it looks at. */
	ESON
}
