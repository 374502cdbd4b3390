package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Cancels the choice of the licence edition ({@link ReportDialog#cancel()}) when the user closes its window: the
 * licence keeps the type it had.
 */
public class WindowCloseAdapter extends WindowAdapter {

	private final ReportDialog dialog;

	/** @param licenseType the edition the dialog offers; closing leaves the licence as it is */
	public WindowCloseAdapter(ReportDialog dialog, LicenseType licenseType) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
