package unnamed;

/**
 * The kind of control a property is shown and edited with.
 */
public enum ControlType {
	/** A length, shown in the current length unit. */
	LENGTH,
	/** An angle, shown in the current angle unit. */
	ANGLE,
	/** A position in space (three coordinates). */
	POSITION3,
	/** A yes/no value. */
	BOOLEAN,
	/** A file path. */
	PATH,
	/** A folder path. */
	FOLDER_PATH,
	/** A path shown as a link that opens it. */
	HYPERPATH,
	/** A growing log text. */
	STRING_LOG,
	/** A button that runs an action. */
	BUTTON,
	/** A mouse button. */
	MOUSE_BUTTON
}
