package unnamed;

/**
 * What the events of a project go through: the views of the parts and entries they name are brought up to date.
 */
public interface Selector {

	/**
	 * Sends {@code type} about {@code source} (a part, a layer or null), now or {@code later} on the event thread;
	 * {@code data} is the entry that changed, or null.
	 */
	void fireEvent(EventType type, Object source, boolean later, Object data);
}
