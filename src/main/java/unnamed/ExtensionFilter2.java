package unnamed;

/**
 * A file chooser filter for one extension (without its dot, ignoring case): it shows folders and the files that
 * have it, under a description; an {@link ExtensionFilter3} of that one file type.
 */
public class ExtensionFilter2 extends ExtensionFilter3 {

	public ExtensionFilter2(String description, String extension) {
		super(description, new FileEntry(extension));
	}
}
