package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time stamps that start the lines of the program's own log files.
 */
public final class Timestamps {

	private Timestamps() {
	}

	/** The time now, as "yyyy-MM-dd HH:mm:ss" and a space. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date());
	}
}
