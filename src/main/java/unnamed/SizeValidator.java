package unnamed;

/**
 * Checks of an item's size against a size it should have.
 */
public final class SizeValidator {

	private SizeValidator() {
	}

	/**
	 * Whether the size {@code width} by {@code height} is {@code expectedA} by {@code expectedB}, either way round,
	 * each side within {@code tolerance}.
	 */
	public static boolean matches(double width, double height, double expectedA, double expectedB, double tolerance) {
		return Math.abs(width - expectedA) <= tolerance && Math.abs(height - expectedB) <= tolerance
				|| Math.abs(width - expectedB) <= tolerance && Math.abs(height - expectedA) <= tolerance;
	}
}
