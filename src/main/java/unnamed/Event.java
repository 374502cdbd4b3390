package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import Services.Point4;

/**
 * A scheduled event: a name, a time range and the resources it uses. Events that share a resource over a common
 * time range make an {@link Overlap}.
 */
public class Event {

	/** Width of a day cell in pixels (4 pixels an hour). */
	static final int DAY_WIDTH = 96;
	/** Height of one slot (row) of a day cell in pixels. */
	static final int SLOT_HEIGHT = 6;

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final String name;
	private final Calendar start;
	private final Calendar end;
	private final List<Resource> resources = new ArrayList<>();
	private boolean marked;

	public Event(String name, Calendar start, Calendar end) {
		this.name = name;
		this.start = start;
		this.end = end;
	}

	public String getName() {
		return name;
	}

	public Calendar getStart() {
		return start;
	}

	public Calendar getEnd() {
		return end;
	}

	/** The resources the event uses (the live list). */
	public List<Resource> getResources() {
		return resources;
	}

	/** Marks the event as part of an overlap (or clears the mark). */
	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	/**
	 * Paints the part of the period [from, to] that falls on {@code day} as a bar in row {@code slot} of the day
	 * cell whose top-left corner is {@code coords}.
	 *
	 * @param target    whether the bar is the view's target (painted red; others orange)
	 * @param overlap   the overlap the period belongs to
	 * @param selection the view's selection
	 * @param context   the context the view paints in
	 * @return whether anything was painted, that is, whether the period touches the day
	 */
	public boolean paint(boolean target, Point4 coords, Graphics2D graphics, Overlap overlap, SelectionModel selection,
			Calendar day, Context context, int slot, Calendar from, Calendar to) {
		Calendar dayStart = (Calendar) day.clone();
		dayStart.set(Calendar.HOUR_OF_DAY, 0);
		dayStart.set(Calendar.MINUTE, 0);
		dayStart.set(Calendar.SECOND, 0);
		dayStart.set(Calendar.MILLISECOND, 0);
		long first = dayStart.getTimeInMillis();
		long begin = Math.max(from.getTimeInMillis(), first);
		long finish = Math.min(to.getTimeInMillis(), first + DAY_MILLIS);
		if (begin >= finish)
			return false;
		int x = Math.round(coords.x + DAY_WIDTH * (begin - first) / (float) DAY_MILLIS);
		int width = Math.max(1, Math.round(DAY_WIDTH * (finish - begin) / (float) DAY_MILLIS));
		int y = Math.round(coords.y) + slot * SLOT_HEIGHT;
		graphics.setColor(target ? Color.RED : Color.ORANGE);
		graphics.fillRect(x, y, width, SLOT_HEIGHT - 1);
		return true;
	}

	@Override
	public String toString() {
		return name;
	}
}
