/*
 * Holds one image to export together with its source item, export variant and owning exporter. The
 * constructor rejects variants whose isValid() is false. fileName() joins the trimmed Names.toName
 * text of the variant with a suffix, and toString() formats the item name, variant and file name
 * through the static pattern.
 */
package unnamed;

import java.awt.image.BufferedImage;

class ExportTask
{
	final FileEntry2 item;
	final ExportVariant format;
	final BufferedImage image;
	final ImageBatchExporter exporter;

	public ExportTask(ImageBatchExporter exporter, FileEntry2 item, ExportVariant format, BufferedImage image) {
		this.exporter = exporter;

		// Throws IllegalArgumentException when format.isValid() is false; the exporter field is
		// already assigned by then.
		if (!format.isValid())
			throw new IllegalArgumentException();

		this.item = item;
		this.format = format;
		this.image = image;
	}

	public String fileName() {
		// The suffix comes from the variant looked up by group and kind, not from format itself.
		ExportVariant target = ExportVariant.of(format.getGroup(), format.getKind());
		return (Names.toName(format, "", false).trim() + target.getSuffix());
	}

	@Override
	public String toString() {
		return String.format(pattern, item.getName(), format, fileName());
	}

	private static final String pattern;
	static {
		char[] chars = "".toCharArray();
		int key = 65;
		int i = 0;
		do {
			int salt;
			switch (i % 7) {
				case 0:
					salt = 56;
					break;
				case 1:
					salt = 75;
					break;
				case 2:
					salt = 127;
					break;
				case 3:
					salt = 33;
					break;
				case 4:
					salt = 44;
					break;
				case 5:
					salt = 83;
					break;
				default:
					salt = 13;
					break;
			}
			// Each char is XORed with key ^ salt, and salt cycles through seven values by i % 7.
			chars[i] = (char) (chars[i] ^ (key ^ salt));
			i++;
		} while (i < chars.length);

		pattern = new String(chars).intern();
	}
}
