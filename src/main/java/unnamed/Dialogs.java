package unnamed;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The licence checks of the programs' start.
 */
public final class Dialogs {

	private Dialogs() {
	}

	/** Whether the licence of {@code context} is valid and grants {@code feature}. */
	public static boolean checkLicense(AppContext context, Feature feature) {
		return isFeatureEnabled(context, feature);
	}

	/** Whether the licence of {@code context} is valid and grants {@code feature}. */
	public static boolean isFeatureEnabled(AppContext context, Feature feature) {
		ErrorInfo info = context.getLicenseInfo();
		return info != null && info.isValid() && info.getFeature(feature.name()) != null;
	}

	/** Shows the licence of {@code context} in the licence dialog ({@link LicenseDialog}) over {@code owner}. */
	public static void showLicenseDialog(JFrame owner, AppContext context) {
		LicenseDialog dialog = new LicenseDialog(owner, context);
		dialog.setVisible(true);
	}

	/** Tells the user over {@code owner} that no licence type is set, so the program runs without a licence. */
	public static void handleUndefinedLicense(Component owner) {
		Log.logger.warn("no licence type");
		JOptionPane.showMessageDialog(owner, Messages.get("licence.undefined"), Messages.get("licence.title"),
				JOptionPane.WARNING_MESSAGE);
	}
}
