package unnamed;

import javax.swing.JDialog;

/**
 * The activation dialog that {@link LicenseDialog} opens for a licence of the Cryptlex service: a
 * {@link BugReportDialog}, which offers to ask for the licence in the browser or by e-mail, with the product and
 * computer ID.
 */
public class CryptlexActivationDialog extends BugReportDialog {

	private static final long serialVersionUID = 1L;

	public CryptlexActivationDialog(JDialog parent, boolean activate, String productName, String hardwareId,
			Checks2 report) {
		super(parent, activate, productName, hardwareId, report);
	}
}
