package app.stitch;

import org.opencv.core.Core;

/**
 * The kinds of image features the pose tools detect, with the norm their descriptors are compared by.
 */
public enum FeatureType {
	/** Scale-invariant features: float descriptors, compared by L2 distance. */
	SIFT(Core.NORM_L2);

	/** The norm the descriptors are compared by (a {@link Core} NORM constant). */
	final int normType;

	FeatureType(int normType) {
		this.normType = normType;
	}
}
