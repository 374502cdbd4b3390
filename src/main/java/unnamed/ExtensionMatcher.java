package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * The test of files by one suffix of their names, in any case.
 */
public class ExtensionMatcher implements FileMatcher {

	private final String suffix;

	/** The matcher of the names that end in {@code suffix} (with its dot). */
	public ExtensionMatcher(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public boolean matches(File file) {
		return file.getName().toLowerCase(Locale.ROOT).endsWith(suffix.toLowerCase(Locale.ROOT));
	}

	@Override
	public String getSuffix() {
		return suffix;
	}
}
