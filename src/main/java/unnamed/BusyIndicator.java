package unnamed;

import java.awt.Cursor;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

/**
 * Shows that the program is busy (the wait cursor on its windows) and formats the times of its work.
 */
public final class BusyIndicator {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static volatile boolean busy;

	private BusyIndicator() {
	}

	/**
	 * Sets whether the program is busy: while it is, its windows show the wait cursor. It may be called from any
	 * thread.
	 */
	public static void setBusy(boolean busy) {
		BusyIndicator.busy = busy;
		SwingUtilities.invokeLater(() -> {
			Cursor cursor = Cursor.getPredefinedCursor(BusyIndicator.busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR);
			for (Window window : Window.getWindows()) {
				if (window.isDisplayable()) {
					window.setCursor(cursor);
				}
			}
		});
	}

	/** When the program started, in milliseconds. */
	public static long getStartTime() {
		return Log.startTime;
	}

	/** The time now, in milliseconds. */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/** The date and time {@code millis} as text ({@value #TIME_FORMAT}). */
	public static String format(long millis) {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(millis));
	}

	/**
	 * The time gone by since {@code startMillis}, written with {@code pattern} (a {@link SimpleDateFormat}
	 * pattern such as "HH:mm:ss", applied to the duration).
	 */
	public static String formatElapsed(String pattern, long startMillis) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(Math.max(0, System.currentTimeMillis() - startMillis)));
	}
}
