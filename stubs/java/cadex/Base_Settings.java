/*
 * Stand-in for the CAD data exchange SDK's global settings; the SDK is not served by any registry. No reader or
 * writer of the stand-in reads a setting, so the values set are not kept.
 */
package cadex;

public final class Base_Settings {

	/** The settings that can be set. */
	public enum Id {
		UseExceptions
	}

	private static final Base_Settings DEFAULT = new Base_Settings();

	private Base_Settings() {
	}

	/** The settings that every reader and writer uses. */
	public static Base_Settings Default() {
		return DEFAULT;
	}

	/** Sets {@code id} to {@code value}. */
	public void SetValue(Id id, boolean value) {
	}
}
