package unnamed;

/**
 * What a caller of {@link NodeCopier#copy(NodeProperties, NodeProperties, boolean, PropertyMap, boolean, CopyListener)}
 * may pass to hear of the copy: the copy tells it nothing.
 */
public interface CopyListener {
}
