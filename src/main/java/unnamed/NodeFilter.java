/*
 * Decides whether a filter candidate is accepted; handle does nothing by default.
 */
package unnamed;

public interface NodeFilter
{
    boolean accepts(FilterCandidate node);
    default void handle(Filter filter)
    {
    }
}
