package Services;

import java.util.Locale;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/**
 * A 4x4 affine transform (rotation, scale, translation), in double precision.
 */
public class Matrix3 extends Matrix4d {

	private static final long serialVersionUID = 1L;

	/** A zero value. */
	public Matrix3() {
		super();
	}

	/** From 16 values, row by row. */
	public Matrix3(double[] v) {
		super(v);
	}

	/** A copy of a matrix. */
	public Matrix3(Matrix4d m) {
		super(m);
	}

	/** A copy of a single-precision matrix. */
	public Matrix3(Matrix4f m) {
		super(m);
	}

	/**
	 * This frame as seen from the frame {@code base} ({@code base}<sup>-1</sup> * this), as text: the
	 * translation, then the rotation rows, values with six decimals.
	 */
	public String toFrame(Matrix3 base) {
		Matrix4d relative = new Matrix4d(base);
		relative.invert();
		relative.mul(this);
		StringBuilder text = new StringBuilder(String.format(Locale.US, "%.6f %.6f %.6f", relative.m03, relative.m13, relative.m23));
		for (int row = 0; row < 3; row++) {
			text.append(String.format(Locale.US, " | %.6f %.6f %.6f", relative.getElement(row, 0), relative.getElement(row, 1),
					relative.getElement(row, 2)));
		}
		return text.toString();
	}
}
