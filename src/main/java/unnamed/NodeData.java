package unnamed;

/**
 * The data attached to a node of a template tree ({@link NodeContainer}): what a node stands for, such as the
 * action a leaf offers ({@link ActionInfo}).
 */
public interface NodeData {
}
