package model;

/**
 * The kind of an image recorded in a project's exports; UNDEFINED while the exporting code does not know it.
 */
public enum ImageKind {
	/** Not known. */
	UNDEFINED
}
