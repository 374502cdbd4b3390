package unnamed;

/** An event passed on to the panels, carrying the item change it comes from. */
public class EventData {

	private final ItemEvent4 source;

	/** @param source the item change the event comes from */
	public EventData(ItemEvent4 source) {
		this.source = source;
	}

	/** The item change the event comes from. */
	public ItemEvent4 getSource() {
		return source;
	}
}
