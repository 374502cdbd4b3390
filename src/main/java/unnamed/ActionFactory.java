package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/**
 * Makes the dock actions of panels.
 */
public final class ActionFactory {

	private ActionFactory() {
	}

	/**
	 * Adds a button to {@code source}.
	 *
	 * @param text     its text
	 * @param icon     the name of its icon ({@link IconLoader})
	 * @param size     the size of its icon
	 * @param listener what a click does
	 * @return the button
	 */
	public static SimpleButtonAction createButton(DefaultDockActionSource source, String text, String icon, int size,
			ActionListener listener) {
		SimpleButtonAction button = new SimpleButtonAction();
		button.setText(text);
		button.setIcon(IconLoader.getIcon(icon, size));
		button.addActionListener(listener);
		source.add(button);
		return button;
	}
}
