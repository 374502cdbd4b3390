package unnamed;

import java.io.DataInputStream;

/** An item whose type id is read already: the id and the binary stream its data follows in. */
public class Nothing {

	private final int id;
	private final DataInputStream stream;

	public Nothing(int id, DataInputStream stream) {
		this.id = id;
		this.stream = stream;
	}

	public int getId() {
		return id;
	}

	public DataInputStream getStream() {
		return stream;
	}
}
