package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * A message that a component shows in a dialog when it is double-clicked. Creating one installs it on the
 * component. The message is the given text or, when that is empty, the component's tool tip at the time of
 * the click (so a component can offer its tool tip, which vanishes, in a dialog that stays).
 */
public class MessageDialog extends MouseAdapter {

	private final Component owner;
	private final String title;
	private final String message;

	/** Installs the message on {@code owner}, next to any installed before. */
	public MessageDialog(Component owner, String title, String message) {
		this(owner, title, message, false);
	}

	/**
	 * Installs the message on {@code owner}.
	 *
	 * @param title   the title of the dialog
	 * @param message the message; empty for the owner's tool tip
	 * @param replace whether the messages installed on the owner before are taken off, so a click shows this one only
	 */
	public MessageDialog(Component owner, String title, String message, boolean replace) {
		this.owner = owner;
		this.title = title;
		this.message = message;
		if (replace) {
			for (var listener : owner.getMouseListeners()) {
				if (listener instanceof MessageDialog) {
					owner.removeMouseListener(listener);
				}
			}
		}
		owner.addMouseListener(this);
	}

	/** The text the dialog shows: the message, or the owner's tool tip when the message is empty (null for none). */
	private String getText() {
		if (message != null && !message.isEmpty()) {
			return message;
		}
		return owner instanceof JComponent component ? component.getToolTipText() : null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		String text = getText();
		if (e.getClickCount() == 2 && text != null && !text.isEmpty()) {
			JOptionPane.showMessageDialog(owner, text, title, JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
