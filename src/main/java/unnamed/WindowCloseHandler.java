package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the CSV export window as its close button does when the window is closed from its frame.
 */
public class WindowCloseHandler extends WindowAdapter {

	private final CsvExportFrame frame;

	public WindowCloseHandler(CsvExportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.close();
	}
}
