package app.stitch;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;

/**
 * A calibrated camera: its intrinsic matrix, its distortion coefficients and its model. It takes the distortion
 * out of its images, keeping the intrinsic matrix, so that points of the undistorted images go with
 * {@link #getMatrix()}.
 */
public class FisheyeCamera {

	private final Mat matrix;
	private final MatOfFloat distortion;
	private final ClassNames model;

	/**
	 * @param matrix     the 3x3 intrinsic matrix
	 * @param distortion the distortion coefficients (four for {@link ClassNames#FISHEYE})
	 * @param model      the camera model
	 */
	public FisheyeCamera(Mat matrix, MatOfFloat distortion, ClassNames model) {
		this.matrix = new Mat();
		matrix.convertTo(this.matrix, CvType.CV_64F);
		this.distortion = distortion;
		this.model = model;
	}

	/** The intrinsic matrix (3x3, doubles). */
	public Mat getMatrix() {
		return matrix;
	}

	/** {@code image} without the lens distortion, as a new image of the same size. */
	public Mat undistort(Mat image) {
		Mat result = new Mat();
		switch (model) {
		case FISHEYE:
			Calib3d.fisheye_undistortImage(image, result, matrix, distortion, matrix);
			break;
		default:
			throw new IllegalStateException("unknown camera model " + model);
		}
		return result;
	}
}
