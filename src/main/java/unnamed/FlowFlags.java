package unnamed;

/**
 * How the project licence check runs. It takes the usual way: a licence in its last days is let through with a
 * warning, and a drive identifier that is long enough is taken as it is read.
 */
public final class FlowFlags {

	private FlowFlags() {
	}

	/** Whether the check takes the alternate way, which refuses a licence in its last days: it does not. */
	public static boolean isLicenseFlowAlternate() {
		return false;
	}

	/** Whether a drive identifier's length is checked before it is padded: it is. */
	public static boolean isSerialCheckFirst() {
		return true;
	}
}
