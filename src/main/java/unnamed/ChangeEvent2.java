package unnamed;

import java.util.EventObject;

/**
 * A change of the path chosen in a path chooser (the event's source).
 */
public class ChangeEvent2 extends EventObject {

	private static final long serialVersionUID = 1L;

	public ChangeEvent2(Object source) {
		super(source);
	}
}
