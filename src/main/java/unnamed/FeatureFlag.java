package unnamed;

import java.util.Locale;

/**
 * Optional features of the program. Each is on unless the system property
 * {@code feature.<name>} (the constant's name in lower case) is set to false.
 */
public enum FeatureFlag {
	/** Detection of platines (circuit boards) in the item window. */
	PLATINE_DETECTION;

	/** Whether the feature is switched on. */
	public boolean isEnabled() {
		return Boolean.parseBoolean(System.getProperty("feature." + name().toLowerCase(Locale.ROOT), "true"));
	}

	/** Whether the actions of the feature can be used (they can while it is switched on). */
	public boolean isSupported() {
		return isEnabled();
	}
}
