package unnamed;

import java.util.EventListener;

/**
 * Told when the value of an input panel changes.
 */
public interface ValueListener extends EventListener {

	/** The value of the event's source changed. */
	void valueChanged(ValueEvent event);
}
