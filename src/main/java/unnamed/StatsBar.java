package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A time of a running job in {@link MainWindow5} (the time gone, the time left), shown as h:mm:ss.
 */
class StatsBar extends JLabel {

	private static final long serialVersionUID = 1L;

	/** A bar of {@code window}, in its status font. */
	StatsBar(MainWindow5 window) {
		setFont(MainWindow5.statusFont);
		setValue(0);
	}

	/** Shows {@code millis} (none shown below 0); may be called from any thread. */
	public void setValue(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		String text = String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		SwingUtilities.invokeLater(() -> setText(text));
	}
}
