package unnamed;

import Services.Matrix3;

/**
 * The transform of the step last worked out by a {@link Calculation}, until it is committed.
 */
public class Scratch {

	private static final Scratch instance = new Scratch();

	private Matrix3 result;

	/** The scratch of the program. */
	public static Scratch getInstance() {
		return instance;
	}

	/** The transform last worked out, or null before the first. */
	public Matrix3 getResult() {
		return result;
	}

	void setResult(Matrix3 result) {
		this.result = result;
	}
}
