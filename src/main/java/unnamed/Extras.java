package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extra named values of a schedule entry ({@link Record2#getExtras()}), written with it as their count, then
 * each name and value.
 */
public class Extras {

	private final Map<String, String> values = new LinkedHashMap<>();

	public void write(DataOutputStream out, String format, boolean full, Path folder) throws IOException {
		out.writeInt(values.size());
		for (Map.Entry<String, String> value : values.entrySet()) {
			out.writeUTF(value.getKey());
			out.writeUTF(value.getValue());
		}
	}

	/** Same as {@link #write}, for files of the older format. */
	public void writeLegacy(DataOutputStream out, String format, boolean full, Path folder) throws IOException {
		write(out, format, full, folder);
	}

	/** Reads what {@link #write} wrote, in place of the values held. */
	public void read(DataInputStream in, String format) throws IOException {
		values.clear();
		int count = in.readInt();
		for (int i = 0; i < count; i++)
			values.put(in.readUTF(), in.readUTF());
	}
}
