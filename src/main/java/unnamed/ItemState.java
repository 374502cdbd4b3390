package unnamed;

/**
 * What an import would do with a file of the import folder: add it (new), replace the older copy in the workspace
 * (outdated), or take away the copy whose source is gone (deleted). Files that are alike in both are unchanged.
 * A document is up to date once it was saved.
 */
public enum ItemState {
	NEW, OUTDATED, DELETED, UNCHANGED,
	/** A document that was saved as it is shown. */
	UP_TO_DATE;

	/** The place of this state in the counts of {@link ImportModel#countByState(boolean)}. */
	public int countIndex() {
		return ordinal();
	}
}
