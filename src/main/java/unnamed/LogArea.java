package unnamed;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * The log of a running task: a text area that lines are added to, from any thread, and that keeps its end in
 * view. A text ending in a carriage return ({@code '\r'}) is a status line: shown as a line of its own, it can be
 * replaced by the next text (see {@link #addText}).
 */
public class LogArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	/** Where the last status line starts, or -1 when the last text was not one. */
	private int statusStart = -1;

	/** An empty, read-only log. */
	public LogArea() {
		setEditable(false);
	}

	/** Adds {@code line} as a line of its own. */
	public void addLine(String line) {
		addText(line + "\n", false);
	}

	/**
	 * Adds {@code text} at the end.
	 *
	 * @param replace whether the text takes the place of the status line added last (when the last text was one)
	 */
	public void addText(String text, boolean replace) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> addText(text, replace));
			return;
		}
		if (replace && statusStart >= 0) {
			try {
				getDocument().remove(statusStart, getDocument().getLength() - statusStart);
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
		}
		int start = getDocument().getLength();
		boolean status = text.endsWith("\r");
		append(status ? text.substring(0, text.length() - 1) + "\n" : text);
		statusStart = status ? start : -1;
		setCaretPosition(getDocument().getLength());
	}
}
