package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the CSV export window as its close button does when the window is closed from its frame. On the page
 * list window ({@link ViewFrame}) closing saves the page project and quits.
 */
public class WindowCloseHandler extends WindowAdapter {

	private final Runnable close;

	public WindowCloseHandler(CsvExportFrame frame) {
		this.close = frame::close;
	}

	public WindowCloseHandler(ViewFrame frame) {
		this.close = () -> frame.project.saveAndExit();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		close.run();
	}
}
