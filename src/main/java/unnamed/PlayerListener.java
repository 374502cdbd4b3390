package unnamed;

/**
 * Told of the player of the application: its states, its updates and the requests made to it. The methods are
 * named as the main window ({@link MainWindow4}) implements them.
 */
public interface PlayerListener {

	/** The player entered a state. */
	void h(StateEvent event);

	/** The player left a state. */
	void i(StateEvent event);

	/** A request was made to the player. */
	void a(RequestEvent event);

	/** What the player shows was updated. */
	void a(UpdateEvent event);

	/** The player is asked to load a project (the attributes name it). */
	void b(RequestEvent event);

	/** A request to the player was withdrawn. */
	void c(RequestEvent event);
}
