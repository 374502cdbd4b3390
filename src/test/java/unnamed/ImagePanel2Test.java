/*
 * Writes a solid red 200 x 100 PNG, builds the image panel from Main.PARTS for that file, paints
 * it into a 400 x 400 image and samples pixels to check scaling and placement.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImagePanel2Test {

	@Test
	void showsTheImageFileScaledToFitAtTheTopLeft(@TempDir Path dir) throws Exception {
		// A 2:1 image, so fitting it to a square panel limits it by width.
		BufferedImage red = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D r = red.createGraphics();
		r.setColor(Color.RED);
		r.fillRect(0, 0, 200, 100);
		r.dispose();
		Path file = dir.resolve("red.png");
		ImageIO.write(red, "png", file.toFile());

		BufferedImage shown = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			// The panel is never shown; setSize and a direct paint into the image are enough to
			// render it.
			ImagePanel2 panel = (ImagePanel2) Main.PARTS.get("ImagePanel2").apply(new String[] { file.toString() });
			panel.setBackground(Color.BLUE);
			panel.setSize(400, 400);
			Graphics2D g = shown.createGraphics();
			panel.paint(g);
			g.dispose();
		});
		// 200 x 100 fits 400 x 400 as 400 x 200, from the top-left corner; below it the panel's own background
		assertEquals(Color.RED.getRGB(), shown.getRGB(2, 2));
		// Just inside the scaled image's bottom-right corner, which ends at (400, 200).
		assertEquals(Color.RED.getRGB(), shown.getRGB(397, 197));
		// Below the scaled image, where the panel's blue background shows.
		assertEquals(Color.BLUE.getRGB(), shown.getRGB(200, 300));
	}
}
