package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the CSV export window as its close button does when the window is closed from its frame. On the page
 * list window ({@link ViewFrame}) closing saves the page project and quits.
 */
public class WindowCloseHandler extends WindowAdapter {

	private final CsvExportFrame frame;
	private final ViewFrame viewFrame;

	public WindowCloseHandler(CsvExportFrame frame) {
		this.frame = frame;
		this.viewFrame = null;
	}

	public WindowCloseHandler(ViewFrame frame) {
		this.frame = null;
		this.viewFrame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (viewFrame != null) {
			viewFrame.project.saveAndExit();
			return;
		}
		frame.close();
	}
}
