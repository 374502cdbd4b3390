package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * What a file dialog returned: whether the user approved it and the files chosen (one for a single choice).
 */
public class ChooserResult {

	private final boolean approved;
	private final List<File> files;

	/**
	 * @param approved whether the dialog was closed by its approve button
	 * @param files    the chosen files, in the order chosen; empty when none
	 */
	public ChooserResult(boolean approved, List<File> files) {
		this.approved = approved;
		this.files = files == null ? Collections.emptyList() : List.copyOf(files);
	}

	public boolean isApproved() {
		return approved;
	}

	/** Same as {@link #isApproved()}. */
	public boolean isConfirmed() {
		return approved;
	}

	/** The first chosen file, or null when none was chosen. */
	public File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	/** Same as {@link #getFile()}. */
	public File getSelectedFile() {
		return getFile();
	}

	/** All chosen files. */
	public List<File> getFiles() {
		return files;
	}
}
