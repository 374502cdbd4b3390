package unnamed;

/**
 * Marks an element of a project's tree that is a list of items (a sheet, a table) rather than geometry;
 * the import report counts the lists that are also {@link ModelElement}s.
 */
public interface ItemList {
}
