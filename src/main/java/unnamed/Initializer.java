package unnamed;

/**
 * Starts the application context of a window that is made: key dispatching, and the program's name and
 * version in the log.
 */
class Initializer {

	Initializer() {
		AppContext2.getInstance().initialize();
	}
}
