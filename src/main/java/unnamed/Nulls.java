package unnamed;

/**
 * Helpers for values that may be null.
 */
public final class Nulls {

	private Nulls() {
	}

	/** {@code value}, or {@code defaultValue} when it is null. */
	public static <T> T orDefault(T value, T defaultValue) {
		return value != null ? value : defaultValue;
	}
}
