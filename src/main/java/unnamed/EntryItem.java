package unnamed;

import java.util.Calendar;

/**
 * An entry of the schedule with a span of time: a booking or one of its items.
 */
public interface EntryItem {

	/** The start of the entry. */
	Calendar getStart();

	/** The length of the entry, in milliseconds. */
	long getDuration();

	/** Sets the start and the length of the entry. */
	void setSpan(long startMillis, long duration);
}
