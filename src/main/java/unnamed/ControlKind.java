package unnamed;

/**
 * The buttons, or groups of buttons, that a navigation overlay ({@link NavigationControl#create}) may hold.
 */
public enum ControlKind {
	/** Shows or hides the files loaded on their own. */
	DISPLAY_AUTOLOAD,
	/** Shows or hides the stations. */
	DISPLAY_STATIONS,
	/** Shows or hides the point cloud. */
	DISPLAY_POINT_CLOUD,
	/** Switches between flying and walking. */
	FLY_WALK,
	/** Puts the eye at a person's height. */
	HUMAN_HEIGHT,
	/** Shows the viewed file on the map. */
	LOCALIZE_ON_2D,
	/** Shows or hides the stations of other projects. */
	FOREIGN_STATIONS,
	/** Turns the view to a side, from a group that opens. */
	MOVE_AROUND,
	/** Moves the eye sideways, up, down and along the line of sight, from a group that opens. */
	MOVE_LEGACY,
	/** Sets the camera back to its start. */
	RESET_VIEW,
	/** Saves an image of the view. */
	SCREENSHOT,
	/** Switches between perspective and orthographic projection. */
	PROJECTION_CAMERA,
	/** A line between buttons. */
	SEPARATOR,
	/** Goes to the previous or next station. */
	SWITCH_STATIONS,
	/** Moves the eye along the line of sight. */
	ZOOM
}
