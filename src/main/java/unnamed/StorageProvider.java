package unnamed;

/**
 * A place files are read from and written to: its group of readers ({@link FileGroup}) and whether it lies in a
 * cloud.
 */
public interface StorageProvider {

	/** The group of readers of the provider's files. */
	FileGroup getLocation();

	/** Whether the files lie in a cloud. */
	boolean isCloud();
}
