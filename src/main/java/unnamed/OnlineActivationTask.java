package unnamed;

import javax.swing.SwingWorker;

/**
 * Activates the licence of the licence dialog online, away from the event thread
 * ({@link LicenseManager2#activateLicense()}), then shows the outcome in the dialog and gives its buttons back.
 */
public class OnlineActivationTask extends SwingWorker<Boolean, Void> {

	private final LicenseDialog dialog;

	public OnlineActivationTask(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		dialog.manager.getLicenseManager().activateLicense();
		return dialog.manager.isActivated();
	}

	@Override
	protected void done() {
		dialog.refresh();
		dialog.errorLabel.setText(dialog.manager.isActivated() ? " " : dialog.manager.getErrorMessage());
		dialog.checkButton.setEnabled(true);
	}
}
