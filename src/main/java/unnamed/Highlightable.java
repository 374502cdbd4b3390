package unnamed;

/**
 * Marks the objects that views list as rows and can highlight (overlaps, tree items, menu rows): their
 * {@code @Visible} getters give the texts of their columns.
 */
public interface Highlightable {
}
