package unnamed;

import com.license4j.License;
import com.license4j.ValidationStatus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * The licence of the program: its type and the features it grants, read from a signed licence text.
 * <p>
 * This build holds no key to verify a licence text with, so no text verifies: the type stays
 * {@link LicenseType#UNDEFINED} and no feature is granted.
 */
public class ErrorInfo {

	private final AppContext context;
	private final String licenceText;
	private final ProductType product;
	private final LicenseType type = LicenseType.UNDEFINED;
	private final Map<String, LicenseFeature> features = new LinkedHashMap<>();
	private LicenseManager2 licenseManager;
	private String loadError = "";

	/** The licence of {@code context} read from {@code licenceText} (null for none). */
	public ErrorInfo(AppContext context, String licenceText) {
		this(context, licenceText, ProductType.MYSURVEYAPPLICATION);
	}

	private ErrorInfo(AppContext context, String licenceText, ProductType product) {
		this.context = context;
		this.licenceText = licenceText;
		this.product = product;
	}

	/** The licence of {@code product} for {@code context}, read from its licence files (see {@link #load(boolean)}). */
	public ErrorInfo(AppContext context, ProductType product) {
		this(context, null, product);
	}

	/** The licence of {@code product} from the licence file {@code path}, copied in and read at once when {@code load}. */
	public ErrorInfo(AppContext context, ProductType product, String path, boolean load) {
		this(context, null, product);
		if (load) {
			loadLicenseFile(new File(path));
		}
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

	/**
	 * The licence files of the program (see {@link LicenseManager2}), made on first use with their folder in the
	 * licence folder of the context.
	 */
	public LicenseManager2 getLicenseManager() {
		if (licenseManager == null) {
			licenseManager = new LicenseManager2(product);
			licenseManager.prepareLicenseFiles(null, context);
		}
		return licenseManager;
	}

	private License getLicense() {
		return getLicenseManager().getLicense();
	}

	/**
	 * Reads the licence from the licence files and checks it (see {@link LicenseManager2#validateLicense}), activating
	 * it when {@code activate}.
	 */
	public boolean load(boolean activate) {
		return getLicenseManager().validateLicense(context, activate);
	}

	/** Lets go of the licence read, at the end of a run. */
	public void release() {
		if (licenseManager != null) {
			licenseManager.setLicense(null);
		}
	}

	/** Whether the licence folder is there, so that licence files can be read and written. */
	public boolean isReady() {
		return getLicenseManager().isDirectoryReady();
	}

	/** Whether a licence was read. */
	public boolean isLoaded() {
		return getLicense() != null;
	}

	/** Whether the licence read has expired. */
	public boolean isExpired() {
		License license = getLicense();
		return license != null && (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED
				|| license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED);
	}

	/** Whether the licence read is activated on this computer. */
	public boolean isActivated() {
		License license = getLicense();
		return license != null && license.isActivationCompleted();
	}

	/** Whether the licence is valid and needs no activation. */
	public boolean isValidWithoutActivation() {
		License license = getLicense();
		return isValid() && license != null && !license.isActivationRequired();
	}

	/** The licence type of the licence files (see {@link LicenseManager2#getLicenseType()}). */
	public LicenseType getLicenseType() {
		return getLicenseManager().getLicenseType();
	}

	/** Whether the user must choose the edition of the licence: an extended licence file lies next to the program. */
	public boolean isTypeSelectionRequired() {
		return LicenseType.isExtended(getLicenseManager().getCurrentType());
	}

	/** Takes {@code type} as the edition the licence must be of when it is activated. */
	public void setMode(LicenseType type) {
		getLicenseManager().setActiveType(type);
	}

	/** The service the licence comes from: the licence library. */
	public LicenseProvider getProvider() {
		return LicenseProvider.LICENSE4J;
	}

	/** The ID of this computer, which a licence is bound to. */
	public String getHardwareId() {
		return context == null ? null : context.getVerificationValue();
	}

	/** The version of the program. */
	public String getVersion() {
		return context == null ? "" : context.getProgramVersion();
	}

	/** The serial of the licence: the licence string read, empty without one. */
	public String getSerial() {
		License license = getLicense();
		return license == null || license.getLicenseString() == null ? "" : license.getLicenseString();
	}

	/** The state of the licence, as a {@link Messages} text of its validation status. */
	public String getStatusMessage() {
		License license = getLicense();
		return Messages.get("licence.status." + (license == null ? "none" : license.getValidationStatus()));
	}

	/** Why the licence is not valid, as a {@link Messages} text. */
	public String getErrorMessage() {
		return isValid() ? "" : getStatusMessage();
	}

	/** Why the last licence file did not load or verify. */
	public String getLoadErrorMessage() {
		return loadError;
	}

	/** Whether the licence runs in trial mode, which the dialog tells the user. */
	public boolean hasExtraNotice() {
		return getLicenseManager().isTrialMode();
	}

	/** The expiry date of the licence; empty when it has none. */
	public String getExpiryText() {
		License license = getLicense();
		return license == null || license.getLicenseText() == null ? ""
				: formatDate(license.getLicenseText().getLicenseExpireDate());
	}

	/** {@code date} as a date text; empty for null. */
	public String formatDate(Date date) {
		return date == null ? "" : DateFormatter.getDateFormat().format(date);
	}

	/** Whether the buttons show plain labels: when the checks run restricted (see {@link Checks2#isRestricted()}). */
	public boolean useFixedLabels() {
		return Checks2.isRestricted();
	}

	/** Whether a licence can be activated: the licence folder is there and no licence is activated yet. */
	public boolean isActivationAllowed() {
		return isReady() && !isActivated();
	}

	/** Whether the licence can be deactivated: it is activated. */
	public boolean isDeactivationAllowed() {
		return isActivated();
	}

	/** Whether a licence file can be imported: the licence folder is there. */
	public boolean isFileImportAllowed() {
		return isReady();
	}

	/** The licence file that holds the licence as given ({@code primary}) or as activated. */
	public File getLicenseFile(boolean primary) {
		return primary ? getLicenseManager().getPrimaryFile() : getLicenseManager().getSecondaryFile();
	}

	/**
	 * Checks the licence key {@code key} and takes it when it verifies.
	 *
	 * @return whether it verified; else {@link #getErrorMessage()} tells why
	 */
	public boolean applyKey(String key) {
		License license = getLicenseManager().parseLicense(key);
		if (license == null || license.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
			return false;
		}
		getLicenseManager().applyLicense(license, LicenseParser.getLicenseType(license));
		return true;
	}

	/** Copies the licence file {@code file} into the licence folder and reads the licence again from there. */
	public void loadLicenseFile(File file) {
		try {
			FileUtils.copyFile(file, getLicenseFile(false));
			getLicenseManager().loadLicense(null);
			loadError = getErrorMessage();
		} catch (IOException e) {
			loadError = e.getMessage();
			Log.logger.error(Log.describe(e));
		}
	}
}
