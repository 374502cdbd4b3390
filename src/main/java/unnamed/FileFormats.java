package unnamed;

/**
 * The families of file formats items are exported in, each with its code and file name extension.
 */
public enum FileFormats {
	/** The program's own item format. */
	NATIVE(1, ".itm");

	private final int code;
	private final String extension;

	FileFormats(int code, String extension) {
		this.code = code;
		this.extension = extension;
	}

	/** The code of the family, as format sets hold it. */
	public int getCode() {
		return code;
	}

	/** Whether {@code fileName} ends with the family's extension (in any case). */
	public boolean matches(String fileName) {
		return fileName != null && fileName.toLowerCase().endsWith(extension);
	}
}
