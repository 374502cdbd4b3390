package unnamed;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * The kind of a scan or image file, told by its extension. Licences meter the primary kinds (scans) and the
 * secondary kinds (images) under two features.
 */
public enum RequirementKind {

	UNDEFINED(false, false),
	PTX(true, false, "ptx"),
	E57(true, false, "e57"),
	E57RGBBW(true, false),
	POI(true, false, "poi"),
	PANO(false, true, "jpg", "jpeg", "png", "tif", "tiff"),
	UHD(false, true);

	private final boolean primary;
	private final boolean secondary;
	private final String[] extensions;

	RequirementKind(boolean primary, boolean secondary, String... extensions) {
		this.primary = primary;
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

	/** Whether {@code kind} is a primary (scan) kind. */
	public static boolean isPrimary(RequirementKind kind) {
		return kind != null && kind.primary;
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
