package unnamed;

/**
 * The fixed header at the start of a scan file ({@link FileUtil}): the length of the XML description that
 * follows it and the width of each value of the record data after that.
 */
public class FileHeader {

	/** The length of the XML description, in bytes. */
	final int xmlLength;

	/** The width of one value of the record data, in bytes: 4 for single, 8 for double precision. */
	final int dataFormat;

	FileHeader(int xmlLength, int dataFormat) {
		this.xmlLength = xmlLength;
		this.dataFormat = dataFormat;
	}

	/** Where the record data starts in the file. */
	long dataOffset() {
		return FileIo.HEADER_SIZE + xmlLength;
	}
}
