package unnamed;

/**
 * A state report of a {@link TaskScheduler} run, with its values as named properties.
 */
public class ErrorEvent {

	private final PropertyMap properties;

	/** A report that carries {@code properties}. */
	public ErrorEvent(PropertyMap properties) {
		this.properties = properties;
	}

	/** What the report carries. */
	public PropertyMap getProperties() {
		return properties;
	}
}
