package unnamed;

import java.lang.invoke.MethodHandles;

/**
 * Makes the item types known before a model stream is read.
 */
public final class Init {

	private Init() {
	}

	/**
	 * Loads {@link ItemParser}, whose static block registers the item types it reads; the JVM runs that block once,
	 * whatever the {@code level}.
	 */
	public static void initialize(int level) {
		try {
			MethodHandles.lookup().ensureInitialized(ItemParser.class);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
