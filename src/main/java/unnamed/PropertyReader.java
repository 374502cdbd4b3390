package unnamed;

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
}
