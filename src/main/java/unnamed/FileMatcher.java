package unnamed;

import java.io.File;

/**
 * A test on files by the suffix of their names.
 */
public interface FileMatcher {

	/** The matcher of no file, with an empty suffix. */
	FileMatcher EMPTY = new FileMatcher() {
		@Override
		public boolean matches(File file) {
			return false;
		}

		@Override
		public String getSuffix() {
			return "";
		}
	};

	/** Whether the file is one this matcher accepts. */
	boolean matches(File file);

	/** The suffix (extension with its dot) of the names this matcher accepts. */
	String getSuffix();
}
