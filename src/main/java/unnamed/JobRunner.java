package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;

/**
 * Loads the data of a file or folder as a {@code T} (a {@link ReportData}) and describes what it loaded.
 */
public class JobRunner<T> {

	private final Class<T> type;
	private final Path path;
	private T data;

	/**
	 * @param type the type of the data
	 * @param path the file or folder it is read from
	 */
	public JobRunner(Class<T> type, Path path) {
		this.type = type;
		this.path = path;
	}

	/** The data read from the path; null when it cannot be read (the fault is logged). */
	public T load() {
		try {
			data = type.cast(new ReportData(path));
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
}
