package unnamed;

/**
 * What a view keeps between the drawings of its items.
 */
public class RenderCache {
}
