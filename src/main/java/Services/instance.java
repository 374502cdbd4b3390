package Services;

import unnamed.Logger3;

/**
 * The diagnostic markers of the running program. They are present only while a diagnostic session installs them,
 * which an ordinary run never does: {@link #function()} then gives null.
 */
public final class instance {

	private static Logger3[] markers;

	private instance() {
	}

	/** The installed markers, or null. */
	public static Logger3[] function() {
		return markers;
	}

	/** Installs {@code value} as the markers. */
	public static void update(Logger3[] value) {
		markers = value;
	}
}
