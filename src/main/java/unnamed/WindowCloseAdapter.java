package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Cancels the choice of the licence edition ({@link ReportDialog#cancel()}) when the user closes its window: the
 * licence keeps the type it had.
 */
public class WindowCloseAdapter extends WindowAdapter {

	private final ReportDialog dialog;
	private final LicenseType licenseType;

	public WindowCloseAdapter(ReportDialog dialog, LicenseType licenseType) {
		this.dialog = dialog;
		this.licenseType = licenseType;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		Log.logger.info("licence edition not chosen, the licence stays " + licenseType);
		dialog.cancel();
	}
}
