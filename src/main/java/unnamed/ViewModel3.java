package unnamed;

/**
 * The source an image node is made from: the file it shows, relative to the node's folder.
 */
public interface ViewModel3 {

	/** The path of the source file, relative to {@link Image2#getBaseDirectory()}. */
	String getLocation();
}
