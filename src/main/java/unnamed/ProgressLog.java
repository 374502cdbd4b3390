package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * The log of a piece of work in progress: a status line, lines kept under their {@link LogLevel}, the part done
 * and the time taken. It is an item the user is told about ({@link CacheItem}); an implementation that keeps its
 * lines elsewhere (the application log, a key/value console) gets the rest from the defaults here.
 */
public interface ProgressLog extends CacheItem {

	/** Starts the work named {@code title}: a listener that logs it and its progress in the application log. */
	static ProgressListener start(String title) {
		ProgressListener listener = (cur, total) -> Log.logger.info(title + ": " + cur + "/" + total);
		listener.setTitle(title);
		return listener;
	}

	/** Sets the status line (what is being done now). */
	void setStatus(String status);

	/** Adds a line under {@link LogLevel#INFO}: by default an item log message. */
	default void addLine(String line) {
		logMessage(line);
	}

	/** Same as {@link #addLine(String)}. */
	default void logLine(String line) {
		addLine(line);
	}

	/** Adds a key and its value as a line. */
	default void logKeyValue(String key, String value) {
		addLine(key + ": " + value);
	}

	/**
	 * The lines kept under the level whose key is {@code levelKey} ({@link LogLevel#getKey()}): by default the
	 * values the console keeps under that key (none without a console).
	 */
	default List<String> getEntries(String levelKey) {
		MultiValueLog console = getConsole();
		return console == null ? List.of() : console.getEntries(levelKey);
	}

	/** All lines, one a line, in the order they were added: by default the console's dump ("" without one). */
	default String getText() {
		MultiValueLog console = getConsole();
		return console == null ? "" : console.dump();
	}

	/** The key/value console the work keeps, or null when it keeps none. */
	default MultiValueLog getConsole() {
		return null;
	}

	/** Whether {@link #printStatus()} has a status to print: the work keeps a console. */
	default boolean isStatusEnabled() {
		return getConsole() != null;
	}

	/** Prints the lines on the standard output. */
	default void printStatus() {
		System.out.println(getText());
	}

	/** The lines kept under the level whose key is {@code levelKey}, one a line. */
	default String getMessages(String levelKey) {
		return String.join("\n", getEntries(levelKey));
	}

	/** The lines kept under {@link LogLevel#INFO}. */
	default List<String> getMessages() {
		return getEntries(LogLevel.INFO.getKey());
	}

	/** The number of lines kept under {@link LogLevel#ERROR}. */
	default int getErrorCount() {
		return getEntries(LogLevel.ERROR.getKey()).size();
	}

	/** Replaces the lines kept with {@code lines}. */
	default void setLines(String[] lines) {
		flush();
		for (String line : lines) {
			addLine(line);
		}
	}

	/** Records the extra options the work runs with. */
	default void setOptions(String[] extraArgs) {
		logKeyValue("options", String.join(" ", extraArgs));
	}

	/** Sets how much is logged: at 0 and below only errors reach the application log. */
	void setVerbosity(int level);

	/** Sets the text put in front of each line added from now on. */
	void setPrefix(String prefix);

	/** Drops the lines kept. */
	void flush();

	/** Drops the lines, status and progress, and restarts the timer. */
	void reset();

	/**
	 * Sets the part done, in percent.
	 *
	 * @return whether it was taken (a negative value is not)
	 */
	boolean setProgress(Float progress);

	/** The part done, in percent. */
	float getProgress();

	/** Restarts the timer of {@link #getElapsedTime()}. */
	void resetTimer();

	/** When the timer was started, in milliseconds. */
	long getStartTime();

	/** The milliseconds since the timer was started. */
	default long getElapsedTime() {
		return System.currentTimeMillis() - getStartTime();
	}

	/** The label of the work: its title. */
	default String getLabel() {
		return getTitle();
	}

	/** The runner that built the work's item (see {@link #getNotificationType()}). */
	default ActionRunner getHandler() {
		return getNotificationType();
	}

	/** The component that shows the work in {@code options} (see {@link #applyDisplayMode}). */
	default Component createComponent(ComponentSpec options) {
		return applyDisplayMode(options);
	}

	/** The button that opens or closes the work's item (see {@link #getMainButton()}). */
	default AbstractButton createButton() {
		return getMainButton();
	}

	/** A panel that shows the label and the part done now. */
	default ProgressPanel getSnapshot() {
		ProgressPanel panel = new ProgressPanel(true, getLabel());
		panel.setProgressPercent(Math.round(getProgress()));
		return panel;
	}

	/** Starts the step {@code status}: sets it as the status line and adds {@code text} as a line. */
	default void step(String status, Messages text) {
		setStatus(status);
		addLine(text.toString());
	}

	/** Same as {@link #fail(String)}, with the text of {@code reason}. */
	default void failLocalized(Messages reason) {
		fail(reason.toString());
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
	@Override
	default void info(String line) {
		addLine(line);
	}

	/** Adds a warning, as a line under {@link LogLevel#INFO} that starts with "warning: ". */
	default void warn(String line) {
		addLine("warning: " + line);
	}

	/** Sets the part done, in percent, and the status line. */
	default void accept(Float progress, String status) {
		setProgress(progress);
		setStatus(status);
	}

	/** Adds {@code message} and the description of its cause as error lines. */
	default void errorWithCause(String message, Exception cause) {
		error(message);
		exception(cause);
	}

	/** Same as {@link #setStatus(String)}. */
	default void status(String status) {
		setStatus(status);
	}

	/** Same as {@link #exception(Exception)}. */
	@Override
	default void logException(Exception e) {
		exception(e);
	}
}
