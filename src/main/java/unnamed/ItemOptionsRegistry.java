package unnamed;

/**
 * Where the options of the open project's files are registered: among the services of the application
 * ({@link AppContext4}), where the latest registered are found first.
 */
public class ItemOptionsRegistry {

	/** Registers {@code options} as a service of the application. */
	public void register(ItemOptions options) {
		AppContext4.getInstance().register(options);
	}
}
