package unnamed;

/**
 * Chooses the elements of a file that are read (see {@link PoseFile#load}).
 */
public interface LoadFilter {

	/** Whether the element named {@code line} is read. */
	boolean accept(String line);
}
