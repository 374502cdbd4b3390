package unnamed;

/**
 * The keys of the mouse and navigation settings, each with the kind of control that edits it.
 */
public enum SettingKey2 implements Button {
	MOUSE_ROTATION_IN_PANEL_MODE(ControlType.ENUMERATION),
	MOUSE_ROTATION_DIRECTION_SPEED(ControlType.INTEGER),
	MOUSE_ZOOM_CONTROL_INVERT(ControlType.BOOLEAN),
	MOUSE_ZOOM_SPEED(ControlType.INTEGER),
	MOUSE_ROTATION_DIRECTION_SPEED_IN_3D(ControlType.INTEGER),
	MOUSE_ZOOM_CONTROL_INVERT_IN_3D(ControlType.BOOLEAN),
	MOUSE_ZOOM_SPEED_IN_3D(ControlType.INTEGER),
	LINEAR_SPEED_3D(ControlType.SCALE),
	HEIGHT_HUMAN_METERS(ControlType.SCALE),
	/** The mouse button that turns the view. */
	MOUSE_BUTTON_ROTATE(ControlType.MOUSE_BUTTON),
	/** The mouse button that moves the view sideways. */
	MOUSE_BUTTON_PAN(ControlType.MOUSE_BUTTON),
	/** The mouse button that turns the 3-D view. */
	MOUSE_BUTTON_ROTATE_IN_3D(ControlType.MOUSE_BUTTON),
	/** The mouse button that moves the eye of the 3-D view forward. */
	MOUSE_BUTTON_WALK_IN_3D(ControlType.MOUSE_BUTTON);

	private final ControlType controlType;

	SettingKey2(ControlType controlType) {
		this.controlType = controlType;
	}

	/** The kind of control that edits the setting. */
	public ControlType getControlType() {
		return controlType;
	}
}
