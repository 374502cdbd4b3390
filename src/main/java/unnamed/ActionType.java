package unnamed;

/**
 * The actions {@link BatchImageTool} can run over the images of a folder.
 */
public enum ActionType {
	/** Works out each image's lower and upper level bounds from its histogram. */
	ADJUST,
	/** Deletes the files derived from each image and resets its stored bounds. */
	REINIT,
	/** Resets each image and works out its bounds again. */
	CORRECT,
	/** Rotates each image by the angle chosen in the tool's rotate panel. */
	ROTATE
}
