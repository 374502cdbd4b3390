package unnamed;

/**
 * Told of each value that {@link NodeCopier#copy(NodeProperties, NodeProperties, boolean, PropertyMap, boolean, CopyListener)}
 * copies from its source.
 */
public interface CopyListener {

	/** The value {@code value} of {@code key} was copied into {@code copy}. */
	void copied(NodeProperties copy, Object key, Object value);
}
