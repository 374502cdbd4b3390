package unnamed;

import java.io.IOException;

/**
 * A node of the conversion tree could not be locked or read.
 */
public class IoFailure extends IOException {

	public IoFailure(String message) {
		super(message);
	}
}
