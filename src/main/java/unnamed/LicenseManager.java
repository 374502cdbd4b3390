package unnamed;

/**
 * Checks the program's licence against a licence type (see {@link ErrorInfo}).
 */
public class LicenseManager {

	/** Whether the program holds a valid licence of {@code type}. */
	public static boolean check(LicenseType type) {
		ErrorInfo licence = AppContext.getInstance().getLicenseInfo();
		return licence.isValid() && licence.getType() == type;
	}
}
