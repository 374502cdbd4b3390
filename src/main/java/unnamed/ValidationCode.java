package unnamed;

/**
 * The problems that the check of an image set can find; the results of a check hold each at its index.
 */
public enum ValidationCode {
	LocFileNotFound,
	LocFileEmpty,
	IMGFolderNotFound,
	MissingImages,
	EmptyImages,
	NoColoredImages;

	private static volatile String token;

	/** The slot of the code in the results of a check. */
	public int getIndex() {
		return ordinal();
	}

	/** The token the checks have set, or null before the first check. */
	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		ValidationCode.token = token;
	}
}
