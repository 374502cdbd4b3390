package unnamed;

/**
 * Number and duration texts for the panels. Durations are kept in milliseconds (see {@link TimeUnit2}).
 */
public final class PanelUtils {

	/** The units a duration is shown in, largest first. */
	private static final TimeUnit2[] UNITS = { TimeUnit2.DAY, TimeUnit2.HOURS, TimeUnit2.MINUTES, TimeUnit2.SECONDS,
			TimeUnit2.MILLISECONDS };

	private PanelUtils() {
	}

	/** {@code value} rounded to 3 decimals. */
	public static double round3(double value) {
		return Math.round(value * 1000.0) / 1000.0;
	}

	/**
	 * A duration in milliseconds as "[d] h:mm:ss[.SSS]": days only when there are any, milliseconds only when they
	 * are not 0. A negative duration gets a leading minus.
	 */
	public static String formatDuration(long millis) {
		String sign = millis < 0 ? "-" : "";
		long m = Math.abs(millis);
		long days = m / 86_400_000L, hours = m / 3_600_000L % 24, minutes = m / 60_000L % 60, seconds = m / 1000 % 60;
		StringBuilder text = new StringBuilder(sign);
		if (days > 0)
			text.append(days).append("d ");
		text.append(String.format("%d:%02d:%02d", hours, minutes, seconds));
		if (m % 1000 != 0)
			text.append(String.format(".%03d", m % 1000));
		return text.toString();
	}

	/**
	 * The largest unit that {@code millis} is a whole number of (a duration of 0 is shown in seconds), so that the
	 * duration reads as a whole number of that unit.
	 */
	public static TimeUnit2 largestUnit(long millis) {
		if (millis == 0)
			return TimeUnit2.SECONDS;
		for (TimeUnit2 unit : UNITS) {
			long size = (long) TimeUnit2.convert(1, unit);
			if (millis % size == 0)
				return unit;
		}
		return TimeUnit2.MILLISECONDS;
	}

	/** Same as {@link #largestUnit(long)}. */
	public static TimeUnit2 getLargestUnit(long millis) {
		return largestUnit(millis);
	}
}
