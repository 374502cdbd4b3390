/*
 * Checks a license file against the opened project and machine, showing a Swing error or warning
 * dialog and stopping at the first check that fails. The first constructor finds a license file in
 * the project's activation folder and turns it into a LicenseManager2 through loadLicense. It then
 * compares that result with the project ID, the expiry date, the data path's root file store ID
 * and the configured mail address, and in trial mode asks for a password. The validated flag
 * becomes true only when every check passes or no check is required; callers read it through
 * isTrialMode and the loaded result through getValidation. All dialog texts come from the messages
 * table that the static initializer fills.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

import static javax.swing.JOptionPane.ERROR_MESSAGE;
import static javax.swing.JOptionPane.WARNING_MESSAGE;
import static javax.swing.JOptionPane.showMessageDialog;
import static unnamed.LicenseField.KEYSTRING;
import static unnamed.LicenseField.LICCODE;
import static unnamed.LicenseField.LICDNS;
import static unnamed.LicenseField.LICHWID;
import static unnamed.LicenseField.PROJECTID;

/**
 * Holds two pieces of state per instance: the validated flag, set true only at the end of a fully
 * successful check, and the LicenseManager2 built from the file, which can be non-null even when
 * validation later failed.
 */
public
class LicenseValidator2 {

    /**
     * Number of days before the license expires where a warning is shown.
     */
    private final long expiryWarningDays=10;

    private static final ProductType product = ProductType.MYSURVEYPROJECT;

    public static final boolean DEBUG = false;

    private boolean validated = false;

    /**
     * @return if validation is complete and successful
     */
    public boolean isTrialMode() {
        // Stays false after any dialog-and-return path in the constructor, so true means every
        // check passed or the project required none.
        return validated;
    }

    private void setValidated(boolean validated) { this.validated = validated; }

    public  LicenseManager2 getValidation() {
        return validation;
    }
    public void setValidation(LicenseManager2 validation) {this.validation = validation; }

    private LicenseManager2 validation; //Result of validation

    /**
     * Constructor that verifies a license file.
     */
    public LicenseValidator2(Window frame, final DirectoryPaths paths,
                             FileEntry3 simpleFile) {
        // Read once so every branch below sees the same flag; it changes how a missing customer
        // phone and the expiry warning are handled.
        boolean alternateFlow = FlowFlags.isLicenseFlowAlternate();
        // Dialogs need a parent, so a new frame is used when none is given.
        if (frame==null) frame = new JFrame();
        setValidated(false);
        String[] strings = messages; int i;
        if (simpleFile.isLicenseCheckRequired()) {
            Path activationFolder = simpleFile.getActivationFolder();
            File activationFile = findLicenseFile(activationFolder.toFile());
            // No matching file means no license at all; the message includes the folder that was
            // searched.
            if (activationFile == null) {
                i = 14; String s = strings[i];
                s = s + strings[33];
                s = s + activationFolder;
                i = 19; s = s + strings[38];
                s = s + strings[i];
                showMessageDialog(frame, s,
                        strings[46],
                        ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
                return;
            }
            validation = loadLicense(frame, activationFile);
            // loadLicense has already shown its own dialog in this case.
            if (validation == null) return;
            // The license's customer phone field carries the project ID the license was issued
            // for, and it must equal the opened project's ID exactly.
            if (validation.getCustomerPhone()==null ||
                    !validation.getCustomerPhone().equals(simpleFile.getProjectId())) {
                i = 13; String s = strings[i];
                s = s + strings[4];
                i = 43;
                // A missing ID stops here with its own message unless the alternate flow is on; in
                // that flow it falls through to the general mismatch message below.
                if (validation.getCustomerPhone() == null) {
                    s = s + strings[i];
                    if (!alternateFlow) {
                        showMessageDialog(frame, s,
                                strings[40],
                                ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
                        return;
                    }
                }
                s = s + validation.getCustomerPhone();
                i = 41; String q = strings[i];
                s = s + q;
                showMessageDialog(frame, s,
                        strings[40],
                        ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
                return;
            }

            License licenseLicense = validation.getLicense();
            // The expiry checks below read both the license text and its expiry date, so a license
            // lacking either is rejected before anything uses them.
            if (licenseLicense.getLicenseText() == null ||
                    licenseLicense.getLicenseText().getLicenseExpireDate()==null) {
                i = 11;
                String s = strings[i];
                i = 26;
                s = s + strings[i];
                i = 31;
                showMessageDialog(frame, s,
                        strings[i],
                        ERROR_MESSAGE, ResourceLocator.getFallbackIcon()
                );
                return;
            }
            long id = licenseLicense.getLicenseText().getLicenseID();

            // Any status other than LICENSE_VALID is rejected, and the message names the license
            // ID.
            if (!licenseLicense.getValidationStatus().equals(ValidationStatus.LICENSE_VALID)) {
                i = 24; String s = strings[i]; s = s + id; i = 29; s = s + strings[i];
                i = 15; String q = strings[i];
                s = s + q;
                i = 8;
                showMessageDialog(frame, s,
                        strings[i],
                        ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
                return;
            }
            Date exp = licenseLicense.getLicenseText().getLicenseExpireDate();
            // Example: an expiry 36 hours ahead gives ceil(1.5) = 2 days; one 12 hours in the past
            // gives ceil(-0.5) = 0, which still counts as the last day and only warns.
            int daysLeft = daysBetween(new Date(), exp);
            if (daysLeft <= expiryWarningDays) {
                if (daysLeft >= 0) {
                    i = 3; int v; String s = strings[i]; s = s + id; v = 12; String t = strings[v]; s = s + t;
                    // With exactly one day left the message uses its own wording and, outside the
                    // alternate flow, omits the day count; any other count from 0 to 10 appends
                    // the number.
                    if (daysLeft == 1) {
                        i = 32; s = s + strings[i];
                        if (alternateFlow)
                            {
                                i = 22; s = s + strings[i];
                                s = s + daysLeft;
                                v = 27; s = s + strings[v];
                            }
                    } else {
                        i = 22; s = s + strings[i];
                        s = s + daysLeft;
                        v = 27; s = s + strings[v];
                    }
                    i = 23;
                    showMessageDialog(frame, s,
                            strings[i],
                            WARNING_MESSAGE, ResourceLocator.getFallbackIcon());
                    // In the alternate flow a license inside the warning window is treated as
                    // expired: an expiry error follows the warning and validation stops.
                    if (alternateFlow) {
                        i = 20; String s2 = strings[i]; s2 = s2 + id; i = 16; s2 = s2 + strings[i];
                        i = 35; s2 = s2 + strings[i];
                        showMessageDialog(frame, s2,
                                strings[45],
                                ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
                        return;
                    }

                } else {
                    i = 20; int v = 16;
                    String s = strings[i]; s = s + id; s = s + strings[v];
                    i = 35; s = s + strings[i];
                    i = 45;
                    showMessageDialog(frame, s,
                            strings[i],
                            ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
                    return;
                }
            }

            // A customer name that is null, empty or equal to messages[42] skips the machine
            // check; any other value must equal the root store ID of the project's data path.
            if (validation.getCustomerName()!=null &&
                    !validation.getCustomerName().equals("") &&
                    !validation.getCustomerName().equals(strings[42])) {
                simpleFile.getDataPathText().substring(0,2);
                String nameCheck = LicenseValidator2.getRootStoreId(simpleFile.getDataPath());
                if (nameCheck == null || !validation.getCustomerName().equals(nameCheck)) {
                    i=6;
                    showMessageDialog(frame, strings[i]+strings[28],
                            strings[0],
                            ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
                    return;
                }
            }

            // A set customer mail must match the configured mail, ignoring case; a missing
            // configured mail is compared as an empty string, so it cannot match.
            if (validation.getCustomerMail()!=null &&
                    !validation.getCustomerMail().equals("") &&
                    !validation.getCustomerMail().equals(strings[18])) {
                String mail = paths.getMail();
                if (mail == null) mail = "";
                if (!validation.getCustomerMail().equalsIgnoreCase(mail)) {
                    i=5;
                    showMessageDialog(frame, strings[i]+strings[39],
                            strings[10],
                            ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
                    return;
                }
            }

            // Trial licenses need a password; cancelling or entering nothing returns without a
            // dialog and leaves validated false, while a given password is stored on the manager
            // as its customer address.
            if (validation.isTrialMode()) {
                String pw = new PasswordDialog(frame).showAndGetPassword();
                if (pw == null || pw.equals("")) {
                    return;
                } else {
                    validation.setCustomerAddress(pw);
                }
            }
        }

        // Also reached directly when the project needs no license check, in which case validation
        // stays null.
        setValidated(true);
    }

    /**
     * Loads a file without running any project checks, so validated stays false; dialogs from
     * loadLicense get no parent window.
     */
    public LicenseValidator2(File activationFile) {
        validation = loadLicense(null, activationFile);
    }

    /**
     * Get the number of days between two dates.
     *
     * @param d1 The first date.
     * @param d2 The second date.
     * @return The number of days between the two dates.
     */
    public int daysBetween(Date d1, Date d2){
        // Dividing by milliseconds per day as a double keeps the fraction, so ceil rounds any
        // partial day up; the result is negative when d2 is before d1.
        return (int)Math.ceil((d2.getTime() - d1.getTime()) / (24.0 * 60 * 60 * 1000));
    }

    /**
     * Built in the static initializer from messages[36] once the table is filled, and used to pick
     * the license file from the activation folder.
     */
    public static final FileMatcher fileFilter;

    /**
     * Returns the first file AppPaths.listFiles yields for the filter, or null when it yields
     * none.
     */
    private static File findLicenseFile(File parent) {
        List<File> files = AppPaths.listFiles(parent,
                fileFilter,
                false);
        return files.isEmpty() ? null : files.get(0);
    }

    /**
     * Parses the file for this product and accepts it only if its activation status is completed
     * or not required; any other status, a read error or any other exception shows a dialog and
     * returns null. When parsing returns no license, messages[7] stands as the reported status.
     */
    public static LicenseManager2 loadLicense(Component frame, File file) {
        License license = null;
        if (file != null) {
            try {
                String status = messages[7];
                String xml = FileUtils.readFileToString(file);
                license = new LicenseParser(xml, product).parse();
                if (license != null)
                    status = license.getActivationStatus().toString();
                if (status.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) ||
                        status.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {

                } else {
                    String q = messages[44]; String s = q; String a = status;
                    q = messages[2];
                    showMessageDialog(frame, s + a + q,
                            messages[34], ERROR_MESSAGE);
                    return null;
                }
            } catch (IOException e) {
                showMessageDialog(frame, messages[21],
                        messages[30], JOptionPane.ERROR_MESSAGE);
                return null;
            } catch (Exception e) {
                String s = Log.toMessage(e);
                String q = messages[37];
                showMessageDialog(frame, q + s, messages[1], JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }
        LicenseManager2 result = null;
        // License fields map onto manager fields: PROJECTID becomes the customer phone, LICHWID
        // the customer name, LICDNS the customer mail, KEYSTRING the padded company, and LICCODE
        // decides trial mode.
        String phone = LicenseParser.getValue(license, PROJECTID.name());
        String code = LicenseParser.getValue(license,LICCODE.name());
        String mail = LicenseParser.getValue(license,LICDNS.name());
        String lhwid = LicenseParser.getValue(license,LICHWID.name());
        String pkey = LicenseParser.getValue(license,KEYSTRING.name());
        license.getValidationStatus().toString();
        // A manager is built only when the license has text, so without it the method returns null
        // without showing a dialog.
        if (license.getLicenseText() != null) {
            result = new LicenseManager2(
                    product,
                    license,
                    file);
            result.setCustomerPhone(phone);
            // Trial mode is set when the code equals either of two table entries, ignoring case.
            boolean trialMode=code.equalsIgnoreCase(messages[17])
                    || code.equalsIgnoreCase(messages[25]);
            result.setTrialMode(trialMode);
            // Name and mail are set only when present, so a null leaves whatever LicenseManager2
            // already holds.
            if (lhwid != null) {
                result.setCustomerName(lhwid);
            }
            if (mail != null) {
                result.setCustomerMail(mail);
            }
            result.setCustomerCompany(padKey(pkey));
        }
        LicenseParser.toXml(license, false);
        return result;
    }

    /**
     * A null key returns null, and a key of 44 or more characters is returned unchanged.
     */
    static public String  padKey(String key) {
        if (key ==null) return null;
        while (key.length() < 44) {
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            sb.append("");
            key = sb.toString();
        }
        return key;
    }

    /**
     * Reads a numeric attribute of the file store holding the root of a path.
     *
     * @param p The path whose root is inspected.
     * @return The attribute as upper-case hex, or null if unsuccessful.
     */
    public static @Nullable String getRootStoreId(Path p) {
        boolean checkFirst = FlowFlags.isSerialCheckFirst();
        FileStore fileStore;
        String value;
        // CollectionUtils.isNull guards the path; a null store or null attribute text also yields
        // null.
        if (CollectionUtils.isNull(p)) return null;
        try{
            // Only the root of the path is used, so every path on the same volume gives the same
            // ID.
            fileStore = Files.getFileStore(p.getRoot());
            if (fileStore==null) return null;
            // The store attribute named by messages[9] is read as text and parsed as a decimal
            // int.
            String s = fileStore.getAttribute(messages[9]).toString();
            if (s == null) return null;
            // Example: the text "305419896" parses to 0x12345678 and gives "12345678"; a negative
            // int becomes its eight-digit two's complement hex.
            value = Integer.toHexString(Integer.parseInt(s.trim())).toUpperCase();
            boolean check = checkFirst;
            // The loop exits only by returning a value of at least eight characters; with
            // checkFirst set, that length check happens before the value is rebuilt.
            while (true) {
                if (check) {
                    if (value.length() >= 8) return value;
                    check = false;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(value);
                    value = sb.toString();
                    check = true;
                }
            }
        } catch (IOException e) {
            // An I/O failure is logged and the method returns null, which the constructor treats
            // as a name mismatch.
            Log.logger.error(e);
        }
        return null;
    }

    /**
     * Indexed by fixed positions throughout the class; the static block fills it before building
     * fileFilter from one of its entries.
     */
    private static final String[] messages;

    // Decodes the packed message table chunk by chunk.
    static {
        // Each chunk's characters are XORed with the current key combined with a mask chosen by
        // position modulo 7. The first chunk length is fixed, and each later length is read from
        // the character that follows the previous chunk. When the first packed string is used up,
        // a second is processed with a new chunk length and key.
        String[] decoded = new String[47];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 30;
        int key = 67;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each processed chunk becomes the next table entry, so entry order follows chunk
            // order.
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 42;
            key = 92;
            secondPart = true;
            pos = -1;
        }
        // The table is published only after both parts are processed, and fileFilter must come
        // after it because it reads an entry.
        messages = decoded;
        fileFilter = new FileEntry(messages[36]);
    }

}
