package unnamed;

/**
 * The kinds of content a project keeps, each in a folder of its own (see {@link NodeCopier#getFolder}), and the
 * kind of files a project file lists.
 */
public enum VersionInfo2 {
	/** Model files imported into the project. */
	ImportedFiles,
	/** Tag elements. */
	TagElements,
	/** Subscribed data. */
	Subscriptions,
	/** The results of validation runs. */
	ValidationProcess,
	/** DAC elements. */
	DacElements,
	/** Files loaded whenever the project is opened. */
	AutoloadFiles;

	/** The number of this kind. */
	public int value() {
		return ordinal();
	}

	/**
	 * The title of this kind of content, the label of the project folder that holds it: the text of the key "kind."
	 * and the kind's name.
	 */
	public String getTitle() {
		return Messages.get("kind." + name());
	}

	/**
	 * The format version that content of this kind is written in: the version of the program (from its jar's
	 * manifest), or "dev" when it runs from unpacked classes.
	 */
	public String getVersion() {
		String version = VersionInfo2.class.getPackage().getImplementationVersion();
		return version != null ? version : "dev";
	}

	/**
	 * The kind of content {@code body} is part of: that of the project folder it lies in (the nearest part labelled
	 * with a kind's title), or imported files when it lies in none.
	 */
	public static VersionInfo2 fromBody(BodyPart body) {
		for (BodyPart part = body; part != null; part = part.getParentPart()) {
			for (VersionInfo2 kind : values()) {
				if (kind.getTitle().equals(part.getLabel()))
					return kind;
			}
		}
		return ImportedFiles;
	}
}
