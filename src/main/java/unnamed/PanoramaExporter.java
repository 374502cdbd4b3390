package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/**
 * Converts the image of a panorama scan into its export folder, as a JPEG image named after the scan.
 */
public final class PanoramaExporter {

	private PanoramaExporter() {
	}

	/**
	 * Writes the scan's original image into the folder of {@code target} and records the file as the scan's
	 * output.
	 *
	 * @return whether it was written (a failure goes to the task's log)
	 */
	public static boolean export(ScanItem scan, ExportTarget target, Task task) {
		Path source = scan.getOriginalPath();
		BufferedImage image = source != null ? ImageIoUtil.load(source.toString()) : null;
		Path out = target.getDirectory().resolve(scan.getName() + ImageFormat.JPG.getExtension());
		if (!ImageIoUtil.write(image, out, ImageFormat.JPG)) {
			task.getLog().failLocalized(new Messages("PanoramaExporter.failed", out));
			return false;
		}
		scan.setOutput(out);
		task.getLog().info(source + " -> " + out);
		return true;
	}
}
