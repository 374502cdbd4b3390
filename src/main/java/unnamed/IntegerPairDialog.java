package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for whole numbers, each in its own range, one labelled spinner each.
 */
public class IntegerPairDialog {

	private final String title;
	private final String message;
	private final Window owner;

	/**
	 * A dialog titled {@code title} over {@code owner}, with {@code message} (may be empty) above the fields. It is
	 * always modal, whatever {@code modal} says, as {@link #prompt} reads the answer when it closes.
	 */
	public IntegerPairDialog(String title, boolean modal, String message, Window owner) {
		this.title = title;
		this.message = message;
		this.owner = owner;
	}

	/**
	 * Asks for one number for each of {@code labels}, starting at {@code defaults} and kept between
	 * {@code minimums} and {@code maximums}.
	 *
	 * @return the numbers given, or null when the user cancelled
	 */
	public Integer[] prompt(String[] labels, Integer[] defaults, Integer[] minimums, Integer[] maximums) {
		JPanel fields = new JPanel(new GridLayout(0, 2, 8, 4));
		JSpinner[] spinners = new JSpinner[labels.length];
		for (int i = 0; i < labels.length; i++) {
			int value = Math.max(minimums[i], Math.min(maximums[i], defaults[i]));
			spinners[i] = new JSpinner(new SpinnerNumberModel(value, minimums[i].intValue(), maximums[i].intValue(), 1));
			fields.add(new JLabel(labels[i]));
			fields.add(spinners[i]);
		}
		JPanel content = new JPanel(new BorderLayout(0, 8));
		if (!message.isEmpty())
			content.add(new JLabel(message), BorderLayout.NORTH);
		content.add(fields, BorderLayout.CENTER);
		JOptionPane pane = new JOptionPane(content, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = pane.createDialog(owner, title);
		dialog.setModal(true);
		dialog.setVisible(true);
		if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()))
			return null;
		Integer[] result = new Integer[spinners.length];
		for (int i = 0; i < spinners.length; i++)
			result[i] = (Integer) spinners[i].getValue();
		return result;
	}
}
