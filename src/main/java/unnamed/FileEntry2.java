package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import Services.Matrix3;
import Services.Point32;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Locatable;
import imaging.Binding;
import imaging.ImageQuality;
import imaging.LoadMode;

/**
 * An image entry: an image file on disk, the names the files of its variants get ({@link Names}), the
 * reader of those variants ({@link ImageReader2}), and the attributes set on it while it is processed,
 * kept in its property map.
 * <p>
 * An entry can also stand without a file (made empty, or with a name only); it then has no names and
 * no reader.
 */
public class FileEntry2 {

	/** The type of the file that describes an exported image of an entry, next to its tiles ({@code .xml}). */
	public static final FileEntry NAMING = new FileEntry(".xml");

	/** The width from which an image counts as UHD (3840 x 2160). */
	private static final int UHD_WIDTH = 3840;
	/** The attribute that keeps where the entry's image was taken from (a point). */
	public static final String ORIGIN = "origin";
	/** The file that keeps the attributes of an entry in its data folder. */
	public static final String ATTRIBUTE_FILE = "entry.properties";
	private static final String LOCATION_KEY = "location", ORIGINAL_KEY = "originalPath", STATUS_KEY = "status",
			UUID_KEY = "uuid", TRANSFORM_KEY = "transform", NORTH_KEY = "northAngle", ORIENTED_KEY = "oriented",
			HANDPICKED_KEY = "handpicked", HANDLE_KEY = "handle", INDEX_KEY = "treeIndex", COLOR_KEY = "color",
			KIND_KEY = "kind", QUALITY_KEY = "quality", OUTPUT_KEY = "output", ENABLED_KEY = "enabled";

	private final Path path;
	private final String name;
	private final Names names;
	private final PropertyMap properties = new PropertyMap();
	private String baseName;
	private ImageReader2 reader;
	private Dimension size;
	/** How far the entry's scan is processed (null for an entry that is no scan). */
	protected ScanStatus status;
	/** Whether the entry differs from the one it stands for (see {@link #updateModified()}). */
	protected boolean modified;
	/** An image an export keeps for the entry until its project is saved; the exports here keep none (null). */
	protected BufferedImage exportCache;
	private Project3 container;
	private Path attributeFile;
	private FileEntry2 linkedLocator;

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

	/** The format of the file {@code fileName}, by its extension: a format set of the families it matches. */
	public static FormatSet formatOf(String fileName) {
		return new FormatSet(Stream.of(FileFormats.values()).filter(family -> family.matches(fileName))
				.flatMapToInt(family -> IntStream.of(family.getCode(), 0)).toArray());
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

	/** The entry as the user sees it: labelled by its name, or in detail by its file, shown by its image node. */
	public ItemDescriptor getDescriptor() {
		return new ItemDescriptor() {
			@Override
			public String getLabel(boolean detailed) {
				return detailed ? describe() : String.valueOf(name);
			}

			@Override
			public Image2 getImage() {
				return findNode();
			}
		};
	}

	/** The image node of an open project that shows the entry, or null when none does. */
	private Image2 findNode() {
		Image2[] found = new Image2[1];
		for (Project3 project : Project3.getOpen()) {
			project.getImages().visit(image -> {
				if (image.getEntries().stream().anyMatch(entry -> entry.getId().equals(getId()))) {
					found[0] = image;
				}
				return found[0] == null;
			});
			if (found[0] != null) {
				break;
			}
		}
		return found[0];
	}

	/** Where a view of the entry looks: where it was taken (see {@link #getPosition()}). */
	public Point32 getAnchor() {
		return getPosition();
	}

	/** The project the entry lies in: that of the image node that shows it, or null when no open project shows it. */
	public CoordinateConverter getBounds() {
		Image2 node = findNode();
		return node != null ? node.getDocument() : null;
	}

	/** A line that tells the entry in lists: its file, or its name when it has none. */
	public String describe() {
		return path != null ? path.toString() : String.valueOf(name);
	}

	/** The names of its variant files, or null. */
	public Names getNames() {
		return names;
	}

	/** Same as {@link #getNames()}: the names of the files made from the entry (a stitched image, ...). */
	public Names getNaming() {
		return names;
	}

	/**
	 * The images that go together with this one (for stitching): the image files of its folder that the scanner
	 * takes, this one included, in name order. None for an entry without a file.
	 *
	 * @throws UncheckedIOException when the folder cannot be read
	 */
	public List<FileEntry2> getImages() {
		if (path == null)
			return List.of();
		try (Stream<Path> files = Files.list(path.getParent())) {
			return files.filter(imageFilter()).sorted().map(p -> new FileEntry2(p, null)).collect(Collectors.toList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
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

	/**
	 * Brings the buffers of the variants up to date as {@code mode} says: {@link LoadMode#RELOAD} reads their
	 * files again (after they were written). Nothing for an entry without a file.
	 */
	public void update(LoadMode mode, ExportVariant[] variants) {
		ImageReader2 r = getReader();
		if (r == null)
			return;
		for (ExportVariant variant : variants)
			r.getBuffer(variant, mode);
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

	/** Where the entry's image was taken from: its attribute {@value #ORIGIN}, else the origin of the world. */
	public Point32 getOrigin() {
		return properties.get(ORIGIN) instanceof Point32 origin ? origin : new Point32();
	}

	/** Whether the image is UHD: {@link #UHD_WIDTH} pixels wide or more. */
	public boolean isUhd() {
		return getWidth() >= UHD_WIDTH;
	}

	/** The kind of the entry's image: UHD when it is as wide as UHD, else an ordinary panorama. */
	public EntryState getOptions() {
		return isUhd() ? EntryState.UHD : EntryState.PANO;
	}

	/** The id of the entry: the path of its file, or its name when it has no file. */
	public String getId() {
		return path != null ? path.toString() : String.valueOf(name);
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

	/** The attribute {@code property} of the entry, or null. */
	public Object getProperty(FileProperty property) {
		return properties.get(property.getKey());
	}

	/** The entry of the folder the file is in. */
	public FileEntry2 getLocation() {
		return new FileEntry2(getDirectory(), null);
	}

	/** The entry of the data folder the file was loaded from ({@link App2#getSourceOf}). */
	public FileEntry2 getStore() {
		return App2.getSourceOf(this);
	}

	/** Whether the file may be read, or written for a view that writes ({@link ExportVariant#hasWrite()}). */
	public boolean isAllowed(ExportVariant view) {
		return path != null && (view.hasWrite() ? Files.isWritable(path) : Files.isReadable(path));
	}

	/** Same as {@link #isAllowed(ExportVariant)}. */
	public boolean isGranted(ExportVariant view) {
		return isAllowed(view);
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

	/** Records the caption of the image: a link the desktop opens. */
	public void setCaption(Desktop2 caption) {
		properties.put("caption", caption);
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

	/** Where the entry was taken, as its "position" attribute records it; the origin while none is recorded. */
	public Point32 getPosition() {
		Point32 position = properties.get("position");
		return position != null ? position : new Point32();
	}

	/** The point the axes of the entry start from: where it was taken (see {@link #getPosition()}). */
	public Point3d getBasePoint() {
		return new Point3d(getPosition());
	}

	/** The first axis of the entry's recorded orientation (its first column; the X axis while none is recorded). */
	public Vector3d getAxisVecT() {
		return axis(0);
	}

	/** The second axis of the entry's recorded orientation (see {@link #getAxisVecT()}). */
	public Vector3d getAxisVecU() {
		return axis(1);
	}

	/** The third axis of the entry's recorded orientation (see {@link #getAxisVecT()}). */
	public Vector3d getAxisVecV() {
		return axis(2);
	}

	private Vector3d axis(int column) {
		Matrix3 orientation = properties.get("orientation");
		Matrix3 m = orientation != null ? orientation : AngleCalculator.identity();
		return new Vector3d(m.getElement(0, column), m.getElement(1, column), m.getElement(2, column));
	}

	/** Records where the entry was taken (see {@link #getPosition()}). */
	public void setPosition(Point32 position) {
		properties.put("position", position);
	}

	/** Whether the entry is flagged (its "flagged" attribute). */
	public boolean isFlagged() {
		return properties.getBoolean("flagged", false);
	}

	/** Whether the file of the variant is on disk (never, for an entry without a file). */
	public boolean hasKind(ExportVariant variant) {
		ImageReader2 r = getReader();
		return r != null && Files.isRegularFile(r.getPath(variant));
	}

	/** The bytes the file of the variant takes on disk (0 without one). */
	public long sizeOf(ExportVariant variant) {
		return getSize(new ExportVariant[] { variant });
	}

	/**
	 * The folder that {@link #getRelativePath()} is taken from, as text ending in a name separator, so that the
	 * relative path appended to it names the file: {@code base}, or the folder of the image file when base is null;
	 * null for an entry without a file.
	 */
	public String resolvePath(Path base) {
		if (path == null)
			return null;
		return (base != null ? base : path.getParent()).toString() + File.separator;
	}

	/** The path of the image file relative to its folder (its name), or null. */
	public String getRelativePath() {
		return getFileName();
	}

	/**
	 * Copies the image file into a folder, as it is or compressed.
	 *
	 * @param folder        the folder the copy goes in (made when missing)
	 * @param compressLevel "" for a plain copy; else the copy is compressed, at this deflate level when it is a
	 *                      number from 0 to 9 (at the default level when it is other text)
	 * @param overwrite     whether an existing copy is written over; else it is kept and nothing is written
	 * @param removeSource  whether the image file is deleted once copied (a move)
	 * @param verify        whether the copy is read back and compared with the file; a copy that differs is not kept
	 * @param removeTarget  whether copies of the file in the folder in another form (plain or another archive
	 *                      format) are deleted, so the folder keeps one copy
	 * @param format        the archive format of a compressed copy: "zip", or "gz" / "gzip" (case ignored); its
	 *                      extension is added to the copy's name
	 * @param progress      told the percentage of the file copied so far
	 * @param limit         the largest file copied, in megabytes; 0 or less for no limit (a larger file is skipped)
	 * @return whether a copy was written
	 * @throws IOException when the entry has no file, the format is unknown, the copy fails or differs
	 */
	public boolean backup(String folder, String compressLevel, boolean overwrite, boolean removeSource,
			boolean verify, boolean removeTarget, String format, IntConsumer progress, double limit)
			throws IOException {
		if (path == null)
			throw new IOException("entry without a file: " + name);
		long size = Files.size(path);
		if (limit > 0 && size > limit * 1024 * 1024) {
			Log.logger.info("not copied, larger than {} MB: {}", limit, path);
			return false;
		}
		Path dir = Files.createDirectories(Path.of(folder));
		Path plain = Path.of(resolvePath(dir), getRelativePath());
		boolean compress = compressLevel != null && !compressLevel.isEmpty();
		String extension = compress ? archiveExtension(format) : "";
		Path target = plain.resolveSibling(plain.getFileName() + extension);
		if (removeTarget) {
			for (String other : new String[] { "", ".zip", ".gz" })
				if (!other.equals(extension))
					Files.deleteIfExists(plain.resolveSibling(plain.getFileName() + other));
		}
		if (Files.exists(target) && !overwrite)
			return false;
		int level = compressLevel != null && compressLevel.matches("[0-9]") ? Integer.parseInt(compressLevel)
				: Deflater.DEFAULT_COMPRESSION;
		Path temp = Files.createTempFile(dir, ".backup", ".part");
		try {
			try (InputStream in = Files.newInputStream(path);
					OutputStream out = archiveStream(Files.newOutputStream(temp), extension, level)) {
				byte[] buffer = new byte[64 * 1024];
				long done = 0;
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					progress.accept((int) (done * 100 / size));
				}
			}
			if (verify && checksum(Files.newInputStream(path)) != checksum(unarchiveStream(temp, extension)))
				throw new IOException("the copy differs from the file: " + target);
			Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
		} finally {
			Files.deleteIfExists(temp);
		}
		progress.accept(100);
		if (removeSource)
			Files.delete(path);
		return true;
	}

	/** The extension of a copy in the archive format (see {@link #backup}). */
	private static String archiveExtension(String format) throws IOException {
		String f = format == null ? "" : format.toLowerCase(Locale.ROOT);
		if (f.equals("zip"))
			return ".zip";
		if (f.equals("gz") || f.equals("gzip"))
			return ".gz";
		throw new IOException("unknown archive format: " + format);
	}

	/** Writes to {@code out} in the format of the extension ("" for plain): a zip holds the file as its one entry. */
	private OutputStream archiveStream(OutputStream out, String extension, int level) throws IOException {
		if (extension.equals(".zip")) {
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.setLevel(level);
			zip.putNextEntry(new ZipEntry(getFileName()));
			return zip;
		}
		if (extension.equals(".gz")) {
			return new GZIPOutputStream(out) {
				{
					def.setLevel(level);
				}
			};
		}
		return out;
	}

	/** Reads the file that {@link #archiveStream} wrote, unpacked. */
	private static InputStream unarchiveStream(Path file, String extension) throws IOException {
		InputStream in = Files.newInputStream(file);
		if (extension.equals(".zip")) {
			ZipInputStream zip = new ZipInputStream(in);
			zip.getNextEntry();
			return zip;
		}
		return extension.equals(".gz") ? new GZIPInputStream(in) : in;
	}

	/** The CRC-32 of what the stream gives; the stream is closed. */
	private static long checksum(InputStream stream) throws IOException {
		try (InputStream in = new CheckedInputStream(stream, new CRC32())) {
			in.transferTo(OutputStream.nullOutputStream());
			return ((CheckedInputStream) in).getChecksum().getValue();
		}
	}

	private synchronized Dimension size() {
		if (size == null) {
			Dimension read = path != null && Files.isRegularFile(path) ? ImageIoUtil.readSize(path.toFile()) : null;
			size = read != null ? read : new Dimension();
		}
		return size;
	}

	/**
	 * Ends the reading of a project entry: warns of each of its files (source, left and right image, points file)
	 * that is named but missing on disk.
	 */
	public static void closeFile(FileNode2 entry) {
		for (String file : new String[] { entry.sourceName, entry.leftImagePath, entry.rightImagePath, entry.pointsPath })
			if (file != null && !new File(file).exists())
				Log.logger.warn("Entry " + entry.label + ": missing file " + file);
	}
	/** Takes over the attributes, status and project of {@code other}. */
	public void copyFrom(FileEntry2 other) {
		properties.clear();
		properties.putAll(other.properties);
		status = other.status;
		container = other.container;
		attributeFile = other.attributeFile;
		linkedLocator = other.linkedLocator;
	}

	/** Whether the entry has the attributes and status of {@code other}. */
	public boolean matches(FileEntry2 other) {
		return status == other.status && properties.toMap().equals(other.properties.toMap());
	}

	/** Gives the entry its id ({@link #getUuid()}) when it has none. */
	public void initialize() {
		if (properties.get(UUID_KEY) == null)
			properties.put(UUID_KEY, UUID.randomUUID().toString());
	}

	/** Sets the attributes a new scan starts with: white, no north angle, no transform, enabled. */
	public void initDefaults() {
		setColor(Color.WHITE);
		setNorthAngle(0, false);
		properties.put(TRANSFORM_KEY, null);
		setEnabled(true);
	}

	/**
	 * Opens the attribute file ({@value #ATTRIBUTE_FILE}) of the entry stored in the folder {@code folder}, to be read by
	 * {@link #loadFrom}; the folder becomes the entry's data folder.
	 *
	 * @param keepAttributes whether the attributes set so far stay until it is read; else they are dropped
	 * @return false when the folder holds no such file
	 */
	public boolean openFile(Path folder, boolean keepAttributes) {
		if (folder == null || !Files.isRegularFile(folder.resolve(ATTRIBUTE_FILE)))
			return false;
		if (!keepAttributes)
			properties.clear();
		attributeFile = folder.resolve(ATTRIBUTE_FILE);
		properties.put(LOCATION_KEY, folder.toString());
		return true;
	}

	/**
	 * Reads the attributes of the opened file ({@link #openFile}); a fault goes to {@code log} (the application log
	 * when null).
	 */
	public boolean loadFrom(MultiValueLog log) {
		if (attributeFile == null)
			return false;
		Properties read = new Properties();
		try (InputStream in = Files.newInputStream(attributeFile)) {
			read.load(in);
		} catch (IOException e) {
			if (log != null)
				log.addEntry(LogLevel.ERROR.getKey(), Log.describe(e));
			else
				Log.logger.error(Log.describe(e));
			return false;
		}
		read.forEach((key, value) -> properties.put(key, value));
		String text = read.getProperty(STATUS_KEY);
		status = text != null ? ScanStatus.valueOf(text) : null;
		return true;
	}

	/** Makes the folder {@code folder} the entry's data folder and stores the entry's attributes there. */
	public void createAt(Path folder) {
		properties.put(LOCATION_KEY, folder.toString());
		attributeFile = folder.resolve(ATTRIBUTE_FILE);
		Properties out = new Properties();
		properties.entrySet().stream().filter(e -> e.getValue() instanceof String)
				.forEach(e -> out.setProperty(e.getKey().toString(), (String) e.getValue()));
		if (status != null)
			out.setProperty(STATUS_KEY, status.name());
		try {
			Files.createDirectories(folder);
			try (OutputStream stream = Files.newOutputStream(attributeFile)) {
				out.store(stream, null);
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			throw new UncheckedIOException(e);
		}
	}

	/** The attribute named as {@code at}, or null. */
	public Object readAttribute(Button at) {
		return properties.get(at.name());
	}

	/** The keys of the entry's attributes. */
	public Stream<Button> attributeStream() {
		return properties.keys().stream().map(key -> Button.register(this, key.toString(), ""));
	}

	/** Sets the attribute named as {@code at} to the text of {@code value}; {@code dirty} marks the entry as changed. */
	public boolean setAttribute(Button at, Object value, boolean dirty) {
		setProperty(at.name(), value != null ? value.toString() : null, dirty);
		return true;
	}

	/** Whether the entry differs from the one it stands for. */
	public boolean updateModified() {
		return modified;
	}

	/** Sets whether the entry has changes. */
	public void setChanged(boolean changed) {
		modified = changed;
	}

	/** The attribute {@code key} of the entry, or null. */
	public Object getProperty(String key) {
		return properties.get(key);
	}

	/** Whether the entry's point was picked by hand (its "handpicked" attribute). */
	public boolean isHandpicked() {
		return Boolean.parseBoolean(properties.getText(HANDPICKED_KEY));
	}

	/** Records the point {@code handle} (null: none) as the point the entry is placed by; whether it changed. */
	public boolean applyHandle(Locatable handle) {
		String point = handle != null ? handle.getX() + " " + handle.getY() : null;
		boolean changed = !Objects.equals(point, properties.getText(HANDLE_KEY));
		properties.put(HANDLE_KEY, point);
		return changed;
	}

	/** Same as {@link #applyHandle}; {@code pixelOnly} is for entries that keep the picked pixel apart. */
	public boolean applyHandleAndPoint(Locatable handle, boolean pixelOnly) {
		return applyHandle(handle);
	}

	/** Whether the scan has a north angle (its "oriented" attribute). */
	public boolean isOriented() {
		return Boolean.parseBoolean(properties.getText(ORIENTED_KEY));
	}

	/** Whether the scan was made from another file: it has an original path other than its data folder. */
	public boolean isDerived() {
		Path original = getOriginalPath();
		return original != null && !original.equals(getDataPath());
	}

	public ScanStatus getStatus() {
		return status;
	}

	/** Whether the scan's status is one of {@code statuses}. */
	public boolean hasStatus(ScanStatus[] statuses) {
		return Arrays.asList(statuses).contains(status);
	}

	/** The file the scan was imported from, or null. */
	public Path getOriginalPath() {
		String text = properties.getText(ORIGINAL_KEY);
		return text != null ? Paths.get(text) : null;
	}

	/** The folder of the entry's data, or null. */
	public Path getDataPath() {
		String text = properties.getText(LOCATION_KEY);
		return text != null ? Paths.get(text) : null;
	}

	/** Sets the folder of the entry's data; false when {@code folder} is a file. */
	public boolean setLocation(Path folder) {
		if (folder == null || Files.isRegularFile(folder))
			return false;
		properties.put(LOCATION_KEY, folder.toString());
		return true;
	}

	/** The folder that holds the entry's data folder, or null. */
	public Path getRoot() {
		Path data = getDataPath();
		return data != null ? data.getParent() : null;
	}

	/** The level the scan was taken on: the folder that holds its data folder. */
	public File getLevel() {
		Path root = getRoot();
		return root != null ? root.toFile() : new File("");
	}

	/** Whether the data folder is there; with {@code create} it is made when missing. */
	public boolean validate(boolean create) {
		Path data = getDataPath();
		if (data == null)
			return false;
		if (create && !Files.exists(data))
			data.toFile().mkdirs();
		return Files.isDirectory(data);
	}

	/**
	 * Puts the entry in {@code project}, with {@code folder} as its data folder (null: the one it has), and tells
	 * {@code log} (may be null).
	 */
	public void relocate(Path folder, Project3 project, ProgressLog log) {
		if (folder != null)
			setLocation(folder);
		container = project;
		if (project != null)
			project.setModified(true);
		if (log != null)
			log.info(getName() + " -> " + getDataPath());
	}

	/** The project the entry is in, or null. */
	public Project3 getContainer() {
		return container;
	}

	/** The transform of the scan: 16 values, row by row (the identity when none is set). */
	public double[] getTransform() {
		String text = properties.getText(TRANSFORM_KEY);
		Matrix3 m = text != null ? AngleCalculator.parseMatrix(text) : null;
		if (m == null)
			m = AngleCalculator.identity();
		double[] values = new double[16];
		for (int i = 0; i < 16; i++)
			values[i] = m.getElement(i / 4, i % 4);
		return values;
	}

	/** The north angle of the scan, in radians. */
	public double getNorthAngle() {
		String text = properties.getText(NORTH_KEY);
		return text != null ? Double.parseDouble(text) : 0;
	}

	/** Sets the north angle (radians); {@code modified} marks the entry as changed. */
	public void setNorthAngle(double angle, boolean modified) {
		setProperty(NORTH_KEY, Double.toString(angle), modified);
	}

	/** The locator the scan is linked to, or null. */
	public FileEntry2 getLinkedLocator() {
		return linkedLocator;
	}

	/** The place of the entry in its tree. */
	public int getIndex() {
		String text = properties.getText(INDEX_KEY);
		return text != null ? Integer.parseInt(text) : 0;
	}

	public void setTreeIndex(int index) {
		properties.put(INDEX_KEY, Integer.toString(index));
	}

	/** The colour the scan is drawn in (white when none is set). */
	public Color getColor() {
		String text = properties.getText(COLOR_KEY);
		return text != null ? Color.decode(text) : Color.WHITE;
	}

	public void setColor(Color color) {
		properties.put(COLOR_KEY, String.format("#%06x", color.getRGB() & 0xffffff));
	}

	/** The kind of the scan (a panorama when none is set). */
	public RequirementKind getKind() {
		String text = properties.getText(KIND_KEY);
		return text != null ? RequirementKind.valueOf(text) : RequirementKind.PANO;
	}

	public void setKind(RequirementKind kind) {
		properties.put(KIND_KEY, kind.name());
	}

	public void setQuality(ImageQuality quality) {
		properties.put(QUALITY_KEY, quality.name());
	}

	/** Whether the scan's export is on disk. */
	public boolean isExported() {
		String text = properties.getText(OUTPUT_KEY);
		return text != null && Files.exists(Paths.get(text));
	}

	/** Records the file the scan was exported to. */
	public void setOutput(Path output) {
		properties.put(OUTPUT_KEY, output != null ? output.toString() : null);
	}

	/** The id of the entry (see {@link #initialize()}), or null before it has one. */
	public UUID getUuid() {
		String text = properties.getText(UUID_KEY);
		return text != null ? UUID.fromString(text) : null;
	}

	/** Sets whether the entry takes part in the work on its project. */
	public void setEnabled(boolean enabled) {
		properties.put(ENABLED_KEY, Boolean.toString(enabled));
	}

	/** Marks the entry's project as changed. */
	public void notifyChanged() {
		if (container != null)
			container.setModified(true);
	}
}
