package unnamed;

import org.jogamp.vecmath.Tuple3d;

/**
 * Vector helpers for points read as range and angles.
 */
public final class VectorUtil {

	private VectorUtil() {
	}

	/**
	 * Sets {@code result} to the unit direction given by the polar angle {@code theta} (from the z axis)
	 * and the azimuth {@code phi} (from the x axis in the xy plane), both in radians.
	 */
	public static void setDirection(double theta, double phi, Tuple3d result) {
		double sinTheta = Math.sin(theta);
		result.set(sinTheta * Math.cos(phi), sinTheta * Math.sin(phi), Math.cos(theta));
	}
}
