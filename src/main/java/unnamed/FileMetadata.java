package unnamed;

import java.util.HashMap;

/**
 * The metadata of a file found by a scan: named values, empty when the file is recorded.
 */
public class FileMetadata {

	/** A new, empty set of metadata. */
	public static HashMap<String, String> create() {
		return new HashMap<>();
	}
}
