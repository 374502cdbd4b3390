/*
 * Writes a one-pixel grey image through ImageExporter and reads the PNG back to check the stored
 * level.
 */
package imaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageExporterTest {

	@TempDir
	Path dir;

	@Test
	void storesTheLevelsAsTheGreyValues() throws Exception {
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		// 0x808080 puts 128 in each of red, green and blue, so reading the red channel must give
		// 128.
		image.setRGB(0, 0, 0x808080);
		Path target = dir.resolve("levels.png");

		ImageExporter.write(ImageInput.create(image, ImageInput.Mode.RED), target);

		// Band 0 of the reread image holds the grey level that was written.
		assertEquals(128, ImageIO.read(target.toFile()).getRaster().getSample(0, 0, 0));
	}
}
