package unnamed;

import java.io.File;

/**
 * A diagnostic log session (a {@link Diagnostics} session, as some classes call it), and static shortcuts to the
 * application log at each level. A session is only present while one is installed, which an ordinary run never
 * does: {@link #current()} and its other names then give null, and the code that asks for one goes its ordinary
 * way.
 */
public class Logger3 extends Diagnostics {

	private static volatile Logger3 current;

	/** The installed diagnostic session, or null. */
	public static Logger3 current() {
		return current;
	}

	/** Same as {@link #current()}. */
	public static Logger3 getInstance() {
		return current;
	}

	/** Same as {@link #current()}. */
	public static Logger3 getCurrent() {
		return current;
	}

	/** Same as {@link #current()}. */
	public static Logger3 getHandler() {
		return current;
	}

	/** Same as {@link #current()}. */
	public static Logger3 currentDiagnostics() {
		return current;
	}

	/** The log file of the installed session; null when there is none. */
	public static File getLogFile() {
		return current == null ? null : Log.logFile;
	}

	/** Logs {@code message} at INFO. */
	public static void log(String message) {
		Log.logger.info(message);
	}

	/** Logs {@code message} at INFO. */
	public static void info(String message) {
		Log.logger.info(message);
	}

	/** Logs {@code message} at INFO. */
	public static void logMessage(String message) {
		Log.logger.info(message);
	}

	/** Logs {@code message} at INFO. */
	public static void message(String message) {
		Log.logger.info(message);
	}

	/** Logs {@code message} at INFO. */
	public static void print(String message) {
		Log.logger.info(message);
	}

	/** Logs {@code message} at INFO. */
	public static void record(String message) {
		Log.logger.info(message);
	}

	/** Logs {@code message} at WARN. */
	public static void warn(String message) {
		Log.logger.warn(message);
	}

	/** Logs {@code message} at DEBUG. */
	public static void note(String message) {
		Log.logger.debug(message);
	}

	/** Logs {@code message} to the verbose log. */
	public static void v(String message) {
		Log.verbose.debug(message);
	}

	/** Logs {@code message} to the verbose log. */
	public static void verbose(String message) {
		Log.verbose.debug(message);
	}

	/** Logs {@code message} at TRACE. */
	public static void trace(String message) {
		Log.logger.log(Log.traceLevel, message);
	}
}
