package unnamed;

/**
 * A part of a cache entry that tells which files its data is taken from.
 */
public interface Header {

	FileMatcher getMatcher();
}
