package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import Services.Matrix3;
import Services.Point32;

/**
 * A project: a named folder under a root folder, with its coordinate reference (from the project's local
 * coordinates to the world) and its content tree. Its positions are kept in local coordinates; its own
 * coordinate format ({@link #getActiveFormat()}) stands for them among the other formats.
 */
public class Document3 extends CoordinateConverter {

	/**
	 * A project with local coordinates equal to world ones.
	 *
	 * @param name    the project name; null for the name of {@code rootDir}
	 * @param rootDir the folder that holds the project folder
	 * @param create  whether the project folder is made when it is missing
	 * @throws UncheckedIOException when the folder cannot be made
	 */
	public Document3(String name, Path rootDir, boolean create) {
		super(name != null ? name : String.valueOf(rootDir.getFileName()), rootDir, null);
		if (create) {
			try {
				Files.createDirectories(getWorkDirectory());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** The coordinate format of this project: its local coordinates. */
	public ImportFormat getActiveFormat() {
		return new FormatSpec(null, getTransform(false), FormatKind.PROJECT, getName(), null);
	}

	/** The local point (x, y, z) in the coordinates of the format {@code spec} (a new point). */
	public Point32 resolve(double x, double y, double z, FormatSpec spec) {
		Point32 p = convert(new Point32(x, y, z), true);
		Matrix3 fromWorld = AngleCalculator.inverse(spec.getTransform());
		fromWorld.transform(p);
		return p;
	}
}
