package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * A row of a table of image files to work on: the source file with its format code, kind and image type, and the
 * progress and status of the work done on it.
 */
public class EntryRow {

	private final File sourceFile;
	private final int format;
	private final EntryState options;
	private final ImageFormat imageType;
	private volatile int progress;
	private volatile String status = "";

	/**
	 * The row of {@code sourceFile}.
	 *
	 * @param format    the format code of the file's content
	 * @param options   the kind of the image
	 * @param imageType the type intermediate images of the row are written as
	 */
	public EntryRow(File sourceFile, int format, EntryState options, ImageFormat imageType) {
		this.sourceFile = sourceFile;
		this.format = format;
		this.options = options;
		this.imageType = imageType;
	}

	public File getSourceFile() {
		return sourceFile;
	}

	public int getFormat() {
		return format;
	}

	/** The name of the image: the file's name without its extension. */
	public String getImageName() {
		return FilenameUtils.getBaseName(sourceFile.getName());
	}

	public EntryState getOptions() {
		return options;
	}

	public ImageFormat getImageType() {
		return imageType;
	}

	/** Sets the progress of the work on the row, in percent. */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	/** Sets what the work on the row does now. */
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return sourceFile.getName() + " " + progress + "% " + status;
	}
}
