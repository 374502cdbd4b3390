package unnamed;

/**
 * The test of files by one suffix of their names, in any case: the {@link FileEntry} of that suffix.
 */
public class ExtensionMatcher extends FileEntry {

	/** The matcher of the names that end in {@code suffix} (with its dot). */
	public ExtensionMatcher(String suffix) {
		super(suffix);
	}
}
