package unnamed;

import java.util.EventObject;

/**
 * A click on a button of an overlay (the event's source).
 */
public class ClickEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ClickEvent(Object button) {
		super(button);
	}
}
