package unnamed;

import java.util.Calendar;

/**
 * Units of time. The first five are the units a duration is entered and shown in (durations are kept in
 * milliseconds); the others are the zoom steps of the timeline, each one cell of the timeline wide.
 */
public enum TimeUnit2 implements Bounds2 {
	MILLISECONDS(1L),
	SECONDS(1000L),
	MINUTES(60_000L),
	HOURS(3_600_000L),
	DAY(86_400_000L),
	SECONDLY(1000L),
	MINUTLY(60_000L),
	HOURLY(3_600_000L),
	/** A day cell of the timeline. */
	HALF_DAY(86_400_000L),
	WEEKLY(7 * 86_400_000L),
	MONTHLY(30 * 86_400_000L),
	YEAR(365 * 86_400_000L);

	/** The (for months and years: nominal) length of one unit in milliseconds. */
	private final long millis;

	TimeUnit2(long millis) {
		this.millis = millis;
	}

	/** The (nominal) size of this unit in seconds. */
	@Override
	public double getFactor() {
		return millis / 1000.0;
	}

	/** {@code value} units of {@code unit} in milliseconds. */
	public static double convert(double value, TimeUnit2 unit) {
		return value * unit.millis;
	}

	/** {@code value} units of {@code unit} in milliseconds (same as {@link #convert}). */
	public static double scale(double value, TimeUnit2 unit) {
		return convert(value, unit);
	}

	/** {@code value} units of {@code unit} in milliseconds (same as {@link #convert}). */
	public static double toBaseValue(double value, TimeUnit2 unit) {
		return convert(value, unit);
	}

	/**
	 * The length in seconds of the unit that begins at {@code start}: months and years take their
	 * real length in the calendar.
	 */
	public double getUnitLength(Calendar start) {
		switch (this) {
			case MONTHLY:
				return start.getActualMaximum(Calendar.DAY_OF_MONTH) * 86_400.0;
			case YEAR:
				return start.getActualMaximum(Calendar.DAY_OF_YEAR) * 86_400.0;
			default:
				return getFactor();
		}
	}

	/**
	 * The width in pixels of the unit that begins at {@code start} when {@code width} pixels show the length of
	 * that unit ({@link #getUnitLength}), as a timeline draws it; at least 1.
	 */
	public int pixelsPerUnit(Calendar start, int width) {
		Calendar next = (Calendar) start.clone();
		switch (this) {
			case MILLISECONDS:
				next.add(Calendar.MILLISECOND, 1);
				break;
			case SECONDS:
			case SECONDLY:
				next.add(Calendar.SECOND, 1);
				break;
			case MINUTES:
			case MINUTLY:
				next.add(Calendar.MINUTE, 1);
				break;
			case HOURS:
			case HOURLY:
				next.add(Calendar.HOUR_OF_DAY, 1);
				break;
			case DAY:
			case HALF_DAY:
				next.add(Calendar.DAY_OF_MONTH, 1);
				break;
			case WEEKLY:
				next.add(Calendar.WEEK_OF_YEAR, 1);
				break;
			case MONTHLY:
				next.add(Calendar.MONTH, 1);
				break;
			default:
				next.add(Calendar.YEAR, 1);
				break;
		}
		double seconds = (next.getTimeInMillis() - start.getTimeInMillis()) / 1000.0;
		return (int) Math.max(1L, Math.round(seconds / getUnitLength(start) * width));
	}
}
