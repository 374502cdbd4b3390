package unnamed;

import javax.swing.JOptionPane;

/**
 * The kind of a message the program shows the user, with the message type of its box.
 */
public enum NotifyLevel {

	/** Something failed. */
	ERROR(JOptionPane.ERROR_MESSAGE),
	/** Something needs the user's attention. */
	WARNING(JOptionPane.WARNING_MESSAGE),
	/** The user is asked to choose. */
	QUESTION(JOptionPane.QUESTION_MESSAGE);

	private final int messageType;

	NotifyLevel(int messageType) {
		this.messageType = messageType;
	}

	/** The {@link JOptionPane} message type of the box that shows a message of this kind. */
	public int getMessageType() {
		return messageType;
	}
}
