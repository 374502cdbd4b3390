package unnamed;

/**
 * The status of a row of a table of files: ready, done, failed, or in conflict with another row.
 */
public enum RowStatus {

	READY(0, "ready"),
	DONE(1, "done"),
	ERROR(2, "error"),
	DUPLICATENAME(3, "duplicate name"),
	DUPLICATEPOSITION(4, "duplicate position");

	private final int code;
	private final String label;

	RowStatus(int code, String label) {
		this.code = code;
		this.label = label;
	}

	/** The code stored in a row. */
	public int code() {
		return code;
	}

	/** Same as {@link #code()}. */
	public int value() {
		return code;
	}

	/** The status of {@code code}, READY for an unknown one. */
	public static RowStatus of(int code) {
		for (RowStatus s : values()) {
			if (s.code == code) {
				return s;
			}
		}
		return READY;
	}

	@Override
	public String toString() {
		return label;
	}
}
