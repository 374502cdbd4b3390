package imaging;

/**
 * The quality an image was taken or exported in, as its file names tell it.
 */
public enum ImageQuality {
	/** No quality is known. */
	UNDEFINED,
	/** At least as wide as UHD (3840 pixels). */
	UHD
}
