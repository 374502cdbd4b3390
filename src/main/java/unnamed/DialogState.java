package unnamed;

/**
 * The state of the dialog flow of the application, as a number: 1 while the application runs, 0 once it has
 * been shut down.
 */
public final class DialogState {

	private DialogState() {
	}

	/** The current state. */
	public static int current() {
		return AppContext2.getInstance().isActive() ? 1 : 0;
	}
}
