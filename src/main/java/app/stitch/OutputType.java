package app.stitch;

/**
 * What the stitching tool makes of a folder of images; the tool takes the lower-case name.
 */
public enum OutputType {
	/** A folder of stitched images. */
	FOLDER,
	/** One stitched image. */
	SINGLE_IMAGE,
	/** A folder of tiles of a stitched image of UHD size. */
	STITCHED_UHD_FOLDER
}
