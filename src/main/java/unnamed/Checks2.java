package unnamed;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Global switches of the program's checks. Checks are enabled and active, and not restricted, unless a caller
 * changes them for the run. An instance holds what a problem report tells about the program: its version, the
 * page reports are filed on, a summary and the details of the run.
 */
public final class Checks2 {

	private static volatile boolean enabled = true;

	private final String versionText;
	private final String reportAddress;
	private final String summary;
	private final String details;

	/**
	 * @param versionText   the version of the program, as reports name it
	 * @param reportAddress the address (http or https) of the page reports are filed on
	 * @param summary       a summary of the run (the system, the program)
	 * @param details       the details of the run (such as the end of its log)
	 */
	public Checks2(String versionText, String reportAddress, String summary, String details) {
		this.versionText = versionText;
		this.reportAddress = reportAddress;
		this.summary = summary;
		this.details = details;
	}

	/** The version of the program, as reports name it. */
	public String getVersionText() {
		return versionText;
	}

	/** A summary of the run. */
	public String getSummary() {
		return summary;
	}

	/** The details of the run. */
	public String getDetails() {
		return details;
	}

	/**
	 * The page a report is filed on; for a {@code reportable} problem (one the developers take) with the version as
	 * its "version" parameter, so that the form names it.
	 *
	 * @throws IllegalArgumentException when the report address is no URL
	 */
	public URL getReportUrl(boolean reportable) {
		String address = reportAddress;
		if (reportable) {
			address += (address.contains("?") ? "&" : "?") + "version=" + URLEncoder.encode(versionText, StandardCharsets.UTF_8);
		}
		try {
			return URI.create(address).toURL();
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("not a report address: " + reportAddress, e);
		}
	}

	/** The text of a report: the version and summary; for a {@code reportable} problem the details as well. */
	public String getReportText(boolean reportable) {
		String text = versionText + "\n" + summary;
		return reportable ? text + "\n" + details : text;
	}

	/**
	 * The text of the detail {@code name} of the report: "version", "address" (of the report page), "summary" or
	 * "details"; null for other names.
	 */
	public String lookup(String name) {
		if (name == null)
			return null;
		switch (name) {
			case "version":
				return versionText;
			case "address":
				return reportAddress;
			case "summary":
				return summary;
			case "details":
				return details;
			default:
				return null;
		}
	}

	/** Whether checks are enabled: each value read from a build manifest is kept under its own key only. */
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		Checks2.enabled = enabled;
	}

	/** Whether checks are active: a check that has decided stops there instead of running on (same as enabled). */
	public static boolean isActive() {
		return isEnabled();
	}

	/** Whether a licence can be checked on this computer: checks are enabled and the computer's ID {@code value} is known. */
	public static boolean verify(String value) {
		return isEnabled() && value != null && !value.isEmpty();
	}

	/** Whether reports run restricted (true when checks are disabled): they then use the plain report texts. */
	public static boolean isRestricted() {
		return !isEnabled();
	}

	/** The licence type that the report names as its version; {@link LicenseType#UNDEFINED} for none. */
	public LicenseType getLicense() {
		return LicenseType.fromHeader(versionText);
	}
}
