package unnamed;

import java.util.Calendar;

/**
 * A span of a schedule: a start and an end time (the entry's, {@link EntryItem#getStart()} and
 * {@link EntryItem#getEnd()}), and the bounds they may be moved within. The calendars given out are the node's own,
 * so that a view can move the node by setting them (and then marks it modified). A node that is not editable is
 * shown but not changed by the views; a new node has no length, at the current time, and is unbounded.
 */
public class ScheduleNode extends EntryItem {

	/** Far enough in the past or future to bound nothing. */
	private static final long UNBOUNDED = Long.MAX_VALUE / 4;

	private final Calendar earliestStart = at(-UNBOUNDED);
	private final Calendar earliestEnd = at(-UNBOUNDED);
	private final Calendar latestStart = at(UNBOUNDED);
	private final Calendar latestEnd = at(UNBOUNDED);
	private boolean editable = true;
	private boolean modified;

	private static Calendar at(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	/** The earliest time the start may be moved to. */
	public Calendar getEarliestStart() {
		return earliestStart;
	}

	/** The earliest time the end may be moved to. */
	public Calendar getEarliestEnd() {
		return earliestEnd;
	}

	/** The latest time the start may be moved to. */
	public Calendar getLatestStart() {
		return latestStart;
	}

	/** The latest time the end may be moved to. */
	public Calendar getLatestEnd() {
		return latestEnd;
	}

	/** Bounds the node to the span from {@code earliest} to {@code latest} (milliseconds since the epoch). */
	public void setBounds(long earliest, long latest) {
		earliestStart.setTimeInMillis(earliest);
		earliestEnd.setTimeInMillis(earliest);
		latestStart.setTimeInMillis(latest);
		latestEnd.setTimeInMillis(latest);
	}

	/** Puts the node at {@code startMillis}, {@code duration} milliseconds long (its end follows). */
	public void setSpan(long startMillis, long duration) {
		startCalendar.setTimeInMillis(startMillis);
		setDuration(duration);
	}

	/** Sets the length: the end is moved to {@code duration} milliseconds after the start (not before it). */
	public void setDuration(long duration) {
		endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + Math.max(0L, duration));
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Marks the node as changed since it was last saved, or not. */
	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
