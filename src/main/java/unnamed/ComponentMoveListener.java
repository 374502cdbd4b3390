package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays out an import dialog anew when it is moved or resized, so that its file table fits.
 */
public class ComponentMoveListener extends ComponentAdapter {

	private final ImportDialog2 dialog;

	public ComponentMoveListener(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		dialog.validate();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		dialog.validate();
	}
}
