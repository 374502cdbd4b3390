package unnamed;

/**
 * Cuts file names.
 */
public final class FileNameUtil {

	private FileNameUtil() {
	}

	/** {@code name} without the part from the last {@code separator} on; unchanged when it has none. */
	public static String stripExtension(String name, String separator) {
		int index = separator.isEmpty() ? -1 : name.lastIndexOf(separator);
		return index < 0 ? name : name.substring(0, index);
	}
}
