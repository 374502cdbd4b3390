/*
 * Stand-in for the CAD data exchange SDK's global settings; the SDK is not served by any registry. It keeps the
 * values that are set.
 */
package cadex;

import java.util.EnumMap;
import java.util.Map;

public final class Base_Settings {

	/** The settings that can be set. */
	public enum Id {
		UseExceptions
	}

	private static final Base_Settings DEFAULT = new Base_Settings();

	private final Map<Id, Object> values = new EnumMap<>(Id.class);

	private Base_Settings() {
	}

	/** The settings that every reader and writer uses. */
	public static Base_Settings Default() {
		return DEFAULT;
	}

	/** Sets {@code id} to {@code value}. */
	public void SetValue(Id id, boolean value) {
		values.put(id, value);
	}
}
