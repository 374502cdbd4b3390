package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.CompletableFuture;

/**
 * The work a document is open in: it knows the window that shows it. A job of a point cloud conversion reads one
 * source file of points, one a line: x y z, then an optional intensity and an optional red, green and blue (lines
 * with fewer than three numbers, such as a count at the top, are skipped).
 */
public class Job {
	private final Object window;
	private final Path file;
	private long pointCount = -1;

	/** A job shown in {@code window} (a frame or panel; may be null when nothing shows it). */
	public Job(Object window) {
		this.window = window;
		this.file = null;
	}

	/** A conversion job that reads {@code file}. */
	public Job(Path file) {
		this.window = null;
		this.file = file;
	}

	/** The window that shows the job, or null. */
	public Object getWindow() {
		return window;
	}

	/** The file the job reads. */
	public File getFile() {
		return file.toFile();
	}

	/** The name of the file the job reads. */
	public String getName() {
		return file.getFileName().toString();
	}

	/** Counts the points of the file, once. */
	public synchronized void begin() {
		if (pointCount >= 0)
			return;
		long count = 0;
		try {
			for (Iterator<NodeKind> points = nodes(1); points.hasNext(); points.next())
				count++;
		} catch (UncheckedIOException | NumberFormatException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		pointCount = count;
	}

	/** The points of the file (0 when it cannot be read). */
	public long getPointCount() {
		begin();
		return pointCount;
	}

	/** Completes with whether the file can be read. */
	public CompletableFuture<Boolean> whenReady() {
		return CompletableFuture.supplyAsync(() -> Files.isReadable(file));
	}

	/** The points of the file, every {@code step}-th one. */
	public Iterator<NodeKind> nodes(int step) {
		return new Iterator<NodeKind>() {
			private BufferedReader reader;
			private NodeKind next;
			private long index;
			private boolean ended;

			@Override
			public boolean hasNext() {
				try {
					if (ended)
						return false;
					if (reader == null)
						reader = Files.newBufferedReader(file);
					while (next == null) {
						String line = reader.readLine();
						if (line == null) {
							reader.close();
							ended = true;
							return false;
						}
						String[] parts = line.trim().split("[\\s,;]+");
						if (parts.length >= 3 && index++ % step == 0)
							next = toPoint(parts);
					}
					return true;
				} catch (NumberFormatException e) {
					try {
						reader.close();
					} catch (IOException x) {
						e.addSuppressed(x);
					}
					ended = true;
					throw e;
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}

			@Override
			public NodeKind next() {
				if (!hasNext())
					throw new NoSuchElementException();
				NodeKind point = next;
				next = null;
				return point;
			}
		};
	}

	private static NodeKind toPoint(String[] parts) {
		int intensity = parts.length > 3 ? (int) Double.parseDouble(parts[3]) : 0;
		int color = 0;
		if (parts.length >= 7)
			color = Integer.parseInt(parts[4]) << 16 | Integer.parseInt(parts[5]) << 8 | Integer.parseInt(parts[6]);
		return new NodeKind(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), color, intensity);
	}
}
