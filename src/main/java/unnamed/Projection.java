package unnamed;

/**
 * How a view maps space to the screen.
 */
public enum Projection {

	/** Parallel rays along the line of sight. */
	ORTHOGRAPHIC(0),
	/** Rays from the eye, with a field of view. */
	PERSPECTIVE(1);

	private final int code;

	Projection(int code) {
		this.code = code;
	}

	/** The code stored in project files. */
	public int getCode() {
		return code;
	}
}
