package unnamed;

import javax.swing.JFrame;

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

	/** Shows the licence of {@code context} (its version, summary and details) in a modal dialog over {@code owner}. */
	public static void showLicenseDialog(JFrame owner, AppContext context) {
		ItemListDialog dialog = new ItemListDialog(owner, context.getLicenseInfo(), "version", "summary", "details");
		dialog.setVisible(true);
	}
}
