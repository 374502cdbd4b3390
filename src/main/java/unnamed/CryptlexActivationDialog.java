package unnamed;

import javax.swing.JDialog;

/**
 * The activation dialog of a licence of the Cryptlex service: the service is not reached from here, so it offers
 * the ways of {@link BugReportDialog} to ask for the licence (browser or e-mail) with the product and computer ID.
 */
public class CryptlexActivationDialog extends BugReportDialog {

	private static final long serialVersionUID = 1L;

	public CryptlexActivationDialog(JDialog parent, boolean activate, String productName, String hardwareId,
			Checks2 report) {
		super(parent, activate, productName, hardwareId, report);
	}
}
