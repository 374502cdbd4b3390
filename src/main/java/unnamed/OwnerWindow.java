package unnamed;

import javax.swing.JFrame;

/**
 * A main window of the application, that owns its dialogs.
 */
public class OwnerWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	/** A window with the title {@code title}, disposed when closed. */
	public OwnerWindow(String title) {
		super(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
