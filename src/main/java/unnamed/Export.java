package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An image that a scan file ({@link FileUtil}) asks to be made from its data: named by the export element's
 * {@code name} attribute, written in the {@link ImageFormat} its {@code format} attribute names, {@code width} by
 * {@code height} pixels. Pixel i (row by row) is the grey of the first value of record i of the file's first page,
 * taken from 0 to 1.
 */
class Export {

	final String name;
	final ImageFormat format;
	private final int width;
	private final int height;
	private final FileUtil owner;

	Export(FileUtil owner, Node node) {
		Element element = (Element) node;
		this.owner = owner;
		this.name = element.getAttribute("name");
		this.format = ImageFormat.valueOf(element.getAttribute("format").toUpperCase());
		this.width = Integer.parseInt(element.getAttribute("width"));
		this.height = Integer.parseInt(element.getAttribute("height"));
	}

	/** Draws the image from the records of the first page. */
	BufferedImage createImage() throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Record2[] records = owner.readRecords(owner.getDefaultPage(), width * height);
		for (int i = 0; i < records.length; i++) {
			int grey = (int) (Math.max(0.0, Math.min(1.0, records[i].getValue(0).doubleValue())) * 255.0);
			image.setRGB(i % width, i / width, grey << 16 | grey << 8 | grey);
		}
		return image;
	}
}
