package unnamed;

/**
 * A feature that a licence grants, with the number of uses it still allows.
 */
public class LicenseFeature {

	private final String name;
	private int quantity;

	/** The feature {@code name}, allowing {@code quantity} uses. */
	public LicenseFeature(String name, int quantity) {
		this.name = name;
		this.quantity = quantity;
	}

	public String getName() {
		return name;
	}

	/** The number of uses still allowed. */
	public int getQuantity() {
		return quantity;
	}

	/** Takes {@code count} uses; false (and nothing taken) when fewer are left. */
	boolean consume(int count) {
		if (count > quantity) {
			return false;
		}
		quantity -= count;
		return true;
	}
}
