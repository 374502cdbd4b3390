package unnamed;

import java.util.EventObject;

/**
 * Tells a {@link PlayerListener} that what the player shows was updated.
 */
public class UpdateEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public UpdateEvent(Object source) {
		super(source);
	}
}
