package unnamed;

/**
 * The native library of the image feature tools (OpenCV): loaded once, from the copy the OpenCV package carries for
 * this system.
 */
public final class NativeLibrary {

	private static boolean loaded;

	private NativeLibrary() {
	}

	/** Loads the library, unless it was loaded already. */
	public static synchronized void load() {
		if (!loaded) {
			nu.pattern.OpenCV.loadLocally();
			loaded = true;
		}
	}
}
