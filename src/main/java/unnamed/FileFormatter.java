package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats the log file lines of a {@link ModelAnalyzer}: the time, the level and the message with its arguments,
 * one a line.
 */
public class FileFormatter extends Formatter {

	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * @param analyzer the analyzer whose log is formatted
	 */
	public FileFormatter(ModelAnalyzer analyzer) {
	}

	@Override
	public synchronized String format(LogRecord record) {
		return timeFormat.format(new Date(record.getMillis())) + " " + record.getLevel() + " " + formatMessage(record)
				+ System.lineSeparator();
	}
}
