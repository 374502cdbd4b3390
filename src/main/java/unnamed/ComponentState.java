package unnamed;

/**
 * The states a window of the application goes through.
 */
public enum ComponentState {
	/** Made, but not shown yet. */
	CREATED,
	/** Its frame is there. */
	INITIALIZED;

	/** Whether this is the state {@code state}. */
	public boolean isInState(ComponentState state) {
		return this == state;
	}
}
