package unnamed;

/**
 * Ties widgets to settings: one action fills the widgets from the settings, the other writes them back.
 */
public class SyncBinding {

	private final Runnable loader;
	private final Runnable storer;

	/**
	 * @param loader fills the widgets from the settings
	 * @param storer writes the widgets into the settings
	 */
	public SyncBinding(Runnable loader, Runnable storer) {
		this.loader = loader;
		this.storer = storer;
	}

	/** Fills the widgets from the settings. */
	public void load() {
		loader.run();
	}

	/** Writes the widgets into the settings. */
	public void store() {
		storer.run();
	}
}
