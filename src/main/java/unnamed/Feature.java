package unnamed;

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

	/** Whether the licence of the program is valid and grants the feature. */
	public boolean isEnabled() {
		return Dialogs.isFeatureEnabled(AppContext.getInstance(), this);
	}

	/** Same as {@link #isEnabled()}. */
	public boolean isActive() {
		return isEnabled();
	}
}
