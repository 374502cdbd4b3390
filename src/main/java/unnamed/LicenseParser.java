package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;

/**
 * Reads the licence text of a product into a licence of the licence library, and reads the type of licence it
 * grants.
 */
public class LicenseParser {

	/** The format option of a licence text that names none. */
	public static final int defaultOption = 0;

	private final String text;
	private final ProductType product;

	/**
	 * @param text    the licence text
	 * @param product the program the licence is for
	 */
	public LicenseParser(String text, ProductType product) {
		this.text = text;
		this.product = product;
	}

	/**
	 * @param text    the licence text
	 * @param version the version of the text's format
	 * @param option  the format option of the text ({@link #defaultOption})
	 * @param product the program the licence is for
	 */
	public LicenseParser(String text, int version, int option, ProductType product) {
		this(text, product);
	}

	/** The licence of the text, or null for an empty text. */
	public License parse() {
		return parse(false);
	}

	/** The licence of the text, or null for an empty text; activated online first when {@code activate} is set. */
	public License parse(boolean activate) {
		if (text == null || text.trim().isEmpty())
			return null;
		License license = LicenseValidator.validate(text.trim(), product.name());
		return activate ? LicenseValidator.autoActivate(license) : license;
	}

	/** The type that {@code license} grants: the one its header names; null when it did not verify. */
	public static LicenseType getLicenseType(License license) {
		if (license == null || license.getLicenseText() == null)
			return null;
		return LicenseType.fromHeader(license.getLicenseString());
	}

	/** Registers {@code license} with the licence server when it still needs activation and {@code activate} is set. */
	public static void register(License license, boolean activate) {
		if (license != null && activate && license.isActivationRequired() && !license.isActivationCompleted())
			LicenseValidator.autoActivate(license);
	}

	/** The custom field {@code name} that {@code license} was signed with; null when it has none or did not verify. */
	public static String getValue(License license, String name) {
		if (license == null || license.getLicenseText() == null)
			return null;
		return license.getLicenseText().getCustomSignedFeature(name);
	}

	/**
	 * The XML text that {@code license} was read from, or null without a licence; {@code lineByElement} puts each
	 * element on a line of its own.
	 */
	public static String toXml(License license, boolean lineByElement) {
		if (license == null || license.getLicenseString() == null)
			return null;
		String xml = license.getLicenseString().trim();
		return lineByElement ? xml.replace("><", ">" + System.lineSeparator() + "<") : xml;
	}
}
