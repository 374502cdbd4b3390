package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The tags of the entries of a cache file: what each entry holds. An entry is written as its tag, its size and its
 * data (see {@link TreeFile}); the numbers and texts inside the data are written with the methods here.
 */
public enum DataType {
	UNDEFINED,
	ROOT,
	VERSION,
	VERSION_SOFTWARE,
	NAME,
	LOC_SOURCE,
	LOC_TYPE,
	PRODUCER_NAME,
	CHECKSUM_END,
	TOC,
	DATE_CREATED,
	DATE_SURVEY,
	DATE_MODIFIED,
	META_DATA,
	ALLNODE_HEAVY_DATA,
	POINTER,
	RAW_IMAGE,
	VIEW,
	VIEW_CUBEMAP,
	RAW_FILE,
	LOCATOR;

	/**
	 * Writes the low {@code byteSize} bytes of {@code value}, highest first.
	 *
	 * @return the number of bytes written
	 */
	public static int writeNumber(DataOutputStream out, Number value, int byteSize) throws IOException {
		long bits = value.longValue();
		for (int i = byteSize - 1; i >= 0; i--)
			out.writeByte((int) (bits >>> (8 * i)));
		return byteSize;
	}

	/** Reads a number of {@code byteSize} bytes, highest first, as {@link #writeNumber} wrote it. */
	public static long readNumber(DataInputStream in, int byteSize) throws IOException {
		long bits = 0;
		for (int i = 0; i < byteSize; i++)
			bits = (bits << 8) | in.readUnsignedByte();
		return bits;
	}

	/**
	 * Writes a text as its length and its characters (modified UTF-8).
	 *
	 * @param nullAsEmpty whether a null text is written as an empty one; else nothing is written for it
	 * @return the number of bytes written (0 for a null text that is not written)
	 */
	public static int writeString(DataOutputStream out, String text, boolean nullAsEmpty) throws IOException {
		if (text == null && !nullAsEmpty)
			return 0;
		int start = out.size();
		out.writeUTF(text == null ? "" : text);
		return out.size() - start;
	}

	/** Reads a text as {@link #writeString} wrote it. */
	public static String readString(DataInputStream in) throws IOException {
		return in.readUTF();
	}
}
