package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The tags of a tagged cache file: each entry starts with the id of its {@link DataType}.
 */
public final class TreeFile {

	private TreeFile() {
	}

	/** Writes the id of {@code type}. */
	public static void writeTagId(DataOutputStream out, DataType type) throws IOException {
		out.writeInt(type.ordinal());
	}

	/** Reads the id of a tag; null for an id that is no tag. */
	public static DataType readTagId(DataInputStream in) throws IOException {
		int id = in.readInt();
		DataType[] types = DataType.values();
		return id >= 0 && id < types.length ? types[id] : null;
	}
}
