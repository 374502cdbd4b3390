package unnamed;

/**
 * A node that a {@link NodeFilter} accepts or rejects.
 */
public interface FilterCandidate {
}
