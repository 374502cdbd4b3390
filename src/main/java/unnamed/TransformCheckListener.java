package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Enables the transform matrix of {@link MainWindow5} while its transform check box is selected.
 */
class TransformCheckListener implements ChangeListener {

	private final MainWindow5 window;

	TransformCheckListener(MainWindow5 window) {
		this.window = window;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		window.setContainerEnabled(window.matrixPanel, window.transformCheck.isSelected());
	}
}
