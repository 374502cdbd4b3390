package unnamed;

/**
 * The parts of the main window ({@link MainWindow4}) that this build offers: the schedule tools (the timeline, the
 * overlaps and the library tabs with their tool bar buttons), the media extras (videos, the footer list, the
 * player buttons), and whether the window runs restricted (without the editing buttons). This build offers all
 * parts, unrestricted.
 */
public final class StatusNotifier {

	private static final boolean SCHEDULE_TOOLS = true;
	private static final boolean MEDIA_EXTRAS = true;
	private static final boolean RESTRICTED = false;

	private StatusNotifier() {
	}

	/** Whether the media extras are offered. */
	public static boolean g() {
		return MEDIA_EXTRAS;
	}

	/** Whether the window runs restricted. */
	public static boolean h() {
		return RESTRICTED;
	}

	/** Whether the schedule tools are offered. */
	public static boolean i() {
		return SCHEDULE_TOOLS;
	}
}
