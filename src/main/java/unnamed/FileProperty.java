package unnamed;

/**
 * The attributes of a file entry that views show ({@link FileEntry2#getProperty(FileProperty)}).
 */
public enum FileProperty {
	/** The status of the file, as its "status" attribute records it. */
	STATUS("status");

	private final String key;

	FileProperty(String key) {
		this.key = key;
	}

	/** The key of the attribute. */
	public String getKey() {
		return key;
	}
}
