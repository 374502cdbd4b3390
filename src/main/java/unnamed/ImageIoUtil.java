package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.function.BiFunction;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import annotations.Nullable;

/**
 * Static image helpers: reading images and their sizes, writing them in an {@link ImageFormat}, and
 * scaling, cropping, copying and rotating them.
 */
public final class ImageIoUtil {

	private ImageIoUtil() {
	}

	/** Sets whether ImageIO buffers streams in temporary files (else in memory). */
	public static void configure(boolean useCache) {
		ImageIO.setUseCache(useCache);
	}

	/** Reads an image file; null (logged) when it cannot be read. */
	@Nullable
	public static BufferedImage load(String path) {
		try {
			BufferedImage image = ImageIO.read(new File(path));
			if (image == null) {
				Log.logger.error("Not an image: " + path);
			}
			return image;
		} catch (IOException e) {
			Log.logger.error("Cannot read the image " + path + ": " + e.getMessage());
			return null;
		}
	}

	/** Reads an image from a URL; null (logged) when the URL is null or cannot be read. */
	@Nullable
	public static BufferedImage readImage(@Nullable URL url) {
		if (url == null) {
			return null;
		}
		try {
			return ImageIO.read(url);
		} catch (IOException e) {
			Log.logger.error("Cannot read the image " + url + ": " + e.getMessage());
			return null;
		}
	}

	/** The image as TYPE_INT_ARGB (itself when it is one already), so its pixels are ARGB ints. */
	public static BufferedImage toIntImage(BufferedImage image) {
		if (image == null || image.getType() == BufferedImage.TYPE_INT_ARGB) {
			return image;
		}
		return convert(image, BufferedImage.TYPE_INT_ARGB);
	}

	private static BufferedImage convert(BufferedImage image, int type) {
		BufferedImage converted = new BufferedImage(image.getWidth(), image.getHeight(), type);
		Graphics2D graphics = converted.createGraphics();
		graphics.drawImage(image, 0, 0, null);
		graphics.dispose();
		return converted;
	}

	/** The size of an image file, read from its header without decoding it; null when it is not a readable image. */
	@Nullable
	public static Dimension readSize(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			if (in == null) {
				return null;
			}
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				return null;
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in, true, true);
				return new Dimension(reader.getWidth(0), reader.getHeight(0));
			} finally {
				reader.dispose();
			}
		} catch (IOException e) {
			Log.logger.error("Cannot read the size of " + file + ": " + e.getMessage());
			return null;
		}
	}

	/** Same as {@link #readSize(File)}. */
	@Nullable
	public static Dimension readDimensions(File file) {
		return readSize(file);
	}

	/** Same as {@link #readSize(File)}, for a path name. */
	@Nullable
	public static Dimension sizeOf(String path) {
		return readSize(new File(path));
	}

	/** The largest size of the same aspect ratio as {@code width} x {@code height} that fits in {@code bounds}. */
	public static Dimension fitSize(int width, int height, Dimension bounds) {
		if (width <= 0 || height <= 0) {
			return new Dimension(0, 0);
		}
		double scale = Math.min(bounds.width / (double) width, bounds.height / (double) height);
		return new Dimension((int) Math.round(width * scale), (int) Math.round(height * scale));
	}

	/** One 8-bit channel (0 to 255) of an ARGB colour. */
	public static int channel(int argb, ColorChannel channel) {
		switch (channel) {
			case RED:
				return (argb >> 16) & 0xff;
			case GREEN:
				return (argb >> 8) & 0xff;
			case BLUE:
				return argb & 0xff;
			default:
				return (argb >>> 24) & 0xff;
		}
	}

	/** The alpha of a colour, 0 to 255. */
	public static int getAlpha(Color color) {
		return color.getAlpha();
	}

	private static int typeOf(BufferedImage image) {
		return image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
	}

	/** The image scaled to {@code width} x {@code height} in one bilinear pass (same type, ARGB for custom types). */
	public static BufferedImage scale(BufferedImage image, int width, int height) {
		BufferedImage scaled = new BufferedImage(width, height, typeOf(image));
		Graphics2D graphics = scaled.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphics.drawImage(image, 0, 0, width, height, null);
		graphics.dispose();
		return scaled;
	}

	/**
	 * The image scaled to {@code width} x {@code height}: shrinking by more than half goes in bilinear steps that
	 * halve the size, so that every source pixel counts.
	 */
	public static BufferedImage resize(BufferedImage image, int width, int height) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("size " + width + " x " + height);
		}
		BufferedImage current = image;
		int w = image.getWidth();
		int h = image.getHeight();
		while (w / 2 >= width || h / 2 >= height) {
			w = Math.max(width, w / 2);
			h = Math.max(height, h / 2);
			current = scale(current, w, h);
		}
		return w == width && h == height && current != image ? current : scale(current, width, height);
	}

	/**
	 * The image scaled to {@code width} x {@code height} with an area-averaging filter, drawn inside a black
	 * border of {@code padding} pixels.
	 */
	public static BufferedImage resizeFiltered(BufferedImage image, int width, int height, int padding) {
		int innerWidth = Math.max(1, width - 2 * padding);
		int innerHeight = Math.max(1, height - 2 * padding);
		Image filtered = image.getScaledInstance(innerWidth, innerHeight, Image.SCALE_AREA_AVERAGING);
		BufferedImage result = new BufferedImage(width, height, typeOf(image));
		Graphics2D graphics = result.createGraphics();
		graphics.setColor(Color.BLACK);
		graphics.fillRect(0, 0, width, height);
		graphics.drawImage(filtered, padding, padding, null);
		graphics.dispose();
		return result;
	}

	/**
	 * The part of the image in the rectangle, cut to the image's bounds; it shares the image's pixels
	 * ({@link #copy(BufferedImage)} detaches it). Null when the rectangle is outside the image.
	 */
	@Nullable
	public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
		Rectangle part = new Rectangle(x, y, width, height).intersection(new Rectangle(image.getWidth(), image.getHeight()));
		if (part.isEmpty()) {
			return null;
		}
		return image.getSubimage(part.x, part.y, part.width, part.height);
	}

	/** A copy of the image with its own pixels, of the same colour model. */
	public static BufferedImage copy(BufferedImage image) {
		WritableRaster raster = image.getRaster().createCompatibleWritableRaster(image.getWidth(), image.getHeight());
		image.copyData(raster);
		return new BufferedImage(image.getColorModel(), raster, image.isAlphaPremultiplied(), null);
	}

	/**
	 * Converts an image file into {@code target}, in the format of the target's extension (the target may be
	 * the source file itself).
	 *
	 * @throws IOException when the source is not a readable image or the target cannot be written
	 */
	public static void copy(File source, File target) throws IOException {
		BufferedImage image = ImageIO.read(source);
		if (image == null) {
			throw new IOException("Not an image: " + source);
		}
		ImageFormat format = ImageFormat.forFile(target);
		if (format == ImageFormat.UNKNOWN) {
			throw new IOException("Not an image file name: " + target);
		}
		if (!write(image, target, format)) {
			throw new IOException("Cannot write " + target);
		}
	}

	/** All the pixels of the image, in the form of its raster's {@code getDataElements}. */
	public static Object getPixelData(BufferedImage image) {
		return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
	}

	/**
	 * The image turned clockwise about its centre by {@code turns} of a full turn (0.25: a quarter turn),
	 * in an image just large enough to hold it.
	 */
	public static BufferedImage rotate(BufferedImage image, float turns) {
		double angle = 2.0 * Math.PI * turns;
		double sin = Math.abs(Math.sin(angle));
		double cos = Math.abs(Math.cos(angle));
		int width = (int) Math.round(image.getWidth() * cos + image.getHeight() * sin);
		int height = (int) Math.round(image.getWidth() * sin + image.getHeight() * cos);
		BufferedImage rotated = new BufferedImage(Math.max(1, width), Math.max(1, height), typeOf(image));
		AffineTransform transform = new AffineTransform();
		transform.translate(width / 2.0, height / 2.0);
		transform.rotate(angle);
		transform.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);
		Graphics2D graphics = rotated.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphics.drawImage(image, transform, null);
		graphics.dispose();
		return rotated;
	}

	/** Writes a debugging picture under the log folder ({@link Log#root}), as PNG unless the name says JPG. */
	public static boolean save(BufferedImage image, String name) {
		ImageFormat format = ImageFormat.fromName(name);
		if (format == ImageFormat.UNKNOWN) {
			format = format.fallbackFormat();
		}
		return write(image, new File(Log.root, format.withExtension(name, false)), format);
	}

	/**
	 * Cuts the image into square tiles of {@code size} pixels (smaller at the right and bottom edges) and hands
	 * each, with its column and row, to {@code visitor}, row by row.
	 *
	 * @param all whether the tiles after one the visitor fails on are visited too
	 * @return whether the visitor succeeded on every tile it was given
	 */
	public static boolean forEachTile(BufferedImage image, int size, boolean all,
			BiFunction<Coord, BufferedImage, Boolean> visitor) {
		boolean ok = true;
		for (int row = 0; row * size < image.getHeight(); row++) {
			for (int col = 0; col * size < image.getWidth(); col++) {
				int x = col * size, y = row * size;
				BufferedImage tile = image.getSubimage(x, y, Math.min(size, image.getWidth() - x),
						Math.min(size, image.getHeight() - y));
				ok &= visitor.apply(new Coord(col, row), tile);
				if (!ok && !all)
					return false;
			}
		}
		return ok;
	}

	/**
	 * Writes the image into a file (making its folder if needed); a JPG loses the alpha.
	 *
	 * @return false (logged) when it cannot be written
	 */
	public static boolean write(BufferedImage image, File file, ImageFormat format) {
		return write(image, file, format, 0);
	}

	/** Same as {@link #write(BufferedImage, File, ImageFormat)}. */
	public static boolean write(BufferedImage image, Path path, ImageFormat format) {
		return write(image, path.toFile(), format, 0);
	}

	/** Same as {@link #write(BufferedImage, File, ImageFormat)}, for a path name. */
	public static boolean write(BufferedImage image, String path, ImageFormat format) {
		return write(image, new File(path), format, 0);
	}

	/** Same as {@link #write(BufferedImage, File, ImageFormat)}. */
	public static boolean writeFile(BufferedImage image, File file, ImageFormat format) {
		return write(image, file, format, 0);
	}

	/**
	 * Writes the image as {@code name} in the folder, in the format of the name's extension (PNG when it has
	 * none known), with a compression quality of {@code quality} percent (0: the writer's default).
	 */
	public static boolean write(BufferedImage image, Path folder, String name, int quality) {
		ImageFormat format = ImageFormat.fromName(name);
		if (format == ImageFormat.UNKNOWN) {
			format = format.fallbackFormat();
		}
		return write(image, folder.resolve(format.withExtension(name, false)).toFile(), format, quality);
	}

	private static boolean write(BufferedImage image, File file, ImageFormat format, int quality) {
		if (image == null || format == null || format.formatName() == null) {
			Log.logger.error("Cannot write " + file + " as " + format + (image == null ? ": no image" : ""));
			return false;
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(format.formatName());
		if (!writers.hasNext()) {
			Log.logger.error("No writer for " + format);
			return false;
		}
		BufferedImage written = image;
		if (format == ImageFormat.JPG && (image.getColorModel().hasAlpha() || image.getType() == BufferedImage.TYPE_CUSTOM)) {
			written = convert(image, BufferedImage.TYPE_INT_RGB);
		}
		ImageWriter writer = writers.next();
		try {
			File folder = file.getAbsoluteFile().getParentFile();
			if (folder != null) {
				Files.createDirectories(folder.toPath());
			}
			Files.deleteIfExists(file.toPath());
			ImageWriteParam param = writer.getDefaultWriteParam();
			if (quality > 0 && param.canWriteCompressed()) {
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				if (param.getCompressionType() == null && param.getCompressionTypes() != null) {
					param.setCompressionType(param.getCompressionTypes()[0]);
				}
				param.setCompressionQuality(Math.min(100, quality) / 100f);
			}
			try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
				writer.setOutput(out);
				writer.write(null, new IIOImage(written, null, null), param);
			}
			return true;
		} catch (IOException | RuntimeException e) {
			Log.logger.error("Cannot write " + file + ": " + e.getMessage());
			return false;
		} finally {
			writer.dispose();
		}
	}
}
