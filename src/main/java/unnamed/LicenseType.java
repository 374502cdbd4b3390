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

	/** The name of the type as the header of a licence file holds it. */
	public String getLabel() {
		return name();
	}

	/** The {@link Messages} key of the type's name as windows show it. */
	public String getDisplayName() {
		return "license." + name().toLowerCase();
	}

	/** Whether {@code type} is the extended licence, which is read from its own file next to the program. */
	public static boolean isExtended(LicenseType type) {
		return type == EDFAVANCEE;
	}

	/** The type that the first line of a licence file's {@code text} names, or {@link #UNDEFINED} for none. */
	public static LicenseType fromHeader(String text) {
		String header = text == null ? "" : text.split("\\R", 2)[0];
		LicenseType found = UNDEFINED;
		for (LicenseType type : values()) {
			if (type != UNDEFINED && header.contains(type.getLabel()) && type.getLabel().length() > found.getLabel().length())
				found = type;
		}
		return found;
	}
}
