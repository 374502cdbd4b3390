package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * Converts the image of a panorama scan into its export folder, as a JPEG image named after the scan.
 */
public final class PanoramaExporter {

	private PanoramaExporter() {
	}

	/**
	 * Writes the scan's original image into the folder of {@code target}; the scan keeps the image until it is
	 * saved and records the file as its output.
	 *
	 * @return whether it was written (a failure goes to the task's log)
	 */
	public static boolean export(ScanItem scan, ExportTarget target, Task task) {
		Path source = scan.getOriginalPath();
		try {
			BufferedImage image = source != null ? ImageIO.read(source.toFile()) : null;
			if (image == null)
				throw new IOException("no image: " + source);
			BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.getGraphics().drawImage(image, 0, 0, null);
			Files.createDirectories(target.getDirectory());
			Path out = target.getDirectory().resolve(scan.getName() + ImageFormat.JPG.getExtension());
			if (!ImageIO.write(rgb, ImageFormat.JPG.formatName(), out.toFile()))
				throw new IOException("cannot write " + out);
			scan.exportCache = rgb;
			scan.setOutput(out);
			task.getLog().info(source + " -> " + out);
			return true;
		} catch (IOException e) {
			task.getLog().fail(Log.describe(e));
			return false;
		}
	}
}
