package unnamed;

import java.util.EventObject;

/**
 * Tells a {@link PlayerListener} that the player entered or left the state {@link #getState()}.
 */
public class StateEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String state;

	public StateEvent(Object source, String state) {
		super(source);
		this.state = state;
	}

	/** The name of the state. */
	public String getState() {
		return state;
	}
}
