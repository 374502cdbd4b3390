package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The licence of the program: its type and the features it grants, read from a signed licence text.
 * <p>
 * This build holds no key to verify a licence text with, so no text verifies: the type stays
 * {@link LicenseType#UNDEFINED} and no feature is granted.
 */
public class ErrorInfo {

	private final AppContext context;
	private final String licenceText;
	private final LicenseType type = LicenseType.UNDEFINED;
	private final Map<String, LicenseFeature> features = new LinkedHashMap<>();

	/** The licence of {@code context} read from {@code licenceText} (null for none). */
	public ErrorInfo(AppContext context, String licenceText) {
		this.context = context;
		this.licenceText = licenceText;
	}

	/** The type of the licence. */
	public LicenseType getType() {
		return type;
	}

	/** Whether the licence verified: never, without a key. */
	public boolean isValid() {
		return type != LicenseType.UNDEFINED;
	}

	/** The feature {@code name} of the licence, or null when it does not grant it. */
	public LicenseFeature getFeature(String name) {
		return isValid() ? features.get(name) : null;
	}

	/** Meters {@code count} uses of the feature {@code name}: false when the licence does not allow them. */
	public boolean consume(String name, int count) {
		LicenseFeature feature = getFeature(name);
		return feature != null && feature.consume(count);
	}

	/** The name of the licensed product: the program's name (see {@link AppContext#getName()}), empty without one. */
	public String getProductName() {
		return context == null ? "" : context.getName();
	}

	/** The licensee's {@code field} (name, mail, company) from the licence: empty, as long as none is valid. */
	public String getUserField(UserField field) {
		return "";
	}

	/** The licence as a report: its type, whether a text was given, and its features. */
	public Checks2 getReport() {
		String summary = type + (licenceText == null ? " (no licence)" : isValid() ? "" : " (not verified)");
		StringBuilder details = new StringBuilder();
		for (LicenseFeature f : features.values()) {
			details.append(f.getName()).append(": ").append(f.getQuantity()).append('\n');
		}
		return new Checks2(type.name(), context == null ? "" : context.getUserName(), summary, details.toString());
	}
}
