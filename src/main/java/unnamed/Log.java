package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * The application log: the shared loggers, the log folder and its files, and the ways a throwable is
 * turned into text for them.
 */
public final class Log {

	/** The main logger. */
	public static final Logger logger = LogManager.getLogger("app");
	/** The same logger, under the name some classes use. */
	public static final Logger LOGGER = logger;
	/** The verbose logger, for details that only a debug run wants. */
	public static final Logger verbose = LogManager.getLogger("app.verbose");
	/** The verbose logger, short name. */
	public static final Logger v = verbose;
	/** The level of trace messages, below DEBUG. */
	public static final Level traceLevel = Level.TRACE;
	/** When the program started, in milliseconds. */
	public static final long startTime = System.currentTimeMillis();
	/** The folder the log files go in. */
	public static File root = new File(System.getProperty("java.io.tmpdir"), "logs");
	/** The current log file. */
	public static File logFile;

	private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level %msg%n";
	private static final AtomicLong SEQUENCE = new AtomicLong();
	private static final DateTimeFormatter FILE_STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS");

	private Log() {
	}

	/** Starts logging for the named program into a new file under {@link #root}. */
	public static void init(String name) {
		root = new File(root, name);
		logFile = createFile();
		addFile(logFile.toPath());
	}

	/** Starts logging into a new file in {@code folder}. */
	public static void init(Path folder) {
		root = folder.toAbsolutePath().toFile();
		logFile = createFile();
		addFile(logFile.toPath());
	}

	/** Starts logging for the named program into a new file in {@code folder}. */
	public static void init(Path folder, String name) {
		root = folder.toFile();
		init(name);
	}

	/** Reads a log4j configuration file. */
	public static void configure(Path config) {
		if (Files.isRegularFile(config))
			Configurator.initialize(null, config.toString());
	}

	/** Reads a log4j configuration file and names the program's log folder after {@code name}. */
	public static void configure(Path config, String name) {
		configure(config);
		if (config.getParent() != null)
			root = config.getParent().resolve(name).toFile();
	}

	/**
	 * Logs to a new file named after the program in {@code folder} at {@code level}.
	 *
	 * @return the file, or null when it cannot be made
	 */
	public static Path configure(Path folder, String name, Level level) {
		root = folder.toFile();
		Path file = pathOf(folder.resolve(name + "-" + LocalDateTime.now().format(FILE_STAMP) + ".log"), level);
		if (file == null)
			return null;
		logFile = file.toFile();
		return file;
	}

	/** Sets up logging into the file at {@code file}, its folder becoming the log folder. */
	public static void setup(Path file) {
		if (file.getParent() != null)
			root = file.getParent().toFile();
		logFile = file.toFile();
		addFile(file);
	}

	/**
	 * Makes the folders of {@code file} and adds it as a log file at {@code level}.
	 *
	 * @return the file, or null when its folder cannot be made
	 */
	public static Path pathOf(Path file, Level level) {
		try {
			if (file.getParent() != null)
				Files.createDirectories(file.getParent());
		} catch (IOException e) {
			logger.error(stackTraceOf(e));
			return null;
		}
		addFile(file, level);
		Configurator.setLevel(logger.getName(), level);
		return file;
	}

	/** Adds {@code file} as one more log file at every level. */
	public static void addFile(Path file) {
		addFile(file, Level.ALL);
	}

	private static synchronized void addFile(Path file, Level level) {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		Configuration config = context.getConfiguration();
		String name = "file:" + file.toAbsolutePath();
		if (config.getAppenders().containsKey(name))
			return;
		PatternLayout layout = PatternLayout.newBuilder().withConfiguration(config).withPattern(PATTERN).build();
		Appender appender = FileAppender.newBuilder().setName(name).withFileName(file.toString()).setLayout(layout)
				.setConfiguration(config).build();
		appender.start();
		config.addAppender(appender);
		for (String loggerName : new String[] { logger.getName(), verbose.getName() }) {
			LoggerConfig loggerConfig = config.getLoggerConfig(loggerName);
			if (!loggerConfig.getName().equals(loggerName)) {
				loggerConfig = new LoggerConfig(loggerName, Level.ALL, true);
				config.addLogger(loggerName, loggerConfig);
			}
			if (loggerName.equals(logger.getName()) || !loggerConfig.isAdditive())
				loggerConfig.addAppender(appender, level, null);
		}
		context.updateLoggers();
	}

	/** A new, empty log file in {@link #root}, named by the time. */
	public static File createFile() {
		root.mkdirs();
		File file = new File(root, LocalDateTime.now().format(FILE_STAMP) + "-" + SEQUENCE.incrementAndGet() + ".log");
		try {
			file.createNewFile();
		} catch (IOException e) {
			logger.error(stackTraceOf(e));
		}
		return file;
	}

	/** Logs which file holds the log of the step named {@code step}. */
	public static void record(String step, File file) {
		logger.info(step + (file != null ? file.getAbsolutePath() : ""));
	}

	/**
	 * The newest {@code count} log files in {@code folder}, newest first.
	 */
	public static File[] findFiles(File folder, int count) {
		File[] files = folder.listFiles(File::isFile);
		if (files == null)
			return new File[0];
		Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
		return Arrays.copyOf(files, Math.min(count, files.length));
	}

	/** The next number of a sequence shared by the whole program. */
	public static long sequence() {
		return SEQUENCE.incrementAndGet();
	}

	/** Writes out whatever the appenders hold. */
	public static void flush() {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		for (Appender appender : context.getConfiguration().getAppenders().values()) {
			if (appender instanceof AbstractOutputStreamAppender<?>)
				((AbstractOutputStreamAppender<?>) appender).getManager().flush();
		}
	}

	public static void write(String message) {
		logger.info(message);
	}

	/** Logs a problem to report: the message with its arguments. */
	public static void report(String message, Object... args) {
		logger.error(message, args);
	}

	public static void error(String message, Object... args) {
		logger.error(message, args);
	}

	public static void warn(String message, Object... args) {
		logger.warn(message, args);
	}

	public static void info(String message, Object... args) {
		logger.info(message, args);
	}

	public static void debug(String message, Object... args) {
		logger.debug(message, args);
	}

	public static void trace(String message, Object... args) {
		logger.log(traceLevel, message, args);
	}

	public static void logException(Throwable t, String message) {
		logger.error(describeWithMessage(t, message));
	}

	/** The stack trace of {@code t}, as printed. */
	public static String stackTrace(Throwable t) {
		if (t == null)
			return "";
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static String stackTraceOf(Throwable t) {
		return stackTrace(t);
	}

	public static String formatThrowable(Throwable t) {
		return stackTrace(t);
	}

	public static String formatStackTrace(Throwable t) {
		return stackTrace(t);
	}

	public static String getStackTrace(Throwable t) {
		return stackTrace(t);
	}

	public static String formatException(Throwable t) {
		return stackTrace(t);
	}

	public static String formatTrace(Throwable t) {
		return stackTrace(t);
	}

	public static String format(Throwable t) {
		return stackTrace(t);
	}

	public static String a(Throwable t) {
		return stackTrace(t);
	}

	public static String trace(Throwable t) {
		return stackTrace(t);
	}

	/** The class and message of {@code t}, then its stack trace. */
	public static String describe(Throwable t) {
		return toMessage(t) + System.lineSeparator() + stackTrace(t);
	}

	public static String describeWithMessage(Throwable t, String message) {
		return message + " " + describe(t);
	}

	/** The class and message of {@code t}, and those of its causes. */
	public static String toMessage(Throwable t) {
		StringBuilder text = new StringBuilder();
		for (Throwable cause = t; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
			if (text.length() > 0)
				text.append(" <- ");
			text.append(cause.getClass().getSimpleName());
			if (cause.getMessage() != null)
				text.append(": ").append(cause.getMessage());
		}
		return text.toString();
	}

	/** A duration in milliseconds as h:mm:ss.SSS. */
	public static String formatDuration(long millis) {
		long hours = millis / 3_600_000, minutes = millis / 60_000 % 60, seconds = millis / 1000 % 60;
		return String.format("%d:%02d:%02d.%03d", hours, minutes, seconds, millis % 1000);
	}

	/** The time gone since {@code start} (milliseconds), as {@link #formatDuration}. */
	public static String formatElapsed(long start) {
		return formatDuration(System.currentTimeMillis() - start);
	}
}
