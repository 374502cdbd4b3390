package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of a progress panel's button: marks the panel as cancelled, which the work it shows polls with
 * {@link ProgressPanel#isCancelled()}.
 */
public class ProgressCancelAction extends AbstractAction {

	private final ProgressPanel panel;

	/**
	 * @param panel the panel to cancel
	 * @param name  the text of the button
	 */
	public ProgressCancelAction(ProgressPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.cancelled = true;
	}
}
