package unnamed;

/**
 * The properties of an image node that observers can follow (see {@link Image2#addPropertyObserver}).
 */
public enum NodeEvent {
	/** The path of the node's image or page. */
	IMAGE_PATH
}
