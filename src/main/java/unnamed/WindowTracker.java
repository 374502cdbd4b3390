package unnamed;

import java.awt.Window;

/**
 * Told which of a project's tool windows gains and loses the focus, by each window's focus listener. Nothing in the
 * program asks which one has it (a window knows that itself, {@link Window#isFocused()}), so the tracker keeps none.
 */
public class WindowTracker {

	/** {@code window} gained the focus; it is not kept. */
	public void activate(Window window) {
	}

	/** {@code window} lost the focus; it is not kept. */
	public void deactivate(Window window) {
	}
}
