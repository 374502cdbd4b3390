package unnamed;

import java.nio.ByteBuffer;

/**
 * The kinds of entries of a profile and of a record file: each is written as its code, the length of its data and
 * the data.
 */
public enum EntryType {
	/** A point of an item's structure (a corner, a face centre ...). */
	STRUCTURE(1),
	/** A point the user added. */
	USER_DEFINED(2),
	/** The environment properties of the run that wrote the file. */
	ENVIRONMENT_PROPS(3);

	private final int code;

	EntryType(int code) {
		this.code = code;
	}

	/** Writes an entry of this kind with {@code data} to {@code buf}: the code, the data's length, the data. */
	public void write(ByteBuffer buf, byte[] data) {
		buf.putInt(code);
		buf.putInt(data.length);
		buf.put(data);
	}
}
