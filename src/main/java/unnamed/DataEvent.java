package unnamed;

import java.util.EventObject;

/**
 * An event of a view for a {@link DataListener}: where it comes from and what it carries, as named properties.
 */
public class DataEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final PropertyMap properties;

	/** An event of {@code source} that carries {@code properties}. */
	public DataEvent(Object source, PropertyMap properties) {
		super(source);
		this.properties = properties;
	}

	/** What the event carries. */
	public PropertyMap getProperties() {
		return properties;
	}
}
