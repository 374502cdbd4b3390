package unnamed;

import java.nio.file.Path;

/**
 * A version of a model file kept with the parts converted from it ({@link BodyPart#setVersionData}): the file, the
 * kind of content it was read as and the document it went into, with its label, the converted data and what the
 * conversion came from and was made by.
 */
public class VersionData {

	private final Path file;
	private final VersionInfo2 kind;
	private final Document3 document;
	/** The label of the version. */
	public String label;
	/** The converted model stream. */
	public byte[] data;
	/** What the model was converted from, and what converted it (see {@link NameResolver#getPrimaryInfo()}). */
	public String primaryInfo;
	public String secondaryInfo;
	/** Whether the data was converted anew. */
	public boolean modified;

	public VersionData(Path file, VersionInfo2 kind, Document3 document) {
		this.file = file;
		this.kind = kind;
		this.document = document;
	}

	/** The version as the header of a model stream keeps it (see {@link PropertyReader#serialize}). */
	public PropertyMap toPropertyMap() {
		PropertyMap map = new PropertyMap();
		map.put("file", file.toString());
		map.put("kind", kind.name());
		map.put("document", document != null ? document.getName() : null);
		map.put("label", label);
		map.put("primaryInfo", primaryInfo);
		map.put("secondaryInfo", secondaryInfo);
		map.put("modified", modified);
		map.put("data", data);
		return map;
	}
}
