package unnamed;

/**
 * Features of the program that the licence grants, each under the name of its {@link Feature}: on only while the
 * program's licence is valid and grants that feature.
 */
public enum FeatureFlag {
	/** Detection of platines (circuit boards) in the item window. */
	PLATINE_DETECTION,
	/** Extra checks and output of the settings. */
	DebugMode;

	/** Whether the licence grants the feature. */
	public boolean isEnabled() {
		return Feature.valueOf(name()).isEnabled();
	}

	/** Whether the actions of the feature can be used (they can while the licence grants it). */
	public boolean isSupported() {
		return isEnabled();
	}
}
