package unnamed;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Shows the tasks of a {@link TaskScheduler} in a {@link TaskTablePanel} of a window of their own and starts the
 * scheduler's first group. Runs on the event thread.
 */
class BatchLauncher implements Runnable {

	private final TaskScheduler scheduler;

	BatchLauncher(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		TaskTablePanel panel = new TaskTablePanel(AppContext2.current(), new String[0], null);
		panel.populate(scheduler);
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(new JScrollPane(panel));
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		scheduler.executeFirst();
	}
}
