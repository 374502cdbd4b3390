package unnamed;

/**
 * How far the load of a model archive is ({@link CacheEntry4}). The load hooks are set only while a diagnostic
 * session runs ({@link Logger3#current()}); an ordinary run has none.
 */
public enum LoadState {
	LOADING, OK, ERROR;

	private static volatile Logger3[] hooks;

	/** The load hooks, or null. */
	public static Logger3[] hooks() {
		return hooks;
	}

	/** Sets the load hooks. */
	public static void setHooks(Logger3[] value) {
		hooks = value;
	}
}
