package unnamed;

import java.util.List;

/**
 * The log of a piece of work in progress: a status line, and lines kept under their {@link LogLevel}.
 */
public interface ProgressLog {

	/** Sets the status line (what is being done now). */
	void setStatus(String status);

	/** Adds a line under {@link LogLevel#INFO}. */
	void addLine(String line);

	/** Adds a line under {@link LogLevel#ERROR}. */
	void error(String line);

	/** The lines kept under the level whose key is {@code levelKey} ({@link LogLevel#getKey()}). */
	List<String> getEntries(String levelKey);

	/** All lines, one a line, in the order they were added. */
	String getText();

	/** The lines kept under the level whose key is {@code levelKey}, one a line. */
	default String getMessages(String levelKey) {
		return String.join("\n", getEntries(levelKey));
	}

	/** Records that the work failed: the reason as an error line, and as the status. */
	default void fail(String reason) {
		error(reason);
		setStatus(reason);
	}

	/** Adds the description of {@code e} as an error line. */
	default void exception(Exception e) {
		error(Log.describe(e));
	}

	/** Same as {@link #addLine(String)}. */
	default void info(String line) {
		addLine(line);
	}

	/** Adds a warning, as a line under {@link LogLevel#INFO} that starts with "warning: ". */
	default void warn(String line) {
		addLine("warning: " + line);
	}

	/** Same as {@link #setStatus(String)}. */
	default void status(String status) {
		setStatus(status);
	}

	/** Same as {@link #exception(Exception)}. */
	default void logException(Exception e) {
		exception(e);
	}
}
