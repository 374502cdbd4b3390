package unnamed;

/**
 * Chooses the lines of a file that are read (see {@link PoseFile#load}).
 */
public interface LoadFilter {

	/** Whether {@code line} is read. */
	boolean accept(String line);
}
