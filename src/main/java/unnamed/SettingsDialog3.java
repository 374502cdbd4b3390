package unnamed;

import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The figures of a running conversion beside {@link MainWindow5}: the buffers in use, queued and in the
 * pipeline (each with its share of the buffers), the memory used, the buffer count and the minutes gone.
 */
class SettingsDialog3 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JLabel selected = new JLabel();
	private final JLabel queued = new JLabel();
	private final JLabel fronts = new JLabel();
	private final JLabel memory = new JLabel();
	private final JLabel total = new JLabel();
	private final JLabel minutes = new JLabel();

	/** The figures of the job of {@code window}, not yet shown. */
	SettingsDialog3(MainWindow5 window) {
		super(window, Messages.get("stats.title"));
		getContentPane().setLayout(new GridLayout(0, 2, 8, 2));
		addRow("stats.selected", selected);
		addRow("stats.queued", queued);
		addRow("stats.fronts", fronts);
		addRow("stats.memory", memory);
		addRow("stats.total", total);
		addRow("stats.minutes", minutes);
		pack();
	}

	private void addRow(String key, JLabel value) {
		getContentPane().add(new JLabel(Messages.get(key)));
		getContentPane().add(value);
	}

	/** The buffers in use and their share (percent). */
	public void setSelected(int count, int percent) {
		show(selected, count + " (" + percent + " %)");
	}

	/** The buffers queued for writing and their share (percent). */
	public void setQueued(int count, int percent) {
		show(queued, count + " (" + percent + " %)");
	}

	/** The buffers in the pipeline and their share (percent). */
	public void setFronts(int count, int percent) {
		show(fronts, count + " (" + percent + " %)");
	}

	/** The memory used (GB) and its share of the most the program may use (percent). */
	public void setMemory(long gigabytes, int percent) {
		show(memory, gigabytes + " (" + percent + " %)");
	}

	/** The number of buffers. */
	public void setTotal(int count) {
		show(total, String.valueOf(count));
	}

	/** The minutes gone since the job started. */
	public void setMinutes(float value) {
		show(minutes, String.format("%.1f", value));
	}

	private static void show(JLabel label, String text) {
		SwingUtilities.invokeLater(() -> label.setText(text));
	}
}
