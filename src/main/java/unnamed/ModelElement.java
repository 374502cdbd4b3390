package unnamed;

/**
 * Marks an element of a project's tree that came from an imported model.
 */
public interface ModelElement {
}
