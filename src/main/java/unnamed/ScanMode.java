package unnamed;

/**
 * Which images a scan of a folder takes: the scan images, the UHD images ({@link FileEntry2#isUhd()}),
 * or both kinds, either as a plain set or as scan and UHD images shown one over the other.
 */
public enum ScanMode {
	/** The scan images only. */
	SCAN,
	/** The UHD images only. */
	UHD,
	/** Images of both kinds. */
	BOTH,
	/** Scan and UHD images together, one shown over the other. */
	SCANUHD;

	/** Whether a scan in this mode takes the entry. */
	public boolean accepts(FileEntry2 entry) {
		switch (this) {
		case SCAN:
			return !entry.isUhd();
		case UHD:
			return entry.isUhd();
		default:
			return true;
		}
	}
}
