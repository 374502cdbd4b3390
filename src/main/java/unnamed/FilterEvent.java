package unnamed;

/**
 * The news that a filter was applied or cleared, with the filter's options (none for a cleared filter).
 */
public class FilterEvent {

	private final PropertyMap options;

	/** An event with the filter's {@code options}; null for a cleared filter. */
	public FilterEvent(PropertyMap options) {
		this.options = options;
	}

	/** The filter's options, or null for a cleared filter. */
	public PropertyMap getOptions() {
		return options;
	}
}
