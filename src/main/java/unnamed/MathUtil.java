package unnamed;

/**
 * Small numeric helpers.
 */
public final class MathUtil {

	private MathUtil() {
	}

	/** {@code value} limited to the range from {@code min} to {@code max}. */
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
