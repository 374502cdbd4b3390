package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import Services.Matrix4;

import e.s;

/**
 * A booking (a sequence) of a schedule: a named row of schedule items, in time order, starting at its own time.
 * Its span reaches from its start to the end of its last item. An active booking is played.
 */
public class Booking extends ScheduleEntry {

	private String name;
	private final ArrayList<ScheduleItem> items = new ArrayList<>();
	private boolean active = true;
	private s transform;
	private SequenceType type = SequenceType.Sequenceur_Timeline;

	/** An empty booking named {@code key}, starting now. */
	public Booking(String key) {
		this.name = key;
	}

	/**
	 * An empty sequence named {@code key}, starting now and lasting {@code length} milliseconds, placed by
	 * {@code transform}; its number and description are not kept.
	 */
	public Booking(String key, String number, String description, long length, s transform) {
		this(key);
		this.transform = transform;
		setSpan(getStart().getTimeInMillis(), length);
	}

	/** Where the sequence stands in the world (null: nowhere). */
	public s getTransform() {
		return transform;
	}

	public void setTransform(s transform) {
		this.transform = transform;
	}

	/** The place of the sequence as a single-precision matrix, or null. */
	public Matrix4 getOriginalMatrix() {
		return transform == null ? null : new Matrix4(transform);
	}

	/** How the sequence is played. */
	public SequenceType getType() {
		return type;
	}

	public void setType(SequenceType type) {
		this.type = type;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The start of the booking (its own calendar). */
	public Calendar getStartCalendar() {
		return getStart();
	}

	/** Same as {@link #getStartCalendar()}. */
	public Calendar getCalendar() {
		return getStartCalendar();
	}

	/** The items, in time order (the booking's own list). */
	@Override
	public ArrayList<ScheduleItem> getChildren() {
		return items;
	}

	/** Same as {@link #getChildren()}. */
	public List<ScheduleItem> getEntries() {
		return items;
	}

	/** Adds {@code item} (once) to this booking, in time order, and makes it this booking's. */
	public void addItem(ScheduleItem item) {
		if (item == null || items.contains(item))
			return;
		item.setBooking(this);
		int index = 0;
		while (index < items.size() && !items.get(index).getStart().after(item.getStart()))
			index++;
		items.add(index, item);
		updateSpan();
	}

	/** Adds each of {@code entries} (see {@link #addItem}). */
	public void addEntries(List<ScheduleItem> entries) {
		for (ScheduleItem item : entries)
			addItem(item);
	}

	/** Removes {@code item}; returns whether it was here. */
	public boolean removeItem(ScheduleItem item) {
		boolean removed = items.remove(item);
		if (removed)
			updateSpan();
		return removed;
	}

	/** The item with the number {@code number}, or null. */
	public ScheduleItem findScheduleItem(String number) {
		for (ScheduleItem item : items)
			if (number != null && number.equals(item.getNumber()))
				return item;
		return null;
	}

	/**
	 * Moves the booking to {@code newStart} (null: it stays), its items along with it when {@code withItems}; then
	 * the end follows the latest end of the items.
	 */
	public void update(Calendar newStart, boolean withItems) {
		if (newStart != null) {
			long shift = newStart.getTimeInMillis() - startCalendar.getTimeInMillis();
			startCalendar.setTimeInMillis(newStart.getTimeInMillis());
			if (withItems)
				for (ScheduleItem item : items)
					item.setSpan(item.getStart().getTimeInMillis() + shift, item.getDuration());
		}
		updateSpan();
	}

	/** Lets the end follow the latest end of the items (the start stays). */
	public void updateSpan() {
		long last = startCalendar.getTimeInMillis();
		for (ScheduleItem item : items)
			last = Math.max(last, item.getEnd().getTimeInMillis());
		endCalendar.setTimeInMillis(last);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Whether the booking is drawn indented below another one: no booking is nested. */
	public boolean isNested() {
		return false;
	}

	@Override
	public String toString() {
		return name;
	}
}
