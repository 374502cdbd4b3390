package unnamed;

/**
 * How far a scan of a project ({@link ScanItem}) is processed.
 */
public enum ScanStatus {
	/** Imported, not converted yet. */
	UNCONVERTED,
	/** A patch over another scan; it is not published on its own. */
	PATCH,
	/** A locator taken as it was scanned. */
	LOC_RAW,
	/** Copied or moved to the published folder tree. */
	PUBLISHED,
	/** Its data exported. */
	DE
}
