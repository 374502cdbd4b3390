package unnamed;

/**
 * The element a node of an element tree ({@link NodeWrapper}) stands for: it lists its items, describes itself
 * and answers scripted calls, as {@link Bindings} do.
 */
public interface ElementData extends NodeData, Bindings {
}
