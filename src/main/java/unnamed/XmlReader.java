package unnamed;

import org.w3c.dom.Element;

/**
 * Reads values that are kept as elements (a tag with the value as its text) below an XML element.
 */
public final class XmlReader {

	private XmlReader() {
	}

	/** The text of the first element below {@code element} named {@code tag}; null when there is none. */
	public static String readString(Element element, String tag) {
		String text = XmlUtil.getChildText(element, tag);
		return text == null ? null : text.trim();
	}

	/** The whole number under {@code tag}; 0 when it is missing or no number. */
	public static int readInt(Element element, String tag) {
		try {
			String text = readString(element, tag);
			return text == null ? 0 : Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The number under {@code tag}; {@code defaultValue} when it is missing or no number. */
	public static double readDouble(Element element, String tag, double defaultValue) {
		try {
			String text = readString(element, tag);
			return text == null ? defaultValue : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
