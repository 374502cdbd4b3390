package unnamed;

import java.util.Calendar;
import java.util.EventObject;

/**
 * What a {@link ClockListener} is told: the clock that sent it, the clock's time, and named attributes that say
 * more (such as the project or the element the event is about).
 */
public class TimelineEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Calendar time;
	private final PropertyMap attributes = new PropertyMap();

	/** An event of {@code source} at {@code time} (copied; null for none). */
	public TimelineEvent(Object source, Calendar time) {
		super(source);
		this.time = time == null ? null : (Calendar) time.clone();
	}

	/** The clock's time when the event was sent, or null. */
	public Calendar getTime() {
		return time == null ? null : (Calendar) time.clone();
	}

	/** The attribute {@code name}, or null. */
	public Object getAttribute(String name) {
		return attributes.getProperty(name);
	}

	/** Sets the attribute {@code name}; returns this event. */
	public TimelineEvent setAttribute(String name, Object value) {
		attributes.put(name, value);
		return this;
	}
}
