package unnamed;

import imaging.Shape2;

/**
 * What the view of the demo display shows: the original data, the data prepared at one of the panorama
 * resolutions (named and ordered as {@link Shape2}'s, right after ORIG), or the data with the stored patch settings
 * applied.
 */
public enum PatchState {
	ORIG, _2K, _4K, _8K, _16K, PATCHED;

	/** The resolution a panorama {@code height} pixels high is prepared at (see {@link Shape2#forHeight}). */
	public static PatchState forHeight(int height) {
		return valueOf(Shape2.forHeight(height).name());
	}
}
