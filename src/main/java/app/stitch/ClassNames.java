package app.stitch;

/**
 * The camera models a {@link FisheyeCamera} can stand for.
 */
public enum ClassNames {
	/** A fisheye lens: equidistant projection with four distortion coefficients (OpenCV's fisheye model). */
	FISHEYE
}
