package unnamed;

/**
 * Time stamps that start the lines of the program's own log files.
 */
public final class Timestamps {

	private Timestamps() {
	}

	/** The time now, as "yyyy-MM-dd HH:mm:ss" and a space. */
	public static String now() {
		return DateFormatter.timestamp() + " ";
	}
}
