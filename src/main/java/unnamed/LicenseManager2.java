/*
 * Loads, checks and stores a License4j license for one product, showing Swing dialogs along the
 * way. validateLicense calls prepareLicenseFiles and then loadLicense. prepareLicenseFiles chooses
 * a directory and sets primaryFile and secondaryFile, and loadLicense reads from those files, so
 * it must run after them. loadLicense reads the license text, parses it with LicenseParser,
 * compares its type with the type recorded in the file header, and may rewrite secondaryFile.
 * currentType, activeType, loadedType and license are shared by all these steps. activateLicense
 * and writeLicenseFile later persist the activated license under the active type's label.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager2 {

	/**
	 * These header constants and the static fields below are filled from the string table built in
	 * the static initializer.
	 */
	public static final String HEADER_PREFIX;
	public static final String HEADER_NAME;
	public static final String HEADER_VERSION;
	public static final String HEADER_FOOTER;
	private static String licenseFileSuffix;
	private static String dateFormatPattern;
	private static Icon icon;

	private Component owner = null;

	/**
	 * Passed to LicenseParser.register whenever a license is stored. The parameter of the same
	 * name in validateLicense hides this field.
	 */
	public boolean autoActivate = true;
	private License license;
	private File licenseFile = null;

	private ProductType product;
	/**
	 * The type published to StatusNotifier through setLicenseType, separate from the working
	 * fields currentType, loadedType and activeType.
	 */
	LicenseType licenseType = LicenseType.UNDEFINED;
	/**
	 * False when prepareLicenseFiles could neither find nor create the license directory.
	 */
	private boolean directoryReady = false;
	private File primaryFile = null;
	private File secondaryFile = null;
	private String licenseFilePath = null;
	private String userLabel = "";
	private String licenseSourcePath = "";

	private LicenseType loadedType = null;
	private LicenseType currentType = null;

	private LicenseType activeType = null;
	
	private boolean dateChecked = false;
	/**
	 * Recomputed only when a parsed license has a generation date, so otherwise it keeps the value
	 * from an earlier call.
	 */
	private boolean expired = false;
	private String licenseContent;

	private boolean trialMode = false;

	private String customerAddress = null;
	private String customerPhone = null;
	private String customerName = null;
	private String customerMail = null;
	private String customerCompany = null;

	/**
	 * Set by applyLicense; while true, writeLicenseFile returns success without touching the disk.
	 */
	private boolean preloaded;

	private static final String[] strings;

	public void setLicense(License license) {
		this.license = license;
	}

	public License getLicense() {
		return license;
	}

	public void setLicenseFile(File licenseFile) {
		this.licenseFile = licenseFile;
	}

	public File getLicenseFile() {
		return licenseFile;
	}

	public ProductType getProduct() {
		return product;
	}

	public LicenseType getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(LicenseType licenseType) {
		this.licenseType = licenseType;
		// StatusNotifier is notified on every call, even when the type does not change.
		StatusNotifier.notifyLicenseType(this.licenseType);
	}

	public boolean isDirectoryReady() {
		return directoryReady;
	}

	public File getPrimaryFile() {
		return primaryFile;
	}

	public File getSecondaryFile() {
		return secondaryFile;
	}

	public String getUserLabel() {
		return userLabel;
	}

	public String getLicenseSourcePath() {
		return licenseSourcePath;
	}

	public LicenseType getCurrentType() {
		return currentType;
	}

	public LicenseType getActiveType() {
		return activeType;
	}

	public void setActiveType(LicenseType activeType) {
		this.activeType = activeType;
	}

	public boolean isDateChecked() {
		return dateChecked;
	}

	public String getLicenseContent() {
		return licenseContent;
	}

	public LicenseManager2(ProductType product, License license, File licenseFile) {
		this.product = product;
		this.license = license;
		this.licenseFile = licenseFile;
	}

	public LicenseManager2(ProductType product) {
		this.product = product;
	}

	/**
	 * Creates a new frame to own every dialog, then prepares the file paths and loads the license
	 * before checking its status. Assignments to autoActivate here change only the parameter,
	 * which decides whether the license dialog opens. The result depends only on the final license
	 * type and the accepted setting, apart from the early false when verification fails.
	 */
	public boolean validateLicense(AppContext appContext, boolean autoActivate) {
		JFrame frame = new JFrame();
		owner = frame;
		prepareLicenseFiles(frame, appContext);
		boolean flag = Checks2.isActive();
		boolean valid = true;
		license = loadLicense(frame);
		checks: {
			if (license != null) {
				String message = license.getLicenseString();
				truncate: {
					if (message == null) {
						message = strings[18];
						if (flag) {
							break truncate;
						}
					}
					if (message.indexOf("") > -1) {
						message = message.substring(0, message.indexOf("") + 1);
					}
				}
				Log.logger.info(strings[42] + message);
				// Returns before any dialog is shown if the context's verification value is
				// rejected.
				if (!Checks2.verify(appContext.getVerificationValue())) {
					return false;
				}
				if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
					// A valid license that needs no activation and has a day count other than zero
					// skips every dialog below.
					if (!license.isActivationRequired() && license.getLicenseActivationDaysRemaining(null) != 0) {
						break checks;
					}
					// Each warning path sets autoActivate so the license dialog opens afterwards.
					// When Checks2.isActive() is true, the method leaves the checks after the
					// first warning it shows.
					autoActivate = true;
					Log.logger.info(strings[43]);
					JOptionPane.showMessageDialog(frame, Localizer.translate(strings[50]),
							Localizer.translate(strings[4]), JOptionPane.WARNING_MESSAGE);
					if (flag) {
						break checks;
					}
				}
				if (license.getValidationStatus() == null) {
					Log.logger.info(strings[32]);
					JOptionPane.showMessageDialog(frame, Localizer.translate(strings[19]),
							Localizer.translate(strings[27]), JOptionPane.ERROR_MESSAGE);
					autoActivate = true;
					if (flag) {
						break checks;
					}
				}
				ValidationStatus status = license.getValidationStatus();
				String message2;
				String message3;
				expiry: {
					if (status == ValidationStatus.LICENSE_EXPIRED
							|| status == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
						// For expired or maintenance-expired licenses, the message carries the
						// expiry date in the table's pattern. Otherwise it names the raw
						// validation status.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strings[60]);
						String format = simpleDateFormat.format(license.getLicenseText().getLicenseExpireDate());
						message2 = Localizer.translate(strings[9]) + " " + format + strings[1];
						message3 = Localizer.translate(strings[59]);
						Log.logger.info(strings[21] + format);
						if (flag) {
							break expiry;
						}
					}
					message2 = Localizer.translate(strings[10]) + String.valueOf(license.getValidationStatus())
							+ "";
					message3 = Localizer.translate(strings[16]);
					Log.logger.info(message2);
				}
				Log.logger.info(strings[58]);
				JOptionPane.showMessageDialog(frame, message2 + Localizer.translate(strings[34]), message3,
						JOptionPane.WARNING_MESSAGE);
				autoActivate = true;
				if (flag) {
					break checks;
				}
			}
			// This is reached when no license was loaded or no earlier branch left the block, and
			// it lets the context ask for the dialog anyway.
			if (appContext.isLicenseDialogRequested()) {
				autoActivate = true;
			}
		}
		if (autoActivate) {
			Dialogs.showLicenseDialog(frame, appContext);
		}
		boolean accepted = appContext.getSettings().isAccepted();
		// An UNDEFINED or null type, or settings not yet accepted, makes validation fail even when
		// the license itself was valid.
		if (getLicenseType() == null || getLicenseType() == LicenseType.UNDEFINED || !accepted) {
			valid = false;
			Log.logger.info(strings[25]);
		}
		return valid;
	}

	public boolean prepareLicenseFiles(Component component, AppContext appContext) {
		boolean flag = Checks2.isActive();
		owner = component;
		// Reset on every call, so currentType becomes EDFAVANCEE again only when checkLicenseFile
		// finds the file.
		currentType = LicenseType.UNDEFINED;
		String name = "";
		Path path = AppPaths.defaultDirectory;
		// When Checks2.isActive() is false, the MYSURVEYADMIN case falls through into default,
		// which replaces the product file name with the context's name.
		switch (getProduct()) {
		case MYSURVEYADMIN: {
			name = ProductType.MYSURVEYADMIN.getFileName();
			path = appContext.getLicenseDirectory();
			if (flag) {
				break;
			}
		}
		default: {
			name = appContext.getLicenseFileName();
			path = appContext.getLicenseDirectory();
			// The extra suffix is added only when the extended license file exists.
			// checkLicenseFile also sets currentType as a side effect.
			if (checkLicenseFile(appContext)) {
				name += strings[51];
			}
		}
		}
		File directory = path.toFile();
		directoryReady = true;
		// If the directory cannot be created, an error is shown and directoryReady is cleared, but
		// both file paths are still set below.
		if (!directory.exists() && !directory.mkdirs()) {
			JOptionPane.showMessageDialog(component, Localizer.translate(strings[61]) + path,
					Localizer.translate(strings[22]), JOptionPane.ERROR_MESSAGE);
			directoryReady = false;
		}
		primaryFile = path.resolve(name + strings[17]).toFile();
		secondaryFile = path.resolve(name + strings[41]).toFile();
		return isDirectoryReady();
	}

	/**
	 * Records the path in licenseFilePath, which loadLicense reads when currentType is extended.
	 */
	public boolean checkLicenseFile(AppContext appContext) {
		licenseFilePath = appContext.getBasePath() + licenseFileSuffix;
		File file = new File(licenseFilePath);
		if (file.exists()) {
			currentType = LicenseType.EDFAVANCEE;
			return true;
		}
		return false;
	}

	/**
	 * Reads the license text either from the extended license file or from secondaryFile. When
	 * neither gives content, or an IOException occurs, it falls back to primaryFile. Each outcome
	 * updates activeType and license.
	 */
	public License loadLicense(Component component) {
		boolean flag = Checks2.isActive();
		fallback: {
			try {
				boolean hasContent = false;
				String body = "";
				licenseSourcePath = "";
				boolean fromLicenseFile = false;
				read: {
					// Extended path: the body comes from licenseFilePath. If secondaryFile exists,
					// its header decides loadedType, and a non-extended header downgrades the type
					// to EDFSTANDARD.
					if (LicenseType.isExtended(currentType)) {
						fromLicenseFile = true;
						hasContent = true;
						licenseSourcePath = licenseFilePath;
						body = FileUtils.readFileToString(new File(licenseFilePath));
						activeType = currentType;
						if (!secondaryFile.exists()) {
							break read;
						}
						String form = FileUtils.readFileToString(secondaryFile);
						loadedType = LicenseType.EDFSTANDARD;
						if (form.startsWith(strings[49])) {
							loadedType = LicenseType.fromHeader(form);
							if (!LicenseType.isExtended(loadedType)) {
								loadedType = LicenseType.EDFSTANDARD;
								if (!flag) {
									body = form;
								}
							}
						} else {
							body = form;
						}
						activeType = loadedType;
						Log.logger.info(strings[40] + activeType.getLabel()
								+ strings[39] + licenseSourcePath);
						if (flag) {
							break read;
						}
					}
					// Standard path: with no secondaryFile there is no content, and control jumps
					// to the primary-file fallback.
					loadedType = LicenseType.UNDEFINED;
					licenseSourcePath = secondaryFile.getAbsolutePath();
					if (!secondaryFile.exists()) {
						break read;
					}
					hasContent = true;
					String form = FileUtils.readFileToString(secondaryFile);
					if (form.startsWith(strings[49])) {
						loadedType = LicenseType.fromHeader(form);
						// The body starts four characters after the last header marker. For
						// example, a marker at index 0 in a 100-character form gives substring(4).
						// If nothing follows, the body is empty.
						int separatorPos = form.lastIndexOf(strings[49]);
						split: {
							if (form.length() > separatorPos + 4) {
								body = form.substring(separatorPos + 4);
								if (flag) {
									break split;
								}
							}
							body = "";
							if (!flag) {
								body = form;
							}
						}
					} else {
						body = form;
					}
					activeType = loadedType;
					Log.logger.info(strings[31] + activeType.getLabel() + strings[28]
							+ licenseSourcePath);
				}
				// No readable source means the labeled block is left and the primary file is tried
				// instead.
				if (!hasContent) {
					break fallback;
				}
				if (body.startsWith("")) {
					// With more than four space-separated tokens and a matching second token, the
					// third and fourth tokens become userLabel.
					String[] lines = body.split(" ");
					if (lines.length > 4 && lines[1].equals(strings[6])) {
						userLabel = lines[2] + " " + lines[3];
					}
				}
				parse: {
					if (body.equals("")) {
						license = null;
						if (flag) {
							break parse;
						}
					}
					check: {
						license = new LicenseParser(body, product).parse(false);
						// Licenses read from the extended file skip the type comparison against
						// the header.
						if (fromLicenseFile) {
							break check;
						}
						LicenseType licenseType = LicenseParser.getLicenseType(license);
						if (licenseType == activeType) {
							break check;
						}
						if (licenseType != null) {
							Log.logger.error(strings[14] + activeType.getLabel()
									+ strings[15] + licenseType.getLabel() + "");
							if (!flag) {
								Log.logger.error(strings[13]);
							}
						} else {
							Log.logger.error(strings[13]);
						}
						if (license == null || license.getLicenseText() == null) {
							Log.logger.error(strings[57] + body);
							if (flag) {
								break check;
							}
						}
						// The generation date is compared with the table's cutoff date. If that
						// date fails to parse, date2 stays at the current time.
						Long licenseGenerationDateTime = license.getLicenseText().getLicenseGenerationDateTime();
						if (licenseGenerationDateTime != null) {
							Date date = new Date(licenseGenerationDateTime.longValue());
							Log.logger.error(strings[53] + String.valueOf(date));
							Date date2 = new Date();
							try {
								date2 = DateFormatter.getDateFormat().parse(dateFormatPattern);
							} catch (ParseException e) {
								Log.logger.error(strings[26] + dateFormatPattern);
							}
							dateChecked = true;
							newer: {
								if (date.compareTo(date2) > 0) {
									expired = true;
									if (flag) {
										break newer;
									}
								}
								expired = false;
							}
						}
						// A license generated after the cutoff makes the parsed type replace the
						// header type. secondaryFile is then rewritten with the new label.
						if (expired) {
							String title = Localizer.translate(strings[3]);
							JOptionPane.showMessageDialog(component,
									MessageFormat.format(Localizer.translate(strings[2]),
											activeType, licenseType),
									title, JOptionPane.WARNING_MESSAGE, icon);
							Log.logger.error(MessageFormat.format(strings[36], activeType,
									licenseType));
							activeType = licenseType;
							writeLicenseFile(secondaryFile, activeType.getLabel(),
									license.getLicenseString());
							if (!flag) {
								JOptionPane.showMessageDialog(component,
										Localizer.translate(strings[45]),
										Localizer.translate(strings[48]),
										JOptionPane.INFORMATION_MESSAGE, icon);
							}
						} else {
							JOptionPane.showMessageDialog(component,
									Localizer.translate(strings[45]),
									Localizer.translate(strings[48]),
									JOptionPane.INFORMATION_MESSAGE, icon);
						}
					}
					// licenseContent always comes from primaryFile when that file exists,
					// whichever source supplied the parsed license.
					if (primaryFile.exists()) {
						licenseContent = extractLicenseBody(FileUtils.readFileToString(primaryFile));
					}
				}
				if (license == null) {
					setLicense((License) null);
					// Only a defined currentType is reset, so a missing license leaves activeType
					// unchanged when currentType was already UNDEFINED.
					if (currentType != LicenseType.UNDEFINED) {
						currentType = LicenseType.UNDEFINED;
						activeType = LicenseType.UNDEFINED;
					}
					setLicenseType(activeType);
					if (!flag) {
						setLicenseType(activeType);
						LicenseParser.register(license, autoActivate);
						setLicense(license);
					}
				} else {
					// A parsed license is registered with LicenseParser using the field
					// autoActivate before it is stored.
					setLicenseType(activeType);
					LicenseParser.register(license, autoActivate);
					setLicense(license);
				}
				return license;
			} catch (IOException err) {
				Log.logger.warn(err);
			}
		}
		// No license content was read: fall back to the primary file
		try {
			// Fallback: the header of primaryFile sets the type, and the rest is parsed with the
			// same options as parseLicense. If the file is missing, whatever license was held
			// before is returned.
			if (primaryFile.exists()) {
				String form = FileUtils.readFileToString(primaryFile);
				loadedType = LicenseType.fromHeader(form);
				activeType = loadedType;
				licenseContent = extractLicenseBody(form);
				Log.logger.info(strings[56] + activeType.getLabel()
						+ strings[28] + primaryFile);
				license = new LicenseParser(licenseContent, 3,
						LicenseParser.defaultOption, getProduct()).parse();
				setLicenseType(activeType);
			}
			return license;
		} catch (IOException err) {
			Log.logger.error(err);
			return null;
		}
	}

	/**
	 * Sets all three working types to the given type and marks the manager preloaded, so later
	 * writes are skipped.
	 */
	public void applyLicense(License license, LicenseType licenseType) {
		this.license = license;
		currentType = licenseType;
		activeType = licenseType;
		loadedType = licenseType;
		setLicenseType(licenseType);
		preloaded = true;
	}

	/**
	 * Overwrites the file with one wrapped header line followed by the body, with no trailing
	 * newline. On IOException it logs, shows an error owned by the last owner component and
	 * returns false.
	 */
	public boolean writeLicenseFile(File file, String header, String body) {
		boolean flag = Checks2.isActive();
		if (preloaded) {
			return true;
		}
		try {
			try (FileWriter fileWriter = new FileWriter(file, false)) {
				PrintWriter printWriter = new PrintWriter(fileWriter);
				printWriter.println(wrapLicense(header));
				printWriter.print(body);
				printWriter.close();
				Log.logger.info(strings[23] + header
						+ strings[24] + file.getAbsolutePath());
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(strings[62]
					+ header + strings[38] + file.getAbsolutePath());
			Log.logger.error(e);
			JOptionPane.showMessageDialog(owner,
					Localizer.translate(strings[12]) + "\n"
							+ file.getAbsolutePath(),
					Localizer.translate(strings[63]), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Builds the header line that writeLicenseFile puts before the body.
	 */
	public static String wrapLicense(String content) {
		return strings[47] + content + strings[46];
	}

	/**
	 * The end marker must appear after the prefix. Otherwise indexOf gives -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String stripHeader(String body) {
		return body.substring(strings[29].length(), body.indexOf(strings[8],
				strings[29].length()));
	}

	/**
	 * Returns an empty string for null input, and for a headed text with nothing after its last
	 * marker. When Checks2.isActive() is true, a headed text gives the part after the marker.
	 * Otherwise the whole input is returned.
	 */
	public String extractLicenseBody(String license) {
		boolean flag = Checks2.isActive();
		String body = "";
		if (license == null) {
			return "";
		}
		if (license.startsWith(strings[30])) {
			int separatorPos = license.lastIndexOf(strings[49]);
			if (license.length() <= separatorPos + 4) {
				return body;
			}
			body = license.substring(separatorPos + 4);
			if (flag) {
				return body;
			}
		}
		body = license;
		return body;
	}

	public boolean isTrialMode() {
		return trialMode;
	}

	public void setTrialMode(boolean trialMode) {
		this.trialMode = trialMode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String s) {
		customerName = s;
	}

	public String getCustomerMail() {
		return customerMail;
	}

	public void setCustomerMail(String customerMail) {
		this.customerMail = customerMail;
	}

	public String getCustomerCompany() {
		return customerCompany;
	}

	public void setCustomerCompany(String customerCompany) {
		this.customerCompany = customerCompany;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	/**
	 * Returns an empty string when there is no license, no license text, a null field, or any
	 * UserField other than name, mail and company.
	 */
	public String getUserField(UserField userField) {
		if (license == null) {
			return "";
		}
		LicenseText licenseText = license.getLicenseText();
		if (licenseText == null) {
			return "";
		}
		switch (userField) {
		case USER_NAME: {
			return (licenseText.getUserFullName() != null) ? licenseText.getUserFullName() : "";
		}
		case USER_MAIL: {
			return (licenseText.getUserEMail() != null) ? licenseText.getUserEMail() : "";
		}
		case USER_COMPANY: {
			return (licenseText.getUserCompany() != null) ? licenseText.getUserCompany() : "";
		}
		default: {
			return "";
			}
		}
	}

	/**
	 * Clears dateChecked and activeType before parsing. The input must be non-null because trim is
	 * called on it.
	 */
	public License parseLicense(String licenseContent) {
		dateChecked = false;
		activeType = LicenseType.UNDEFINED;
		licenseContent = licenseContent.trim();
		return new LicenseParser(licenseContent, 3, LicenseParser.defaultOption, getProduct()).parse();
	}

	/**
	 * Runs License4j auto-activation and keeps the result unless activation is still required and
	 * not completed.
	 */
	public void activateLicense() {
		License license = getLicense();
		if (license != null) {
			license = LicenseValidator.autoActivate(license);
			if (!license.isActivationCompleted() && license.isActivationRequired()) {
				return;
			}
			setLicense(license);
			LicenseType licenseType = LicenseParser.getLicenseType(license);
			// On a type mismatch, the type parsed from the activated license wins and becomes
			// activeType.
			if (licenseType != getActiveType()) {
				Log.logger.error(strings[33]
						+ getActiveType().getLabel() + strings[55] + licenseType.getLabel() + "");
				Log.logger.error(strings[52] + licenseType.getLabel());
				setActiveType(licenseType);
			}
			setLicenseType(getActiveType());
			// The license string is written only after activation completes. Otherwise a fixed
			// table entry is stored under the active label.
			String licenseContent = strings[7];
			if (license.isActivationCompleted()) {
				licenseContent = this.license.getLicenseString();
			}
			writeLicenseFile(getSecondaryFile(), getActiveType().getLabel(), licenseContent);
			LicenseParser.register(this.license, autoActivate);
		}
	}

	// Decodes the string table
	static {
		String[] decoded = new String[64];
		int index = 0;
		String source = "";
		int sourceLength = "".length();
		char step = 10;
		int pos = -1;
		decode: while (true) {
			int seed = 71;
			pos += 1;
			String chunk = source.substring(pos, pos + step);
			int mode = -1;
			while (true) {
				int modeA = mode;
				int modeB = mode;
				char[] chars = chunk.toCharArray();
				int chunkLength = chars.length;
				int k = 0;
				int remaining = chunkLength;
				char[] chars1 = chars;
				int key = seed;
				int more;
				if (chunkLength <= 1) {
					more = 0;
				} else {
					more = 1;
				}
				while (true) {
					if (more != 0) {
						int rem = remaining;
						char[] chars2 = chars1;
						int idx2 = key;
						remaining = rem;
						if (rem <= k) {
							String str = new String(chars1).intern();
							int rem2 = remaining;
							switch (modeA) {
							case 0:
								decoded[index++] = str;
								if ((pos += step) < sourceLength) {
									step = source.charAt(pos);
									break;
								}
								// After the last entry is decoded, the table is published and each
								// named constant is taken from a fixed index. The icon is loaded
								// at size 24.
								strings = decoded;
								String[] strings0 = strings;
								HEADER_PREFIX = strings0[35];
								HEADER_NAME = strings0[0];
								HEADER_VERSION = strings0[11];
								HEADER_FOOTER = strings0[44];
								String[] strings1 = strings;
								licenseFileSuffix = strings1[5];
								dateFormatPattern = strings1[54];
								icon = IconLoader.load(strings1[37], strings1[20], 24);
								break decode;
							default:
								decoded[index++] = str;
								if ((pos += step) < sourceLength) {
									step = source.charAt(pos);
									continue decode;
								}
								source = "";
								sourceLength = "".length();
								step = 42;
								pos = -1;
								break;
							}
							seed = 65;
							pos += 1;
							chunk = source.substring(pos, pos + step);
							mode = 0;
							break;
						}
						more = 0;
						continue;
					}
					int rem3 = key;
					char[] chars3 = chars1;
					int idx3 = k;
					while (true) {
						char[] chars4 = chars3;
						int idx4 = idx3;
						int key2 = rem3;
						char ch = chars3[idx3];
						int mask;
						switch (k % 7) {
						case 0:
							mask = 121;
							break;
						case 1:
							mask = 86;
							break;
						case 2:
							mask = 113;
							break;
						case 3:
							mask = 120;
							break;
						case 4:
							mask = 79;
							break;
						case 5:
							mask = 65;
							break;
						default:
							mask = 106;
							break;
						}
						chars4[idx4] = (char) (ch ^ (key2 ^ mask));
						k += 1;
						if (key != 0) {
							more = 1;
							break;
						}
						rem3 = key;
						chars3 = chars1;
						idx3 = key;
					}
				}
			}
		}
	}
}
