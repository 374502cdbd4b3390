package unnamed;

import java.util.EventObject;

/**
 * A request made to a {@link PlayerListener}, with its named attributes (such as the project folder to load).
 */
public class RequestEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final PropertyMap attributes;

	/** A request of {@code source} with {@code attributes} (null: none). */
	public RequestEvent(Object source, PropertyMap attributes) {
		super(source);
		this.attributes = attributes == null ? new PropertyMap() : attributes;
	}

	/** The attributes of the request. */
	public PropertyMap a() {
		return attributes;
	}
}
