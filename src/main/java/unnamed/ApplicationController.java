package unnamed;

/**
 * What drives the application's windows for a part that changes them: it brings them up to date.
 */
public class ApplicationController {

	/** Brings the application's windows up to date: redraws them. */
	public void update() {
		AppContext2.getInstance().refresh();
	}
}
