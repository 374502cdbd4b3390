package unnamed;

/**
 * The bindings that the entries of a cache file are made in.
 */
public interface NodeContext extends Bindings {
}
