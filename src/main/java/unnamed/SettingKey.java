package unnamed;

/**
 * Keys of the program's settings.
 */
public enum SettingKey {

	/** Project files are kept in the project folder itself. */
	PROJECT_PATH("projectPath");

	private final String key;

	SettingKey(String key) {
		this.key = key;
	}

	/** The key as the settings store it. */
	public String getKey() {
		return key;
	}
}
