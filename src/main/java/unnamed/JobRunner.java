package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.LongSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Loads the data of a file or folder as a {@code T} (a {@link ReportData}) and describes what it loaded.
 * <p>
 * For a point cloud conversion ({@link #JobRunner(Class, Path, Settings)}) it writes the output: the header file
 * (the path given, else {@code header.txt} in the destination folder), the cache (through {@link #cacheWriter}
 * while {@link #outputMode} is {@link #CACHE_OUTPUT}), the index of the cache's entries ({@code index.bin}) and a
 * closing line with the job's time, entries and bytes in the header file.
 */
public class JobRunner<T> {

	/** The output mode in which {@link #write} writes the cache. */
	public static final int CACHE_OUTPUT = 1;

	private final Class<T> type;
	private final Path path;
	private T data;
	/** The output of the finished job, once {@link #run} or {@link #prepare} has taken it. */
	public Output output;
	/** When the job started (ms): {@link #prepare} takes the files written since. */
	public long startTime;
	public Settings settings;
	public GeometryData bounds;
	public int outputMode;
	public int entryCount;
	public long totalSize;
	public ByteArrayOutputStream indexBuffer;
	/** Writes the cache and answers the bytes written. */
	public LongSupplier cacheWriter;
	private long timestamp;
	/** What the loaded data declares. */
	public final Header header = new Header();

	/** The header of loaded data: the number of kinds (classes) its points are numbered in. */
	public static class Header {
		public short kindCount;
	}

	/**
	 * @param type the type of the data
	 * @param path the file or folder it is read from
	 */
	public JobRunner(Class<T> type, Path path) {
		this.type = type;
		this.path = path;
	}

	/**
	 * @param type     the type of the data
	 * @param path     the header file, or null for the one in the destination folder
	 * @param settings the conversion's settings
	 */
	public JobRunner(Class<T> type, Path path, Settings settings) {
		this(type, path);
		this.settings = settings;
	}

	/** The output folder of a job and the files in it that are the job's. */
	public static class Output {
		public final Path directory;
		public final List<Path> files;

		Output(Path directory, List<Path> files) {
			this.directory = directory;
			this.files = files;
		}
	}

	/** Sets the time (ms) the job is known by. */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** The header file. */
	public File getOutputFile() {
		return (path != null ? path : settings.destination.resolve("header.txt")).toFile();
	}

	/** Takes the time the job begins as {@link #startTime} and makes the destination folder. */
	public void begin() {
		startTime = System.currentTimeMillis();
		try {
			Files.createDirectories(settings.destination);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Writes the index: the number of entries, then their records. */
	public void prepareWrite() throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(settings.destination.resolve("index.bin").toFile()))) {
			out.writeInt(entryCount);
			indexBuffer.writeTo(out);
		}
	}

	/**
	 * Writes the output for the current mode to {@code out} and hands the bytes written to {@code progress}.
	 *
	 * @return the bytes written
	 */
	public long write(DataOutputStream out, Consumer<Long> progress) throws IOException {
		long written = outputMode == CACHE_OUTPUT ? cacheWriter.getAsLong() : 0;
		out.flush();
		progress.accept(written);
		return written;
	}

	/** Appends the closing line to the header file. */
	public void complete() {
		try (OutputStream out = new FileOutputStream(getOutputFile(), true);
				PrintWriter writer = new PrintWriter(out)) {
			writer.println(new Date(timestamp) + " " + entryCount + " " + totalSize);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Drops the index and the cache writer. */
	public void shutdown() {
		outputMode = 0;
		indexBuffer = null;
		cacheWriter = null;
	}

	/** The data read from the path; null when it cannot be read (the fault is logged). */
	public T load() {
		try {
			ReportData report = new ReportData(path);
			header.kindCount = (short) report.kindCount();
			data = type.cast(report);
		} catch (IOException | RuntimeException e) {
			Log.logger.error(Log.describe(e));
			data = null;
		}
		return data;
	}

	/**
	 * Writes the path and, for each set of the loaded data, its index and number of points, one a line, indented by
	 * {@code indent} spaces.
	 *
	 * @return false when nothing was loaded
	 */
	public boolean printDetails(PrintWriter out, int indent) {
		if (!(data instanceof ReportData))
			return false;
		String pad = " ".repeat(indent);
		out.println(pad + path);
		((ReportData) data).rootSet().visitChildren(set -> {
			out.println(pad + ((SampleSet) set).index() + " " + ((SampleSet) set).headerValue());
			return true;
		});
		out.flush();
		return true;
	}

	/** Sets the scanned files the job converts as its source files. */
	public void setEntries(List<FileEntry2> entries) {
		settings.files = entries.stream().map(entry -> new Job(entry.getPath())).collect(Collectors.toList());
	}

	/**
	 * Takes {@code directory} as the output of the finished job, with the files in it (with {@code deep}, also
	 * those in its subfolders).
	 */
	public void run(Path directory, boolean deep) throws IOException {
		output = new Output(directory, list(directory, deep ? Integer.MAX_VALUE : 1, 0));
	}

	/**
	 * Takes the job's output to hand on: the files written since {@link #startTime} in the output folder taken by
	 * {@link #run}, else in the destination folder, else in the path given; with their subfolders.
	 */
	public void prepare() throws IOException {
		Path directory = output != null ? output.directory : settings != null ? settings.destination : path;
		output = new Output(directory, list(directory, Integer.MAX_VALUE, startTime));
	}

	private static List<Path> list(Path directory, int depth, long since) throws IOException {
		try (Stream<Path> files = Files.walk(directory, depth)) {
			return files.filter(file -> Files.isRegularFile(file) && file.toFile().lastModified() >= since).sorted()
					.collect(Collectors.toList());
		}
	}
}
