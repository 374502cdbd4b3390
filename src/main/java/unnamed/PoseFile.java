package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import Services.Matrix3;

/**
 * A text file that holds a camera pose: the values of its transform, row by row, separated by blanks or line
 * breaks; 16 values give the whole 4x4 matrix, 12 values its first three rows. Lines that start with '#' are
 * comments.
 */
public class PoseFile {

	private final Path path;
	private Matrix3 pose;

	public PoseFile(Path path) {
		this.path = path;
	}

	/**
	 * Reads the pose.
	 *
	 * @param handler  told when the file was read or could not be (null: a failure is logged)
	 * @param progress told the part read (may be null)
	 * @param filter   chooses the lines read (null: all but comments)
	 * @return whether the pose was read
	 */
	public boolean load(LoadHandler handler, LoadProgress progress, LoadFilter filter) {
		Exception error = null;
		try {
			List<String> lines = Files.readAllLines(path);
			List<Double> values = new ArrayList<>();
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i).trim();
				boolean taken = filter != null ? filter.accept(line) : !line.startsWith("#");
				if (taken && !line.isEmpty()) {
					for (String value : line.split("[\\s,;]+")) {
						values.add(Double.parseDouble(value));
					}
				}
				if (progress != null) {
					progress.progress((i + 1) / (float) lines.size());
				}
			}
			if (values.size() != 16 && values.size() != 12) {
				throw new IOException("a pose has 12 or 16 values, " + path + " has " + values.size());
			}
			Matrix3 m = new Matrix3();
			m.setIdentity();
			for (int i = 0; i < values.size(); i++) {
				m.setElement(i / 4, i % 4, values.get(i));
			}
			this.pose = m;
		} catch (IOException | NumberFormatException e) {
			error = e;
		}
		if (handler != null) {
			handler.loaded(path, error);
		} else if (error != null) {
			Log.logger.error("cannot read the pose " + path + ": " + Log.describe(error));
		}
		return error == null;
	}

	/** The pose read, or null before it was read. */
	public Matrix3 getPose() {
		return pose;
	}
}
