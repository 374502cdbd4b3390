package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The stop button of a task's progress panel: pressing it asks the task to stop (see {@link Task#isStopped()})
 * and shows {@code message} on the panel.
 */
public class ProgressUpdater implements ActionListener {

	private final Task task;
	private final String message;

	/** The stop action of {@code task}, which shows {@code message} when pressed. */
	public ProgressUpdater(Task task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ProgressPanel panel = this.task.progressPanel;
		if (panel != null) {
			panel.cancelled = true;
			panel.setMessage(this.message);
		}
	}
}
