package unnamed;

import java.util.prefs.Preferences;

/**
 * The import options the user keeps between runs (in the user preferences).
 */
public class ImportSettings {

	/** The preference that holds whether files already imported are skipped. */
	static final String SKIP = "importSkip";

	private static ImportSettings instance;

	private final Preferences preferences;

	ImportSettings(Preferences preferences) {
		this.preferences = preferences;
	}

	/** The settings of the user, made on first use. */
	public static synchronized ImportSettings getInstance() {
		if (instance == null) {
			instance = new ImportSettings(Preferences.userNodeForPackage(ImportSettings.class));
		}
		return instance;
	}

	/** Whether a file is skipped when the import folder holds a model of the same name already (default: no). */
	public boolean isSkipSelected() {
		return this.preferences.getBoolean(SKIP, false);
	}

	public void setSkipSelected(boolean skip) {
		this.preferences.putBoolean(SKIP, skip);
	}
}
