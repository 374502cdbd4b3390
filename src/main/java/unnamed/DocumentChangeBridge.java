package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Passes every change of a text component's document to a {@link ChangeListener}, with the component as the
 * source of the event. Deferred, the changes made in one go (as a replace, which removes and then inserts) are
 * passed on once, later on the event thread, where the listener may change the document itself.
 */
public class DocumentChangeBridge implements DocumentListener {

	private final ChangeListener listener;
	private final JTextComponent text;
	private final boolean deferred;
	private int lastChange = 0;
	private int lastNotifiedChange = 0;

	/**
	 * @param listener the listener to notify
	 * @param text     the component whose document is listened to
	 * @param deferred true to notify later on the event thread, once per burst of changes
	 */
	public DocumentChangeBridge(ChangeListener listener, JTextComponent text, boolean deferred) {
		this.listener = listener;
		this.text = text;
		this.deferred = deferred;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	/** Also called with null when the component gets another document. */
	@Override
	public void changedUpdate(DocumentEvent e) {
		if (!deferred) {
			listener.stateChanged(new ChangeEvent(text));
			return;
		}
		lastChange++;
		SwingUtilities.invokeLater(() -> {
			if (lastNotifiedChange != lastChange) {
				lastNotifiedChange = lastChange;
				listener.stateChanged(new ChangeEvent(text));
			}
		});
	}
}
