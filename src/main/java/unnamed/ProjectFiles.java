package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The files of the open project: its folder, and the list of the files written for it ({@value #RESULTS}).
 */
public class ProjectFiles {

	/** The file in the project folder that lists the files written for the project. */
	public static final String RESULTS = "results.txt";

	/** The folder of {@code project}; the folder that holds the project folders when it has none yet. */
	public static Path resolveProjectDir(CoordinateConverter project) {
		Path dir = project.getWorkDirectory();
		return dir != null && Files.isDirectory(dir) ? dir : project.getRootDir();
	}

	/**
	 * Records a written file: a line (date, "ok" or "failed", path, kind, message) in the results list of the open
	 * project, when its folder exists, and in the application log.
	 *
	 * @param kind    what was written, or null
	 * @param message a note, or null
	 */
	public static void recordResult(Path file, boolean succeeded, String kind, String message) {
		String line = String.join("\t", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
				succeeded ? "ok" : "failed", String.valueOf(file), kind != null ? kind : "", message != null ? message : "");
		Log.logger.info("result: " + line);
		Path dir = App2.getInstance().getConverter().getWorkDirectory();
		if (dir == null || !Files.isDirectory(dir)) {
			return;
		}
		try {
			Files.writeString(dir.resolve(RESULTS), line + System.lineSeparator(), StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
