package unnamed;

import java.util.EventObject;

/**
 * What a {@link ClockListener} is told: the clock that sent it, and named attributes that say more (such as the
 * project or the element the event is about).
 */
public class TimelineEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final PropertyMap attributes = new PropertyMap();

	/** An event of {@code source}. */
	public TimelineEvent(Object source) {
		super(source);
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
