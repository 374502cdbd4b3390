package unnamed;

/**
 * What the view of the demo display shows: the original data, or the data with the stored patch settings applied.
 */
public enum PatchState {
	ORIG, PATCHED
}
