package unnamed;

import java.awt.event.MouseListener;

/**
 * A component the user clicks in, whose clicks others follow (every AWT component has the method).
 */
public interface ClickableComponent {

	/** Adds a listener of the mouse in the component. */
	void addMouseListener(MouseListener listener);
}
