package unnamed;

/**
 * An image planned for a project ({@link ExportPlanner#plan}): the image file and the name of the image node it
 * goes below (null for the top of the project).
 */
public class ExportItem {

	/** The name of the node the image goes below, or null. */
	public final String key;
	/** The image file. */
	public final FileEntry2 source;

	public ExportItem(String key, FileEntry2 source) {
		this.key = key;
		this.source = source;
	}

	@Override
	public String toString() {
		return (key != null ? key + "/" : "") + source.getName();
	}
}
