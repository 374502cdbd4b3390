package unnamed;

/**
 * Told how far the loading of a file went (see {@link PoseFile#load}).
 */
public interface LoadProgress {

	/** @param part the part of the file read, from 0 to 1 */
	void progress(float part);
}
