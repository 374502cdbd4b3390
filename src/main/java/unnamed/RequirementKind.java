package unnamed;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * The kind of a scan or image file, told by its extension. Licences meter the secondary kinds (images) under one
 * feature and every other kind, an unknown one too, as a primary kind (scan) under the other: no file goes unmetered.
 */
public enum RequirementKind {

	UNDEFINED(false),
	PTX(false, "ptx"),
	E57(false, "e57"),
	E57RGBBW(false),
	POI(false, "poi"),
	PANO(true, "jpg", "jpeg", "png", "tif", "tiff"),
	UHD(true);

	private final boolean secondary;
	private final String[] extensions;

	RequirementKind(boolean secondary, String... extensions) {
		this.secondary = secondary;
		this.extensions = extensions;
	}

	/** The kind of a file with the extension {@code ext}, UNDEFINED when none has it. */
	public static RequirementKind ofExtension(String ext) {
		String e = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
		for (RequirementKind k : values()) {
			for (String x : k.extensions) {
				if (x.equals(e)) {
					return k;
				}
			}
		}
		return UNDEFINED;
	}

	/** Whether {@code kind} is metered as a primary (scan) kind: every kind that is not secondary, unknown ones too. */
	public static boolean isPrimary(RequirementKind kind) {
		return !isSecondary(kind);
	}

	/** Whether {@code kind} is a secondary (image) kind. */
	public static boolean isSecondary(RequirementKind kind) {
		return kind != null && kind.secondary;
	}

	/** Selects the rows of a primary kind. */
	public static Predicate<EntryRow> primaryFilter() {
		return row -> isPrimary(row.getType());
	}

	/** Selects the rows of a secondary kind. */
	public static Predicate<EntryRow> secondaryFilter() {
		return row -> isSecondary(row.getType());
	}
}
