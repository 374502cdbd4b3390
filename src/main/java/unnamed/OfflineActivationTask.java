package unnamed;

import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;

/**
 * Deactivates the licence of the licence dialog on this computer, away from the event thread: the activated
 * licence file is deleted and the licence read again. Then the dialog shows the outcome and gives its buttons back.
 */
public class OfflineActivationTask extends SwingWorker<Boolean, Void> {

	private final LicenseDialog dialog;

	public OfflineActivationTask(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		FileUtils.deleteQuietly(dialog.manager.getLicenseFile(false));
		dialog.manager.getLicenseManager().loadLicense(dialog);
		return !dialog.manager.isActivated();
	}

	@Override
	protected void done() {
		dialog.refresh();
		dialog.errorLabel.setText(" ");
		dialog.checkButton.setEnabled(true);
	}
}
