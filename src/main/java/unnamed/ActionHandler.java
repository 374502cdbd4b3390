package unnamed;

import java.awt.event.ActionEvent;

/**
 * The pin button of the import window: while it is selected the window stays on top of the others (and later
 * windows open so too).
 */
public class ActionHandler extends AlwaysOnTopAction {

	private final MainWindow owner;

	/** The handler of the pin button of {@code owner}; it takes the events whose command is {@code command} (empty: all). */
	public ActionHandler(MainWindow owner, String command) {
		super(owner.frame, command);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		MainWindow.alwaysOnTop = owner.frame.isAlwaysOnTop();
	}
}
