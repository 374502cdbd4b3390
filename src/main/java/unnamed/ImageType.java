package unnamed;

/**
 * What an image node of a project stands for.
 */
public enum ImageType {
	/** A photo or page made from an image file. */
	IMAGE,
	/** A key plan: a plan at a height of the project, where its sections are cut. */
	KEYPLAN
}
