package unnamed;

/**
 * The properties of a node of a {@link Book}: its named values, its tag (the name it is found by; may be null) and
 * the {@link ModelEvents} through which its changes are told.
 */
public class NodeProperties extends PropertyMap implements Attributes2 {

	private final String tag;
	private final ModelEvents events = new ModelEvents();

	/** The properties of a node tagged {@code tag} (null for an untagged node), without values. */
	public NodeProperties(String tag) {
		this.tag = tag;
	}

	/** A copy of {@code other}: the same tag and values (the values themselves are shared), no listeners. */
	public NodeProperties(NodeProperties other) {
		super(other);
		this.tag = other.tag;
	}

	/** The tag, or null. */
	public String getTag() {
		return tag;
	}

	/** The events of the node, through which its listeners are told of its changes. */
	public ModelEvents getEvents() {
		return events;
	}

	/** The node's own values. */
	@Override
	public PropertyMap getAttributes() {
		return this;
	}

	@Override
	public String toString() {
		return tag != null ? tag : super.toString();
	}
}
