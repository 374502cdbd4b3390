package unnamed;

/**
 * Closes the log of an import ({@link ImportItem#getLog()}) when it ends: finished, or failed with a reason.
 */
public class Cleaner {

	private final ImportItem item;

	/** Closes the log of {@code item}. */
	public Cleaner(ImportItem item) {
		this.item = item;
	}

	/** The import ended well. */
	public void finish() {
		item.getLog().finish();
	}

	/** The import failed for {@code reason}. */
	public void fail(String reason) {
		item.getLog().fail(reason);
	}
}
