package unnamed;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * Makes one level of an image entry: scales the entry's original so that its longer side is the level's size and
 * writes it as a PNG file ({@code <name>_<size>.png}) in the target folder.
 */
public class ResizeTask {

	/** The interpolation a level is drawn with unless another is asked for. */
	public static final Object DEFAULT = RenderingHints.VALUE_INTERPOLATION_BILINEAR;

	private final FileEntry2 entry;
	private final ScaleFactory factory;
	private final Path target;
	private final double size;
	private final Object interpolation;
	private long byteCount;

	/**
	 * @param entry         the image entry
	 * @param factory       makes the scaled copy
	 * @param target        the folder the level is written in
	 * @param dimension     the size the level has now, in pixels
	 * @param size          the size it is made in, in pixels
	 * @param interpolation a value of {@link RenderingHints#KEY_INTERPOLATION}
	 */
	public ResizeTask(FileEntry2 entry, ScaleFactory factory, Path target, int dimension, double size,
			Object interpolation) {
		this.entry = entry;
		this.factory = factory;
		this.target = target;
		this.size = size;
		this.interpolation = interpolation;
	}

	/** Makes and writes the level in its size. */
	public void process() {
		write(size);
	}

	/**
	 * Makes and writes the level, smaller than its size where the pixels (4 bytes each) would take more than
	 * {@code maxBytes}.
	 */
	public void processWithLimit(long maxBytes) {
		BufferedImage original = entry.getReader().getBuffer(ExportVariant.ORIGINAL).toImage();
		double aspect = (double) Math.min(original.getWidth(), original.getHeight())
				/ Math.max(original.getWidth(), original.getHeight());
		double fitting = Math.sqrt(maxBytes / 4.0 / aspect);
		write(Math.max(1, Math.min(size, fitting)));
	}

	/** The bytes of the file written, 0 before it is. */
	public long getByteCount() {
		return byteCount;
	}

	private void write(double levelSize) {
		BufferedImage original = entry.getReader().getBuffer(ExportVariant.ORIGINAL).toImage();
		BufferedImage scaled = factory.scale(original, levelSize, interpolation);
		Path file = target.resolve(entry.getName() + "_" + Math.round(levelSize) + ".png");
		try {
			Files.createDirectories(target);
			ImageIO.write(scaled, "png", file.toFile());
			byteCount = Files.size(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
