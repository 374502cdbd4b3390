package unnamed;

/**
 * What {@link FileStore2} knows of an XML file: the bytes in front of its XML content (such as a byte order mark),
 * whether it is read-only ({@link #READ_ONLY} in the flags), the length of its XML content and the length of the
 * whole file.
 */
public class FileState {

	/** The flag of a file that is read-only. */
	public static final int READ_ONLY = 1;

	public byte[] header = new byte[0];
	public int flags;
	public long contentLength;
	public long fileLength;
}
