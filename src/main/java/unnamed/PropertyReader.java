package unnamed;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

import Services.Matrix3;
import Services.Point32;
import Services.Point33;

/**
 * Reading and writing the values of item properties: points as text and in binary files.
 */
public class PropertyReader {

	private PropertyReader() {
	}

	/** A point as the text properties keep it: "x y z", with six decimals. */
	public static String formatPoint(Point33 p) {
		return String.format(Locale.ROOT, "%.6f %.6f %.6f", p.x, p.y, p.z);
	}

	/** Writes {@code p}, moved by {@code transform} (null for none), as three floats. */
	public static void writePoint(Point33 p, Matrix3 transform, DataOutputStream out) throws IOException {
		Point32 q = new Point32(p);
		if (transform != null) {
			transform.transform(q);
		}
		out.writeFloat((float) q.x);
		out.writeFloat((float) q.y);
		out.writeFloat((float) q.z);
	}

	/** Reads a point written by {@link #formatPoint}, moved by {@code frame} when given. */
	public static Point32 parsePoint(String text, Matrix3 frame) {
		String[] parts = text.trim().split("\\s+");
		Point32 p = new Point32(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
		if (frame != null) frame.transform(p);
		return p;
	}

	/**
	 * Reads a property map written as the number of its entries and, for each, its key (a UTF text), the letter of
	 * its value's type (I int, J long, D double, Z boolean, S text, M a map of its own, N none) and the value. Gives
	 * null, reported to {@code log} when there is one, when the stream breaks off or holds an unknown type.
	 */
	public static PropertyMap read(DataInput input, CacheItem log) {
		try {
			return readMap(input);
		} catch (IOException e) {
			if (log != null)
				log.logException(e);
			return null;
		}
	}

	private static PropertyMap readMap(DataInput input) throws IOException {
		PropertyMap map = new PropertyMap();
		for (int n = input.readInt(); n > 0; n--) {
			String key = input.readUTF();
			char type = (char) input.readByte();
			map.put(key, switch (type) {
				case 'I' -> input.readInt();
				case 'J' -> input.readLong();
				case 'D' -> input.readDouble();
				case 'Z' -> input.readBoolean();
				case 'S' -> input.readUTF();
				case 'M' -> readMap(input);
				case 'N' -> null;
				default -> throw new IOException("unknown value type '" + type + "' of " + key);
			});
		}
		return map;
	}
}
