package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time texts: dates in a given pattern, the current time, and the time gone since a start.
 * It is the fuller form of {@link DateFormats}, whose timestamp helper it shares.
 */
public final class DateFormatter extends DateFormats {

	/** The pattern of timestamps in file headers. */
	private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/** The pattern of dates. */
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	/** The pattern of a time of day. */
	private static final String TIME_PATTERN = "HH:mm:ss";

	private DateFormatter() {
	}

	/** The date in {@code pattern} (java.text.SimpleDateFormat). */
	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The time gone since {@code start} (milliseconds) in seconds, as "12.345 s". */
	public static String format(long start) {
		return String.format("%.3f s", (System.currentTimeMillis() - start) / 1000.0);
	}

	/** The time gone since {@code start} (milliseconds), in milliseconds. */
	public static long toMillis(long start) {
		return System.currentTimeMillis() - start;
	}

	/** The time gone since {@code start} (milliseconds) as a clock, "hh:mm:ss". */
	public static String formatClock(long start) {
		long seconds = Math.max(0, System.currentTimeMillis() - start) / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The time gone since {@code start} (milliseconds) as h:mm:ss.SSS. */
	public static String formatElapsed(long start) {
		return Log.formatElapsed(start);
	}

	/** The current date and time, as used in file headers. */
	public static String timestamp() {
		return formatTimestamp(TIMESTAMP_PATTERN);
	}

	/** The current time of day. */
	public static String currentTime() {
		return formatTimestamp(TIME_PATTERN);
	}

	/** A new format for (and parser of) dates. */
	public static DateFormat getDateFormat() {
		return new SimpleDateFormat(DATE_PATTERN);
	}
}
