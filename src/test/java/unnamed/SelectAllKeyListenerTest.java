/*
 * Checks that the table in the anchored-menu host selects all its rows when Ctrl+A is released and
 * ignores A alone. The three strings passed become the table's three rows.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SelectAllKeyListenerTest {

	/**
	 * The release has no character and goes straight to the table's key listeners on the event
	 * thread, so no window focus is needed.
	 */
	private static void release(JTable table, int modifiers, int key) throws Exception {
		KeyEvent event = new KeyEvent(table, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, key,
				KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeAndWait(() -> Arrays.stream(table.getKeyListeners()).forEach(l -> l.keyReleased(event)));
	}

	/** Ctrl+A selects every entry of the table; A alone leaves the selection. */
	@Test
	void ctrlASelectsAllEntries() throws Exception {
		AtomicReference<JTable> table = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			Host host = (Host) Main.PARTS.get("AnchoredMenu").apply(new String[] { "one", "two", "three" });
			// The scroll pane's view is taken only if it is a JTable; otherwise the reference
			// stays null and the selection call on the next line fails.
			table.set(ItemConsumerListenerTest.find(host.getContentPane(), JScrollPane.class, null).getViewport()
					.getView() instanceof JTable t ? t : null);
			table.get().setRowSelectionInterval(1, 1);
		});
		release(table.get(), 0, KeyEvent.VK_A);
		// Without a modifier the selection made beforehand, row 1 only, stays as it was.
		assertArrayEquals(new int[] { 1 }, table.get().getSelectedRows());
		release(table.get(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_A);
		assertArrayEquals(new int[] { 0, 1, 2 }, table.get().getSelectedRows());
	}
}
