package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * The whole calendar unit that holds a time: the year, month ({@link Calendar#MONTH}, 2), day, hour, minute or
 * second; its date is the start of that unit.
 */
public class TimeRange {

	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
			Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

	private final Calendar start = Calendar.getInstance();

	/** The unit of the calendar field {@code field} that holds {@code millis}. */
	public TimeRange(int field, long millis) {
		start.setTimeInMillis(millis);
		boolean finer = false;
		for (int f : FIELDS) {
			if (finer)
				start.set(f, start.getActualMinimum(f));
			finer |= f == field;
		}
	}

	/** The start of the unit. */
	public Date getDate() {
		return start.getTime();
	}
}
