package unnamed;

/**
 * The kind of an image entry of a scan: a panorama, a panorama too wide for the ordinary viewer (UHD), a virtual
 * view, or a point of interest.
 */
public enum EntryState {
	/** An ordinary panorama. */
	PANO,
	/** A panorama at least as wide as UHD. */
	UHD,
	/** A virtual view. */
	VIRTUAL,
	/** A point of interest. */
	POI
}
