package unnamed;

/**
 * The kind of a licence.
 */
public enum LicenseType {

	/** No licence, or one that did not verify. */
	UNDEFINED,
	/** The standard licence. */
	STANDARD,
	/** The expert licence. */
	EXPERT,
	/** The Discover+ licence. */
	DISCOVERPLUS,
	/** The EDF standard licence. */
	EDFSTANDARD,
	/** The EDF advanced licence. */
	EDFAVANCEE,
	/** A distributor's licence: it covers any number of files. */
	DISTRIB;

	/** The short name of the type, as the CSV export names its column: the name in capitals. */
	public String getAbbreviation() {
		return name();
	}
}
