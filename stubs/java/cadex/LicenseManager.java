/*
 * Stand-in for the CAD data exchange SDK's licence manager; the SDK is not served by any registry. It holds no
 * key and reaches no server: every activation is refused.
 */
package cadex;

public final class LicenseManager {

	private LicenseManager() {
	}

	/** Activates the SDK with {@code key}: refused. */
	public static boolean Activate(String key) {
		return false;
	}
}
