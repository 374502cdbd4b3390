package unnamed;

/**
 * The kinds of content a project keeps, each in a folder of its own (see {@link NodeCopier#getFolder}), and the
 * kind of files a project file lists.
 */
public enum VersionInfo2 {
	/** Model files imported into the project. */
	ImportedFiles("Imported files"),
	/** Tag elements. */
	TagElements("Tags"),
	/** Subscribed data. */
	Subscriptions("Subscriptions"),
	/** The results of validation runs. */
	ValidationProcess("Validation"),
	/** DAC elements. */
	DacElements("DAC elements"),
	/** Files loaded whenever the project is opened. */
	AutoloadFiles("Autoload files");

	private final String title;

	VersionInfo2(String title) {
		this.title = title;
	}

	/** The title of this kind of content: the label of the project folder that holds it. */
	public String getTitle() {
		return this.title;
	}

	/**
	 * The format version that content of this kind is written in: the version of the program (from its jar's
	 * manifest), or "dev" when it runs from unpacked classes.
	 */
	public String getVersion() {
		String version = VersionInfo2.class.getPackage().getImplementationVersion();
		return version != null ? version : "dev";
	}
}
