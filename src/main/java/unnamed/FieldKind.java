package unnamed;

import java.util.Locale;
import java.util.Set;

/**
 * The kinds of files a project node takes in an import, known by their extensions; the files of each kind are kept
 * in the node's properties under the kind's {@link #key()}.
 */
public enum FieldKind {
	IMAGE("png", "jpg", "jpeg", "tif", "tiff", "bmp", "gif"),
	POINTS("txt", "csv", "pts", "xyz"),
	MODEL("obj", "stl", "ply", "e57", "las", "laz");

	private final Set<String> extensions;

	FieldKind(String... extensions) {
		this.extensions = Set.of(extensions);
	}

	/** The kind of the file named {@code fileName} (by its extension, ignoring case), or null for another file. */
	public static FieldKind of(String fileName) {
		int dot = fileName.lastIndexOf('.');
		String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
		for (FieldKind kind : values())
			if (kind.extensions.contains(extension))
				return kind;
		return null;
	}

	/** The key under which a node keeps the files of this kind. */
	public String key() {
		return name().toLowerCase(Locale.ROOT);
	}
}
