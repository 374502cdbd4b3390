package unnamed;

import java.util.Locale;

/**
 * The features of the programs that a licence may grant.
 */
public enum Feature {

	/** The scan tools (the bulk renamer among them). */
	MSCREATOR_SCAN,
	MSCREATOR,
	AutoDetection,
	CloudSegmentation,
	DEMOL_EDIT,
	DEMOL_VIEW,
	DebugMode,
	EVAL,
	ExportFormat_STEP,
	ImportAutoload,
	MY4D_EXTENDED,
	ObjectConstruction,
	PLATINE_DETECTION,
	POCFeatures,
	ProtectedProjectReading,
	RFTAG,
	SMART_ONLY,
	SafeMode,
	TOUCH_SCREEN,
	VolumeObjectCreation,
	view3D;

	private volatile boolean switchedOff;

	/** Whether the feature is not switched off and the licence of the program is valid and grants it. */
	public boolean isEnabled() {
		return !switchedOff && Dialogs.isFeatureEnabled(AppContext.getInstance(), this);
	}

	/** Switches the feature off, or on again; on, it is still only there while the licence grants it. */
	public void setEnabled(boolean on) {
		switchedOff = !on;
	}

	/** Whether the licence grants all of {@code features}. */
	public static boolean areEnabled(Feature... features) {
		for (Feature feature : features)
			if (!feature.isEnabled())
				return false;
		return true;
	}

	/** Whether the licence grants any of {@code features}. */
	public static boolean check(Feature... features) {
		for (Feature feature : features)
			if (feature.isEnabled())
				return true;
		return false;
	}

	/** Same as {@link #isEnabled()}. */
	public boolean isActive() {
		return isEnabled();
	}

	/** Same as {@link #isEnabled()}. */
	public boolean isAvailable() {
		return isEnabled();
	}

	/** The name of the feature. */
	public String getName() {
		return name();
	}

	/** The group of the feature: its name up to the first underscore (the whole name when it has none). */
	public String getCategory() {
		int end = name().indexOf('_');
		return end < 0 ? name() : name().substring(0, end);
	}

	/**
	 * Whether the feature is one of the program's main features, named in capitals (such as DEMOL_VIEW), rather than
	 * one of its options, named in mixed case (such as AutoDetection).
	 */
	public boolean isPrimary() {
		return name().equals(name().toUpperCase(Locale.ROOT));
	}

	/** The name of the feature as windows show it: the {@link Messages} text of the key "feature.NAME". */
	public String label() {
		return Messages.get("feature." + name());
	}
}
