package imaging;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.imageio.ImageIO;

import unnamed.ImageIoUtil;
import unnamed.Log;

/**
 * The buffer of one image file: the file's path and, once loaded, its pixels. Users that need the pixels
 * attach a {@link Binding}; {@link #release()} drops the pixels only when no attached user wants them.
 * Two handles of the same file are equal.
 */
public class BufferHandle implements ImageSource<BufferedImage> {

	private final Path path;
	private volatile BufferedImage image;
	private final Set<Binding<BufferedImage>> bindings = new CopyOnWriteArraySet<>();

	/** The buffer of the image file at {@code path}, with nothing loaded. */
	public BufferHandle(Path path) {
		this.path = Objects.requireNonNull(path);
	}

	/** The path of the image file. */
	public Path getPath() {
		return path;
	}

	/** The loaded pixels, or null when nothing is loaded. */
	public BufferedImage getImage() {
		return image;
	}

	/** Sets the pixels held (null drops them, whoever is attached). */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/** Whether pixels are loaded. */
	public boolean isLoaded() {
		return image != null;
	}

	/** Whether there is a file to load the pixels from. */
	public boolean isEnabled() {
		return Files.isRegularFile(path);
	}

	/** Whether the buffer has an image: loaded pixels or a file to load them from. */
	public boolean isValid() {
		return isLoaded() || isEnabled();
	}

	/**
	 * Reads the pixels from the file.
	 *
	 * @throws IOException when the file cannot be read or holds no image ImageIO knows
	 */
	public synchronized BufferedImage load() throws IOException {
		BufferedImage loaded = ImageIO.read(path.toFile());
		if (loaded == null)
			throw new IOException("not an image: " + path);
		image = loaded;
		return loaded;
	}

	/**
	 * The pixels, read from the file unless they are loaded.
	 *
	 * @return the pixels, or null when they cannot be read or memory runs out
	 */
	public BufferedImage allocate() {
		BufferedImage loaded = image;
		if (loaded != null)
			return loaded;
		try {
			return load();
		} catch (IOException e) {
			Log.logger.error(Log.toMessage(e));
			return null;
		} catch (OutOfMemoryError e) {
			Log.logger.error("out of memory loading " + path);
			return null;
		}
	}

	/**
	 * The pixels, read from the file unless they are loaded.
	 *
	 * @throws UncheckedIOException when the file cannot be read or holds no image ImageIO knows
	 */
	public BufferedImage toImage() {
		BufferedImage loaded = image;
		if (loaded != null)
			return loaded;
		try {
			return load();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public BufferedImage getBufferedImage() {
		return allocate();
	}

	/** Drops the pixels, unless an attached user still wants them. */
	public void release() {
		for (Binding<BufferedImage> binding : bindings)
			if (binding.isVisibleImage(this))
				return;
		image = null;
	}

	/** Attaches a user of the pixels. */
	public void attach(Binding<BufferedImage> binding) {
		if (binding != null)
			bindings.add(binding);
	}

	/** Detaches a user of the pixels. */
	public void detach(Binding<BufferedImage> binding) {
		bindings.remove(binding);
	}

	/** The bytes the loaded pixels take; 0 when nothing is loaded. */
	public long getMemoryUsage() {
		BufferedImage loaded = image;
		if (loaded == null)
			return 0;
		DataBuffer data = loaded.getRaster().getDataBuffer();
		return (long) data.getSize() * data.getNumBanks() * DataBuffer.getDataTypeSize(data.getDataType()) / 8;
	}

	/**
	 * The bytes the pixels take: those loaded, or, with {@code estimate} and nothing loaded, those they would
	 * take as 4-byte pixels at the size the file gives.
	 */
	public long memorySize(boolean estimate) {
		if (isLoaded() || !estimate)
			return getMemoryUsage();
		Dimension size = getSize();
		return size == null ? 0 : 4L * size.width * size.height;
	}

	/** The width of the image (from the file when nothing is loaded); 0 when unknown. */
	public int getWidth() {
		Dimension size = getSize();
		return size == null ? 0 : size.width;
	}

	/** The height of the image (from the file when nothing is loaded); 0 when unknown. */
	public int getHeight() {
		Dimension size = getSize();
		return size == null ? 0 : size.height;
	}

	private Dimension getSize() {
		BufferedImage loaded = image;
		if (loaded != null)
			return new Dimension(loaded.getWidth(), loaded.getHeight());
		File file = path.toFile();
		return file.isFile() ? ImageIoUtil.readSize(file) : null;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BufferHandle && ((BufferHandle) other).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path.toString();
	}

	/** Whether the pixels are loaded. */
	public boolean isOpen() {
		return image != null;
	}
}
