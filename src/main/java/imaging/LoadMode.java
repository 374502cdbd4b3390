package imaging;

/**
 * How an image reader treats the pixels of a variant when it hands out its buffer.
 */
public enum LoadMode {
	/** Hands out the buffer as it is, loading nothing. */
	NONE,
	/** Loads the pixels from the file unless they are loaded already. */
	PRELOAD,
	/** Drops loaded pixels and reads them from the file again. */
	RELOAD
}
