package unnamed;

import java.util.EventObject;

/**
 * Tells a {@link PlayerListener} that the player entered or left a state.
 */
public class StateEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public StateEvent(Object source) {
		super(source);
	}
}
