package unnamed;

import java.util.EventObject;

/**
 * The value of an input panel (the source) changed.
 */
public class ValueEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ValueEvent(Object source) {
		super(source);
	}
}
