package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import imaging.BufferHandle;
import imaging.LoadMode;

/**
 * Reads the variants of one image entry: the source file (the original) and the files of its other variants
 * (see {@link Names}). It hands out one {@link BufferHandle} a variant, loads and drops their pixels, derives
 * variant images from a given image, and keeps the entry's stored entries.
 */
public class ImageReader2 {

	private final Path source;
	private final Names names;
	private final Map<ExportVariant, BufferHandle> buffers = new ConcurrentHashMap<>();
	private EntryHolder entries;

	/** The reader of the image entry whose source file is {@code source}. */
	public ImageReader2(Path source) {
		this.names = new Names(source);
		this.source = names.getPath(ExportVariant.ORIGINAL);
	}

	/** The source file's name. */
	public String getName() {
		return source.getFileName().toString();
	}

	/** The names and settings of the entry. */
	public Names getSettings() {
		return names;
	}

	/** The entry's stored entries, kept next to the source as stem.properties. */
	public synchronized EntryHolder getEntries() {
		if (entries == null)
			entries = new EntryHolder(source.resolveSibling(names.getStem() + ".properties"));
		return entries;
	}

	/** The folder the files of the variants other than the original are in. */
	public Path getOutputDirectory() {
		return names.getFolder();
	}

	/**
	 * The file that one layer of a variant (the original when {@code variant} is null) is written to in the
	 * given form, in the variants' folder, which is made when missing.
	 *
	 * @throws IOException when the folder cannot be made
	 */
	public Path open(ExportVariant variant, ImageLayer layer, ImageFormat2 form) throws IOException {
		ExportVariant target = variant != null ? variant : ExportVariant.ORIGINAL;
		Path folder = Files.createDirectories(getOutputDirectory());
		String base = names.getPrefix() + layer.name().toLowerCase(Locale.ROOT) + "_" + form.name().toLowerCase(Locale.ROOT);
		return folder.resolve(ImageFormat.PNG.withExtension(Names.toName(target, base, true), false));
	}

	/** The file of a variant. */
	public Path getPath(ExportVariant variant) {
		return names.getPath(variant);
	}

	/** Same as {@link #getPath(ExportVariant)}. */
	public Path getFile(ExportVariant variant) {
		return getPath(variant);
	}

	/** The buffer of a variant, as it is (nothing loaded for it). */
	public BufferHandle getBuffer(ExportVariant variant) {
		return buffers.computeIfAbsent(variant, v -> new BufferHandle(getPath(v)));
	}

	/**
	 * The buffer of a variant, its pixels loaded as {@code mode} says. A pixel load that fails leaves the
	 * buffer without pixels (and logs why).
	 */
	public BufferHandle getBuffer(ExportVariant variant, LoadMode mode) {
		BufferHandle buffer = getBuffer(variant);
		if (mode == LoadMode.RELOAD)
			buffer.setImage(null);
		if (mode != LoadMode.NONE)
			buffer.allocate();
		return buffer;
	}

	/** Same as {@link #getBuffer(ExportVariant, LoadMode)}. */
	public BufferHandle load(ExportVariant variant, LoadMode mode) {
		return getBuffer(variant, mode);
	}

	/** The buffer of a variant with its pixels loaded (when they can be). */
	public BufferHandle read(ExportVariant variant) {
		return getBuffer(variant, LoadMode.PRELOAD);
	}

	/** The pixels of a variant, loaded when needed; null when they cannot be. */
	public BufferedImage readImage(ExportVariant variant) {
		return read(variant).getImage();
	}

	/**
	 * Loads the original and the thumbnail. A thumbnail without a file of its own is derived from the original
	 * (and kept in memory only).
	 *
	 * @throws IOException when the original cannot be read
	 */
	public void load() throws IOException {
		BufferedImage original = getBuffer(ExportVariant.ORIGINAL).load();
		BufferHandle thumbnail = getBuffer(ExportVariant.THUMBNAIL);
		if (thumbnail.isEnabled())
			thumbnail.load();
		else
			thumbnail.setImage(derive(ExportVariant.THUMBNAIL, original));
	}

	/** Drops the pixels of every variant that no attached user still wants. */
	public void unload() {
		for (BufferHandle buffer : buffers.values())
			buffer.release();
	}

	/**
	 * {@code image} made into {@code variant}: scaled to the variant's scale of the original's size (the size
	 * of {@code image} when the original's is unknown), and without alpha for a JPEG variant.
	 */
	public BufferedImage derive(ExportVariant variant, BufferedImage image) {
		BufferHandle original = getBuffer(ExportVariant.ORIGINAL);
		int fullWidth = original.getWidth() > 0 ? original.getWidth() : image.getWidth();
		int fullHeight = original.getHeight() > 0 ? original.getHeight() : image.getHeight();
		int width = Math.max(1, (int) Math.round(fullWidth * variant.getScale()));
		int height = Math.max(1, (int) Math.round(fullHeight * variant.getScale()));
		boolean opaque = variant.getKind() == ImageFormat.JPG;
		int type = opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		if (width == image.getWidth() && height == image.getHeight() && (!opaque || !image.getColorModel().hasAlpha()))
			return image;
		BufferedImage result = new BufferedImage(width, height, type);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return result;
	}

	/**
	 * The file of one tile of a tiled image: in {@code dir}, named after the image, label, kind, row and column,
	 * with the variant's suffix and extension.
	 */
	public static Path tilePath(int row, int column, Path dir, String label, String kind, String name,
			ExportVariant variant) {
		return dir.resolve(Names.build(variant.atTile(column, row), name + "_" + label + "_" + kind, true));
	}

	@Override
	public String toString() {
		return source.toString();
	}
}
