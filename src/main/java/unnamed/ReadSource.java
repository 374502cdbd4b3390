package unnamed;

import java.nio.file.Path;

/**
 * Where {@link ItemParser} reads an item from: its data (lines, a property map, a binary stream or a reader of
 * lines) with the document it goes into and the versions of the files.
 */
public class ReadSource {

	final Object data;
	final Document3 document;
	final boolean noFollow;
	final String oldVersion;
	final String newVersion;
	final Path archive;
	/** The type id of the item, set by the factory that reads it. */
	int id = -1;

	public ReadSource(Object data, Document3 document, boolean noFollow, String oldVersion, String newVersion, Path archive) {
		this.data = data;
		this.document = document;
		this.noFollow = noFollow;
		this.oldVersion = oldVersion;
		this.newVersion = newVersion;
		this.archive = archive;
	}
}
