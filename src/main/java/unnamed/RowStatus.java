package unnamed;

import java.util.Locale;

/**
 * The status of a row of a table of files: ready, done, failed, or in conflict with another row.
 */
public enum RowStatus {

	READY(0),
	DONE(1),
	ERROR(2),
	DUPLICATENAME(3),
	DUPLICATEPOSITION(4);

	private final int code;

	RowStatus(int code) {
		this.code = code;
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

	/** The text of the key "status." and the status's name in lower case. */
	@Override
	public String toString() {
		return Messages.get("status." + name().toLowerCase(Locale.ROOT));
	}
}
