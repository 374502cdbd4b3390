package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import Services.Matrix3;

/**
 * A result of the media browser: a point file, read when it is loaded. Each line holds the x, y and z of a point
 * (split by blanks or commas); blank lines and lines that start with {@code #} are skipped. A line
 * {@code transform} followed by 16 values, row by row, gives the result a transform of its own. The points picked
 * by the three ranges applied last ({@link #apply}) make the bounds of the result.
 */
public class PointNodeItem {

	/** From how many points a result has a simplified copy ({@link #getSimplified()}). */
	private static final int SIMPLIFY_LIMIT = 100_000;

	private final FileEntry2 entry;
	private float[] points;
	private Book book;
	private final AxisRange[] ranges = new AxisRange[3];

	public PointNodeItem(FileEntry2 entry) {
		this.entry = entry;
	}

	private PointNodeItem(FileEntry2 entry, float[] points, Book book) {
		this(entry);
		this.points = points;
		this.book = book;
	}

	public FileEntry2 getEntry() {
		return entry;
	}

	/** The name of the result's file. */
	@Override
	public String toString() {
		return entry.getName();
	}

	/** Whether the points were read. */
	public boolean isLoaded() {
		return points != null;
	}

	/**
	 * Reads the points of the file, unless they were read before.
	 *
	 * @throws IOException when the file cannot be read or a line is not a point
	 */
	public void load() throws IOException {
		if (points != null)
			return;
		Path path = entry.getPath();
		List<String> lines = Files.readAllLines(path);
		float[] read = new float[lines.size() * 3];
		int count = 0;
		PropertyMap properties = new PropertyMap();
		for (int i = 0; i < lines.size(); i++) {
			String[] values = lines.get(i).trim().split("[\\s,]+");
			if (values[0].isEmpty() || values[0].startsWith("#"))
				continue;
			try {
				if (values[0].equals("transform") && values.length == 17) {
					double[] m = new double[16];
					for (int j = 0; j < 16; j++)
						m[j] = Double.parseDouble(values[j + 1]);
					properties.put(Book.TRANSFORM, new Matrix3(m));
				} else if (values.length == 3) {
					for (int j = 0; j < 3; j++)
						read[count++] = Float.parseFloat(values[j]);
				} else {
					throw new NumberFormatException(lines.get(i));
				}
			} catch (NumberFormatException e) {
				throw new IOException(path + ":" + (i + 1) + ": not a point: " + lines.get(i), e);
			}
		}
		points = Arrays.copyOf(read, count);
		book = new Book(0, entry.getName(), null, properties);
	}

	/** The points, three values each; null before {@link #load()}. */
	public float[] getPoints() {
		return points;
	}

	/** The scene graph of the result: one node, which holds the result's transform when it has one. */
	public Book getBook() {
		return book;
	}

	/** Whether the file gives the result a transform of its own. */
	public boolean hasTransform() {
		return book != null && book.getRootProperties().get(Book.TRANSFORM) != null;
	}

	/** Picks the points of the result along the range's axis (in place of the range applied before on it). */
	public void apply(AxisRange range) {
		ranges[range.axis()] = range;
	}

	/** The bounds of all the points, whatever the ranges pick. */
	public Geometry2 getFullBounds() {
		return bounds(false);
	}

	/** The bounds of the points that the ranges pick. */
	public Geometry2 getBounds() {
		return bounds(true);
	}

	private Geometry2 bounds(boolean picked) {
		Geometry2 bounds = new Geometry2();
		if (points == null)
			return bounds;
		for (int i = 0; i < points.length; i += 3)
			if (!picked || isPicked(points[i], points[i + 1], points[i + 2]))
				bounds.extend(points[i], points[i + 1], points[i + 2]);
		return bounds;
	}

	private boolean isPicked(double x, double y, double z) {
		for (AxisRange range : ranges)
			if (range != null && !range.contains(x, y, z))
				return false;
		return true;
	}

	/** A copy with every tenth point when the result has more than {@link #SIMPLIFY_LIMIT} points, else null. */
	public PointNodeItem getSimplified() {
		if (points == null || points.length / 3 <= SIMPLIFY_LIMIT)
			return null;
		float[] kept = new float[(points.length / 30 + 1) * 3];
		int count = 0;
		for (int i = 0; i < points.length; i += 30) {
			System.arraycopy(points, i, kept, count, 3);
			count += 3;
		}
		return new PointNodeItem(entry, Arrays.copyOf(kept, count), book);
	}
}
