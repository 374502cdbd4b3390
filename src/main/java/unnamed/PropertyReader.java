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

	/** Whether {@link #read(ImportItem)} imports; a reader that is not enabled reads nothing. */
	public boolean enabled;

	private final AppContext3 controller;
	private final ProgressPanel progress;

	private PropertyReader() {
		this(null, null);
	}

	/** A reader of imports for the front end {@code controller}, showing each file it reads on {@code progress}. */
	public PropertyReader(AppContext3 controller, ProgressPanel progress) {
		this.controller = controller;
		this.progress = progress;
	}

	/**
	 * Imports {@code item} ({@link ImportItem#importFile()}) and redraws the views.
	 *
	 * @return the part added, or null when the reader is not enabled or nothing was imported
	 * @throws ProcessingException when no reader reads the file
	 */
	public BodyPart read(ImportItem item) throws ProcessingException {
		if (!enabled)
			return null;
		progress.setMessage(item.getFile().getName());
		BodyPart part = item.importFile();
		progress.finish();
		controller.getView().refresh();
		return part;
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
