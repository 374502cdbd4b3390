package unnamed;

import java.io.DataOutputStream;

/**
 * Where the items of a project write their state: a data stream.
 */
public interface StateWriter {

	DataOutputStream getStream();

	/** Same as {@link #getStream()}. */
	default DataOutputStream openStream() {
		return getStream();
	}
}
