package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Where the items of a project write their state: a data stream.
 */
public class StateWriter {

	private final DataOutputStream stream;

	public StateWriter(OutputStream out) {
		this.stream = new DataOutputStream(out);
	}

	public DataOutputStream getStream() {
		return stream;
	}

	/** Same as {@link #getStream()}. */
	public DataOutputStream openStream() {
		return stream;
	}
}
