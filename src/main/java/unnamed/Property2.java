package unnamed;

/**
 * A property of a part whose change an event tells ({@link BodyPart#fireEvent(EventType, boolean, Property2)}).
 */
public enum Property2 {
	/** The date of the last change. */
	datelastmodified
}
