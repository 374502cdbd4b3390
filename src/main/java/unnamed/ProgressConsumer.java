package unnamed;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Shows the progress (percent) of a job that {@link MainWindow5} hands on in its reserve meter, on the event thread.
 */
class ProgressConsumer implements Consumer<Float> {

	private final MainWindow5 window;

	ProgressConsumer(MainWindow5 window) {
		this.window = window;
	}

	@Override
	public void accept(Float percent) {
		SwingUtilities.invokeLater(() -> window.reserveMeter.setValue(percent));
	}
}
