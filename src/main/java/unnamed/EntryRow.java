package unnamed;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.io.FilenameUtils;

/**
 * A row of a table of image files to work on: the source file with its format code, kind and image type, and the
 * progress and status of the work done on it.
 */
public class EntryRow implements FileEntry4 {

	private File sourceFile;
	private final int format;
	private final EntryState options;
	private final ImageFormat imageType;
	private volatile int progress;
	private volatile String status = "";
	private int id;
	private RequirementKind type = RequirementKind.UNDEFINED;
	private String newName;
	private String comment = "";
	private volatile int statusCode = RowStatus.READY.code();
	private volatile int resultCode;
	private final PropertyChangeListener progressListener = e -> {
		if ("progress".equals(e.getPropertyName())) {
			setProgress((Integer) e.getNewValue());
		}
	};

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

	/** A row renaming {@code sourceFile}, at the position (and number) {@code id}. */
	EntryRow(File sourceFile, int id) {
		this(sourceFile, 0, null, null);
		this.id = id;
		this.type = RequirementKind.ofExtension(getExtension());
		this.newName = sourceFile.getName();
		this.progress = -1;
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

	/** Same as {@link #setProgress(int)}. */
	@Override
	public void setState(int progress) {
		setProgress(progress);
	}

	/** Sets what the work on the row does now. */
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return sourceFile.getName() + " " + progress + "% " + status;
	}

	/** The control-flow flag read by the dialogs: that of {@link FileLocator#getFlags()}. */
	public static int[] u() {
		return FileLocator.getFlags();
	}

	/**
	 * The rows renaming {@code file} (for a folder: each file in it, in name order), numbered from {@code ro} on;
	 * files that {@code table} holds already are left out. The options are those of {@link #applyOptions}.
	 */
	public static List<EntryRow> createRows(File file, RenameOptions ro, Settings5 settings, FileTableModel3 table,
			boolean prefix, boolean suffix, boolean numbering, boolean upperCase, boolean position, boolean extension) {
		File[] files = file.isDirectory() ? file.listFiles(File::isFile) : new File[] { file };
		List<EntryRow> result = new ArrayList<>();
		if (files == null) {
			return result;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (!f.isFile() || table != null && table.contains(f.toPath())) {
				continue;
			}
			EntryRow row = new EntryRow(f, ro.get());
			row.applyOptions(ro.get(), prefix, suffix, numbering, upperCase, position, extension);
			ro.increment();
			result.add(row);
		}
		return result;
	}

	/**
	 * Makes the new name from the original one: {@code upperCase} puts the name in capitals; with {@code numbering}
	 * the number goes before the name ({@code prefix}), after it ({@code suffix}), or stands alone (neither);
	 * {@code position} pads the number to four digits; {@code extension} keeps the file's extension.
	 */
	public void applyOptions(int number, boolean prefix, boolean suffix, boolean numbering, boolean upperCase,
			boolean position, boolean extension) {
		this.id = number;
		String name = FilenameUtils.getBaseName(sourceFile.getName());
		if (upperCase) {
			name = name.toUpperCase(Locale.ROOT);
		}
		if (numbering) {
			String n = position ? String.format("%04d", number) : Integer.toString(number);
			if (prefix) {
				name = n + "_" + name;
			}
			if (suffix) {
				name = name + "_" + n;
			}
			if (!prefix && !suffix) {
				name = n;
			}
		}
		String ext = getExtension();
		newName = extension && !ext.isEmpty() ? name + "." + ext : name;
	}

	/**
	 * The rows of {@code rows} (other than {@code except}) whose new names are taken by another row, ignoring case;
	 * their status becomes DUPLICATENAME, and a row so marked before that no longer clashes is READY again.
	 */
	public static List<EntryRow> findDuplicates(List<EntryRow> rows, EntryRow except) {
		return mark(rows, except, r -> r.getNewName().toLowerCase(Locale.ROOT), RowStatus.DUPLICATENAME);
	}

	/** Same as {@link #findDuplicates} for the rows sharing a position (number): status DUPLICATEPOSITION. */
	public static List<EntryRow> findDuplicatePositions(List<EntryRow> rows, EntryRow except) {
		return mark(rows, except, r -> Integer.toString(r.getId()), RowStatus.DUPLICATEPOSITION);
	}

	private static List<EntryRow> mark(List<EntryRow> rows, EntryRow except,
			Function<EntryRow, String> key, RowStatus status) {
		Map<String, Integer> counts = new HashMap<>();
		for (EntryRow r : rows) {
			if (r != except) {
				counts.merge(key.apply(r), 1, Integer::sum);
			}
		}
		List<EntryRow> result = new ArrayList<>();
		for (EntryRow r : rows) {
			if (r == except) {
				continue;
			}
			if (counts.get(key.apply(r)) > 1) {
				r.statusCode = status.code();
				result.add(r);
			} else if (r.statusCode == status.code()) {
				r.statusCode = RowStatus.READY.code();
			}
		}
		return result;
	}

	/** Makes the folder {@code dir} and its parents when missing. */
	public static void ensureDirectory(Path dir) throws IOException {
		Files.createDirectories(dir);
	}

	public Path getPath() {
		return sourceFile.toPath();
	}

	@Override
	public void setPath(String path) {
		sourceFile = new File(path);
	}

	@Override
	public String getFilePath() {
		Path parent = getPath().toAbsolutePath().getParent();
		return parent == null ? "" : parent.toString();
	}

	@Override
	public String getFileName() {
		return getName();
	}

	@Override
	public String getFileExt() {
		return getExtension();
	}

	@Override
	public String getOutputName() {
		return getNewName();
	}

	@Override
	public void setOutputName(String name) {
		newName = name;
	}

	/** The file's name. */
	public String getName() {
		return sourceFile.getName();
	}

	/** Same as {@link #getName()}: the name before renaming. */
	public String getOriginalName() {
		return getName();
	}

	/** The name the file is copied under. */
	public String getNewName() {
		return newName == null ? getName() : newName;
	}

	/** The extension of the file, without the dot. */
	public String getExtension() {
		return FilenameUtils.getExtension(sourceFile.getName());
	}

	@Override
	public File getFile() {
		return sourceFile;
	}

	@Override
	public String getDisplayPath() {
		return sourceFile.getPath();
	}

	@Override
	public RequirementKind getType() {
		return type;
	}

	@Override
	public RequirementKind getFileType() {
		return type;
	}

	@Override
	public void setFileType(RequirementKind type) {
		this.type = type;
	}

	/** The position (number) of the row. */
	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	/** Same as {@link #getId()}. */
	@Override
	public int getPosition() {
		return id;
	}

	@Override
	public void setPosition(String position) {
		id = Integer.parseInt(position.trim());
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public void setStatus(int statusCode) {
		this.statusCode = statusCode;
	}

	/** The row's status as text. */
	@Override
	public String getStatus() {
		return RowStatus.of(statusCode).toString();
	}

	@Override
	public String getComment() {
		return comment;
	}

	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}

	/** The work on the row: its progress in percent and what it does now. */
	public String getStateLabel() {
		return progress < 0 ? status : progress + "% " + status;
	}

	/** Same as {@link #getStateLabel()}. */
	@Override
	public String getState() {
		return getStateLabel();
	}

	/** The progress in percent, -1 before the work starts. */
	public int getProgress() {
		return progress;
	}

	/** 1 when the file was copied, 0 otherwise. */
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/** Takes the "progress" events of the worker on the row into the row. */
	public PropertyChangeListener getProgressListener() {
		return progressListener;
	}
}
