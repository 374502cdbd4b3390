/*
 * Checks that the action buttons of a detail dialog run their action on the element and refresh
 * its summary label. Also provides the helpers other tests use: dialog builds one through
 * Main.PARTS on the event thread, and find searches a component tree.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ItemConsumerListenerTest {

	/**
	 * The dialog is built but not shown; callers dispose it.
	 */
	static DetailDialog dialog(String label) throws Exception {
		AtomicReference<DetailDialog> dialog = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> dialog.set((DetailDialog) Main.PARTS.get("DetailDialog").apply(new String[] { label })));
		return dialog.get();
	}

	/**
	 * Depth-first, returning the first match in child order. Text is compared only for JButton;
	 * for other types any non-null text matches nothing, so callers pass null.
	 */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(type == JButton.class ? ((JButton) c).getText() : null)))
				return type.cast(c);
			if (c instanceof Container inner) {
				T found = find(inner, type, text);
				if (found != null)
					return found;
			}
		}
		// Null when nothing in the tree matches.
		return null;
	}

	@Test
	void aButtonRunsItsActionOnTheElementAndShowsItAgain() throws Exception {
		DetailDialog dialog = dialog("wall");
		JLabel summary = find(dialog.getContentPane(), JLabel.class, null);
		// At first the element is shown in both 3D and the map.
		assertTrue(summary.getText().contains("shown in 3D, map"), summary.getText());

		SwingUtilities.invokeAndWait(() -> find(dialog.getContentPane(), JButton.class, "Hide in 3D").doClick());
		// After hiding in 3D only the map is still named.
		assertFalse(summary.getText().contains("3D"), summary.getText());
		assertTrue(summary.getText().contains("'wall' shown in map"), summary.getText());

		SwingUtilities.invokeAndWait(() -> find(dialog.getContentPane(), JButton.class, "Hide on map").doClick());
		assertFalse(summary.getText().contains("map"), summary.getText());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}
}
