package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Keeps the hover popups of the application fitted to what they show: a card that grows or shrinks (a
 * notification opened or closed) asks for its popup to be laid out again.
 */
public class HoverManager {

	/**
	 * Lays {@code component} out again and fits the popup window it is shown in to its new size. Nothing is
	 * done for a component that is in no window.
	 */
	public void update(Component component) {
		component.revalidate();
		Window window = SwingUtilities.getWindowAncestor(component);
		if (window != null) {
			window.pack();
		}
	}
}
