package unnamed;

import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The image file formats the application writes: their file extensions and ImageIO format name, and file
 * names made with them.
 */
public enum ImageFormat {

	/** Lossless PNG. */
	PNG("png", ".png"),
	/** JPEG, written without alpha. */
	JPG("jpeg", ".jpg", ".jpeg"),
	/** A file that is none of the formats above. */
	UNKNOWN(null);

	private final String formatName;
	private final String[] extensions;

	ImageFormat(String formatName, String... extensions) {
		this.formatName = formatName;
		this.extensions = extensions;
	}

	/** The file extension with its dot, such as ".png" ("" for UNKNOWN). */
	public String getExtension() {
		return extensions.length == 0 ? "" : extensions[0];
	}

	/** Same as {@link #getExtension()}. */
	public String extension() {
		return getExtension();
	}

	/** The ImageIO format name (null for UNKNOWN). */
	public String formatName() {
		return formatName;
	}

	/** Whether ImageIO can read and write this format. */
	public boolean isSupported() {
		return formatName != null && ImageIO.getImageReadersByFormatName(formatName).hasNext()
				&& ImageIO.getImageWritersByFormatName(formatName).hasNext();
	}

	/** The format a file of this format is converted to: JPEG for PNG, lossless PNG for the others. */
	public ImageFormat outputFormat() {
		return this == PNG ? JPG : PNG;
	}

	/** The format a file is converted to when this format cannot be written: lossless PNG. */
	public ImageFormat fallbackFormat() {
		return PNG;
	}

	private boolean hasExtension(String name) {
		String lower = name.toLowerCase(Locale.ROOT);
		for (String ext : extensions) {
			if (lower.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The name with this format's extension: a name that has one already is kept; otherwise the extension is
	 * appended, after taking off the name's own extension when {@code replace} is set.
	 */
	public String withExtension(String name, boolean replace) {
		if (hasExtension(name)) {
			return name;
		}
		String base = name;
		if (replace) {
			int dot = name.lastIndexOf('.');
			int separator = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
			if (dot > separator + 1) {
				base = name.substring(0, dot);
			}
		}
		return base + getExtension();
	}

	/** Same as {@link #withExtension(String, boolean)}. */
	public String toFileName(String name, boolean replace) {
		return withExtension(name, replace);
	}

	/** The file next to {@code source} named after it with this format's extension (see {@link #withExtension}). */
	public File outputFile(File source, boolean replace) {
		return new File(source.getAbsoluteFile().getParentFile(), withExtension(source.getName(), replace));
	}

	/** The format of a file name or path by its extension; UNKNOWN when it has none of the known ones. */
	public static ImageFormat fromName(String name) {
		if (name != null) {
			for (ImageFormat format : values()) {
				if (format != UNKNOWN && format.hasExtension(name)) {
					return format;
				}
			}
		}
		return UNKNOWN;
	}

	/** The format of a file by its extension. */
	public static ImageFormat forFile(File file) {
		return fromName(file.getName());
	}

	/** The format named by an action command ({@link #toString()} of a format, or a file name); UNKNOWN else. */
	public static ImageFormat fromActionCommand(String command) {
		for (ImageFormat format : values()) {
			if (format.toString().equalsIgnoreCase(command)) {
				return format;
			}
		}
		return fromName(command);
	}
}
