package unnamed;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The model file formats the program reads and writes; a file is of a format when its name ends
 * in the format's extension (its name in lower case). MSZ and VSZ models carry their own units and
 * placement; OBJ and RVM files are plain geometry (OBJ with Y up), placed by the import settings.
 */
public enum ExportFormat implements Importer {
	MSZ("MSZ model"),
	VSZ("VSZ model"),
	OBJ("Wavefront OBJ"),
	RVM("AVEVA RVM");

	private final String description;

	ExportFormat(String description) {
		this.description = description;
	}

	/** The extension of the format's files, with its dot. */
	private String suffix() {
		return "." + name().toLowerCase(Locale.ROOT);
	}

	/** Whether the file's name ends in this format's extension. */
	@Override
	public boolean matches(File file) {
		return file != null && file.getName().toLowerCase(Locale.ROOT).endsWith(suffix());
	}

	/** Whether the matcher stands for files of this format (its suffix is this format's extension). */
	public boolean matches(FileMatcher matcher) {
		return matcher != null && suffix().equalsIgnoreCase(matcher.getSuffix());
	}

	/**
	 * Adds file-chooser filters: one for this format, or with {@code allFormats} one for every format.
	 * Each format that gets a filter is also added to {@code accepted}.
	 */
	public void addFilters(boolean allFormats, List<FileFilter> filters, List<Object> accepted) {
		for (ExportFormat format : allFormats ? values() : new ExportFormat[]{this}) {
			filters.add(new FileNameExtensionFilter(format.description + " (*" + format.suffix() + ")",
					format.suffix().substring(1)));
			accepted.add(format);
		}
	}

	/** The type of the format's files: its extension. */
	@Override
	public FileEntry getType() {
		return new FileEntry(suffix());
	}

	/** Same as {@link #getType()}. */
	public FileEntry getDescriptor() {
		return getType();
	}

	/** OBJ files have Y up. */
	@Override
	public boolean isOptionSupported() {
		return this == OBJ;
	}

	/** Plain geometry files (OBJ, RVM) of the format may be read in any coordinate format. */
	@Override
	public boolean acceptsUserFormat(File file) {
		return matches(file) && isPlain();
	}

	@Override
	public boolean isUnitSelectable() {
		return isPlain();
	}

	@Override
	public boolean isApplySupported() {
		return isPlain();
	}

	/** Whether the files are plain geometry, without units or placement of their own. */
	private boolean isPlain() {
		return this == OBJ || this == RVM;
	}
}
