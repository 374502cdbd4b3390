package unnamed;

/**
 * A reservation made for a schedule item: an id, a description, whether it recurs, and the span it reserves (start
 * and end in milliseconds since the epoch).
 */
public class Reservation {

	private final String id;
	private final String name;
	private final boolean recurring;
	private final long start;
	private final long end;

	/**
	 * @param id        the id (the number within the item)
	 * @param name      the description
	 * @param time      the time of the item, in milliseconds; the span does not depend on it
	 * @param recurring whether the reservation recurs
	 * @param start     the start of the span reserved, in milliseconds
	 * @param end       the end of the span reserved, in milliseconds
	 */
	public Reservation(String id, String name, long time, boolean recurring, long start, long end) {
		this.id = id;
		this.name = name;
		this.recurring = recurring;
		this.start = start;
		this.end = end;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isRecurring() {
		return recurring;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	/** The length of the span reserved, in milliseconds (negative when it ends before it starts). */
	public long getDuration() {
		return end - start;
	}
}
