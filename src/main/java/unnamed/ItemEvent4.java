package unnamed;

/**
 * A change of a project item: what changed ({@link EventType}), the item, and whether it is an intermediate
 * step of a change still going on (such as a drag). A listener that has handled the event can
 * {@link #consume()} it, so the others leave it.
 */
public class ItemEvent4 {

	private final EventType type;
	private final Column3 item;
	private final boolean intermediate;
	private boolean consumed;

	/**
	 * @param type         what changed
	 * @param item         the item that changed
	 * @param intermediate whether more steps of the same change follow
	 */
	public ItemEvent4(EventType type, Column3 item, boolean intermediate) {
		this.type = type;
		this.item = item;
		this.intermediate = intermediate;
	}

	/** What changed. */
	public EventType getType() {
		return type;
	}

	/** Same as {@link #getType()}. */
	public EventType getEventType() {
		return type;
	}

	/** Same as {@link #getType()}. */
	public EventType getChangeType() {
		return type;
	}

	/** The item that changed. */
	public Column3 getItem() {
		return item;
	}

	/** The item that changed, as the object a panel shows. */
	public Bindings getComponent() {
		return item;
	}

	/** Whether more steps of the same change follow. */
	public boolean isIntermediate() {
		return intermediate;
	}

	/** Marks the event as handled. */
	public void consume() {
		consumed = true;
	}

	/** Whether a listener has handled the event. */
	public boolean isConsumed() {
		return consumed;
	}
}
