package unnamed;

/**
 * Closes the CSV export window as its close button does when the window is closed from its frame. On the page
 * list window ({@link ViewFrame}) closing saves the page project and quits.
 */
public class WindowCloseHandler extends WindowClosingListener {

	public WindowCloseHandler(CsvExportFrame frame) {
		super(frame::close);
	}

	public WindowCloseHandler(ViewFrame frame) {
		super(() -> frame.project.saveAndExit());
	}
}
