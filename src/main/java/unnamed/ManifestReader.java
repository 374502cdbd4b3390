package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the strings of a binary link record: each ends with a NUL and is stored either one byte a character or
 * as UTF-16 (little-endian).
 */
public class ManifestReader {

	/**
	 * Reads the string at the buffer's position, up to and past its ending NUL (or the end of the buffer).
	 *
	 * @param buf the buffer, left after the string
	 * @param wide whether the string is UTF-16, else one byte a character
	 * @return the string
	 */
	public static String readString(ByteBuffer buf, boolean wide) {
		StringBuilder text = new StringBuilder();
		if (wide) {
			ByteOrder order = buf.order();
			buf.order(ByteOrder.LITTLE_ENDIAN);
			while (buf.remaining() >= 2) {
				char c = buf.getChar();
				if (c == 0)
					break;
				text.append(c);
			}
			buf.order(order);
		} else {
			while (buf.hasRemaining()) {
				byte b = buf.get();
				if (b == 0)
					break;
				text.append((char) (b & 0xff));
			}
		}
		return text.toString();
	}
}
