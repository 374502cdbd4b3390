package app.stitch;

import Services.Matrix3;

/**
 * One frame of a calibration file: its rotation and translation.
 */
public class CalibrationEntry {

	private final double[] rotation;
	private final double[] translation;

	/**
	 * @param frame       the number of the frame in the calibration
	 * @param image       the number of the image of the frame
	 * @param rotation    the rotation, 9 values row by row
	 * @param translation the translation, 3 values
	 */
	public CalibrationEntry(int frame, int image, double[] rotation, double[] translation) {
		if (rotation.length != 9 || translation.length != 3) {
			throw new IllegalArgumentException("a calibration needs 9 rotation and 3 translation values");
		}
		this.rotation = rotation.clone();
		this.translation = translation.clone();
	}

	/** The rotation and translation as one homogeneous 4x4 transform. */
	public Matrix3 toTransform() {
		Matrix3 m = new Matrix3();
		m.setIdentity();
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				m.setElement(row, col, rotation[row * 3 + col]);
			}
			m.setElement(row, 3, translation[row]);
		}
		return m;
	}
}
