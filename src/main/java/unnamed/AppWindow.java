package unnamed;

/**
 * A window of the application whose look follows the theme (see {@link AppContext3#forEachWindow}).
 */
public interface AppWindow {

	/** The state the window is in. */
	ComponentState getLifecycle();
}
