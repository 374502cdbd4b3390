package unnamed;

/**
 * The licence type the program runs under, and the parts of the main window ({@link MainWindow4}) it opens: the
 * schedule tools (the timeline, the overlaps and the library tabs with their tool bar buttons), the media extras
 * (videos, the footer list, the player buttons), and whether the window runs restricted (without the editing
 * buttons). The type is {@link LicenseType#UNDEFINED} until a valid licence sets it; without one the window runs
 * restricted, without the schedule tools and the media extras.
 */
public final class StatusNotifier {

	private static volatile LicenseType licenseType = LicenseType.UNDEFINED;

	private StatusNotifier() {
	}

	/** Records the type of the licence that was validated. */
	public static void notifyLicenseType(LicenseType type) {
		licenseType = type == null ? LicenseType.UNDEFINED : type;
	}

	/** The type of the licence the program runs under. */
	public static LicenseType getLicenseType() {
		return licenseType;
	}

	/** Whether the media extras are offered: under a licence. */
	public static boolean g() {
		return !h();
	}

	/** Whether the window runs restricted: without a licence. */
	public static boolean h() {
		return licenseType == LicenseType.UNDEFINED;
	}

	/** Whether the schedule tools are offered: under a licence. */
	public static boolean i() {
		return !h();
	}
}
