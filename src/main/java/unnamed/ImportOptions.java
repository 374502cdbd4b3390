package unnamed;

/**
 * The options of an import that a remote-controlled front end ({@link PluginHost}) runs: whether the import shows
 * its progress ({@link ImportItem#setOptions}).
 */
public class ImportOptions {

	private boolean enabled;

	/** Sets whether the import shows its progress. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the import shows its progress. */
	public boolean isEnabled() {
		return enabled;
	}
}
