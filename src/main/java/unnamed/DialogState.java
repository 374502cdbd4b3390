package unnamed;

/**
 * The state of the dialog flow of the application, as a number: from 1 on while the application runs (dialogs move
 * it on), 0 once it has been shut down.
 */
public final class DialogState {

	private static int state = 1;

	private DialogState() {
	}

	/** The current state. */
	public static int current() {
		return AppContext2.getInstance().isActive() ? state : 0;
	}

	/** The state the flow starts in: 1 while the application runs, else 0. */
	public static int initial() {
		return AppContext2.getInstance().isActive() ? 1 : 0;
	}

	/** Moves the flow on to the state {@code next}. */
	public static void update(int next) {
		state = next;
	}
}
