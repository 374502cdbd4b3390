package imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import unnamed.ImageFormat;
import unnamed.ImageIoUtil;

/**
 * Writes image inputs to files: the levels of the input, one grey pixel each, in the format the file's
 * extension names.
 */
public final class ImageExporter {

	private ImageExporter() {
	}

	/**
	 * Writes the levels of {@code input} to {@code target} as a grey image.
	 *
	 * @throws IOException when the file cannot be written
	 */
	public static void write(ImageInput input, Path target) throws IOException {
		BufferedImage grey = new BufferedImage(input.getWidth(), input.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < input.getHeight(); y++)
			for (int x = 0; x < input.getWidth(); x++) {
				int level = input.level(x, y);
				grey.getRaster().setSample(x, y, 0, level);
			}
		if (!ImageIoUtil.write(grey, target, ImageFormat.forFile(target.toFile())))
			throw new IOException("cannot write " + target);
	}
}
