package unnamed;

import javax.swing.JFrame;

/**
 * A main window of the application, that owns its dialogs: when it moves or is resized, the info window of the
 * application (its notices, see {@link ApplicationController#getInfoWindow()}) is placed anew over it.
 */
public class OwnerWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	/** A window with the title {@code title}, disposed when closed. */
	public OwnerWindow(String title) {
		super(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addComponentListener(new MoveResizeListener(this, new ApplicationController()));
	}
}
