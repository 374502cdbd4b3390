package app.stitch;

import java.util.Set;

/**
 * The consensus that {@link FeatureUtils#ransac} found among frame transforms.
 */
public class RansacResult {

	/** The mean rotation error of the inliers from the consensus, in degrees (infinite when none was found). */
	public final double error;
	/** The frame ids of the inliers (empty when none was found). */
	public final Set<Integer> inliers;

	public RansacResult(double error, Set<Integer> inliers) {
		this.error = error;
		this.inliers = inliers;
	}
}
