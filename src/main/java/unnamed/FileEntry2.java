package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.function.Predicate;

import Services.Matrix3;
import Services.Point32;

import imaging.Binding;

/**
 * An image entry: an image file on disk, the names the files of its variants get ({@link Names}), the
 * reader of those variants ({@link ImageReader2}), and the attributes set on it while it is processed,
 * kept in its property map.
 * <p>
 * An entry can also stand without a file (made empty, or with a name only); it then has no names and
 * no reader.
 */
public class FileEntry2 {

	/** The width from which an image counts as UHD (3840 x 2160). */
	private static final int UHD_WIDTH = 3840;

	private final Path path;
	private final String name;
	private final Names names;
	private final PropertyMap properties = new PropertyMap();
	private String baseName;
	private ImageReader2 reader;
	private Dimension size;

	/** An entry without a file or name. */
	public FileEntry2() {
		this((String) null);
	}

	/** An entry of that name, without a file. */
	public FileEntry2(String name) {
		this.path = null;
		this.name = name;
		this.names = null;
	}

	/**
	 * The entry of the image file at {@code path}.
	 *
	 * @param names the names of its variant files; null for the ones its path gives
	 */
	public FileEntry2(Path path, Names names) {
		this.path = path.toAbsolutePath().normalize();
		this.names = names != null ? names : new Names(this.path);
		this.name = this.names.getStem();
	}

	/**
	 * The entry of the image file at {@code path}.
	 *
	 * @param names the names of its variant files; null for the ones its path gives
	 * @param check whether the file must exist
	 * @throws IllegalArgumentException when it must and does not
	 */
	public FileEntry2(Path path, Names names, boolean check) {
		this(path, names);
		if (check && !Files.isRegularFile(this.path))
			throw new IllegalArgumentException("no such file: " + this.path);
	}

	/** Whether a path leads to an image file that the scanner takes (see {@link FileScanner#FILTER}). */
	public static Predicate<Path> imageFilter() {
		return p -> Files.isRegularFile(p) && FileScanner.FILTER.accept(p.toFile());
	}

	/** The text an export of the entry is marked with: the entry's file name ("" without a file). */
	public static String watermarkOf(FileEntry2 entry) {
		String fileName = entry.getFileName();
		return fileName != null ? fileName : "";
	}

	/** The image file, or null. */
	public Path getPath() {
		return path;
	}

	/** Same as {@link #getPath()}. */
	public Path getSourcePath() {
		return path;
	}

	/** The folder the image file is in, or null. */
	public Path getDirectory() {
		return path != null ? path.getParent() : null;
	}

	/** The folder the files of its variants go in (see {@link Names#getFolder()}), or null. */
	public Path getFolder() {
		return names != null ? names.getFolder() : null;
	}

	/** The name: the image file's name without its extension; null for an entry without file or name. */
	public String getName() {
		return name;
	}

	/** Same as {@link #getName()}. */
	public String getImageName() {
		return name;
	}

	/** Same as {@link #getName()}. */
	public String getDisplayName() {
		return name;
	}

	/** The image file's name with its extension, or null. */
	public String getFileName() {
		return path != null ? path.getFileName().toString() : null;
	}

	/** The name the files made from the entry are based on: the name, unless another was set. */
	public String getBaseName() {
		return baseName != null ? baseName : name;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	/** A line that tells the entry in lists: its file, or its name when it has none. */
	public String describe() {
		return path != null ? path.toString() : String.valueOf(name);
	}

	/** The names of its variant files, or null. */
	public Names getNames() {
		return names;
	}

	/** Same as {@link #getNames()}: the tile layout a tiler writes goes in their metadata. */
	public Names getTileInfo() {
		return names;
	}

	/** The reader of its variants, made on first use; null for an entry without a file. */
	public synchronized ImageReader2 getReader() {
		if (reader == null && path != null)
			reader = new ImageReader2(path);
		return reader;
	}

	/** Attaches a user of the pixels of the original (nothing for an entry without a file). */
	public void attach(Binding<BufferedImage> binding) {
		ImageReader2 r = getReader();
		if (r != null)
			r.getBuffer(ExportVariant.ORIGINAL).attach(binding);
	}

	/** Detaches a user of the pixels of the original. */
	public void detach(Binding<BufferedImage> binding) {
		ImageReader2 r = getReader();
		if (r != null)
			r.getBuffer(ExportVariant.ORIGINAL).detach(binding);
	}

	/** The format of the image file, as the ordinal of its {@link ImageFormat}. */
	public int getFormat() {
		return path != null ? ImageFormat.forFile(path.toFile()).ordinal() : ImageFormat.UNKNOWN.ordinal();
	}

	/** The width of the image in pixels, 0 when it cannot be read. */
	public int getWidth() {
		return size().width;
	}

	/** The height of the image in pixels, 0 when it cannot be read. */
	public int getHeight() {
		return size().height;
	}

	/** The middle of the image, in pixels. */
	public Point32 getCenter() {
		return new Point32(getWidth() / 2.0, getHeight() / 2.0, 0);
	}

	/** Whether the image is UHD: {@link #UHD_WIDTH} pixels wide or more. */
	public boolean isUhd() {
		return getWidth() >= UHD_WIDTH;
	}

	/** Whether the entry has no image file to read. */
	public boolean isInvalid() {
		return path == null || !Files.isRegularFile(path) || size().width == 0;
	}

	/** Whether the image was split into tiles (see {@link #setTiled}). */
	public boolean isSplit() {
		return properties.getBoolean("tiled", false);
	}

	/** Whether the entry can have the variant: the original always, a tile only when it was split. */
	public boolean supports(ExportVariant variant) {
		if (variant.isTile())
			return isSplit();
		return variant.equals(ExportVariant.ORIGINAL) || variant.getKind().isSupported();
	}

	/** The bytes the files of the variants take on disk (a variant without a file counts 0). */
	public long getSize(ExportVariant[] variants) {
		ImageReader2 r = getReader();
		if (r == null)
			return 0;
		long total = 0;
		for (ExportVariant variant : variants) {
			Path file = r.getPath(variant);
			try {
				if (Files.isRegularFile(file))
					total += Files.size(file);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return total;
	}

	/** The attributes of the entry. */
	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	/** Sets an attribute; {@code modified} marks the entry as changed. */
	public void setProperty(String key, Object value, boolean modified) {
		properties.put(key, value);
		if (modified)
			setModified(true);
	}

	/** Records the number of the step the entry was processed in. */
	public void setStep(int step) {
		properties.put("step", step);
	}

	/** Records the mode the entry was processed in. */
	public void setMode(int mode) {
		properties.put("mode", mode);
	}

	/** Records the highest level of the image. */
	public void setMaxValue(int maxValue) {
		properties.put("maxValue", maxValue);
	}

	public void setComment(String comment) {
		properties.put("comment", comment);
	}

	public void setTimestamp(Date timestamp) {
		properties.put("timestamp", timestamp);
	}

	public void setOrientation(Matrix3 orientation) {
		properties.put("orientation", orientation);
	}

	/** Records whether the image was split into tiles. */
	public void setTiled(boolean tiled) {
		properties.put("tiled", tiled);
	}

	/** Records whether the entry has changes not yet saved. */
	public void setModified(boolean modified) {
		properties.put("modified", modified);
	}

	private synchronized Dimension size() {
		if (size == null) {
			Dimension read = path != null && Files.isRegularFile(path) ? ImageIoUtil.readSize(path.toFile()) : null;
			size = read != null ? read : new Dimension();
		}
		return size;
	}
}
