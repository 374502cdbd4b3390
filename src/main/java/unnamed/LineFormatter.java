package unnamed;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats the console lines of a {@link ModelAnalyzer}: the message with its arguments, ended by the console's line
 * end ("\r" keeps the progress lines on one line where the console does not end lines in a line feed).
 */
public class LineFormatter extends Formatter {

	private final String lineEnd;

	/**
	 * @param analyzer the analyzer whose log is formatted
	 * @param lineEnd  the end of each line
	 */
	public LineFormatter(ModelAnalyzer analyzer, String lineEnd) {
		this.lineEnd = lineEnd;
	}

	@Override
	public String format(LogRecord record) {
		return formatMessage(record) + lineEnd;
	}
}
