/*
 * Opens the AnchoredMenu part with two entries and shows its menu before each test. The tests then
 * check which synthetic clicks and keys close it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AnchoredMenuTest {

	private Host host;
	private JButton anchor;
	private AnchoredMenu menu;
	private JTable table;

	@BeforeEach
	void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The part is built and shown on the event thread. The anchor is found as the Anchor
			// child and the table as the view of the scroll pane.
			host = (Host) Main.PARTS.get("AnchoredMenu").apply(new String[] { "first", "second" });
			host.setVisible(true);
			for (Component c : host.getContentPane().getComponents()) {
				if (c instanceof Anchor) {
					anchor = (JButton) c;
				} else if (c instanceof JScrollPane scroll) {
					table = (JTable) scroll.getViewport().getView();
				}
			}
			menu = (AnchoredMenu) anchor.getComponentPopupMenu();
			// Clicking the anchor opens the menu, so each test starts with it showing.
			anchor.doClick();
		});
	}

	@AfterEach
	void close() throws Exception {
		// Disposing the host after each test keeps its window from staying open into the next
		// test.
		SwingUtilities.invokeAndWait(host::dispose);
	}

	private static void click(Component c, int x, int y) throws Exception {
		// Sends one MOUSE_CLICKED at coordinates relative to the component, on the event thread,
		// with no modifiers and a click count of 1.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(
				new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false)));
	}

	/** The anchor opens the menu of the entries; a click on the anchor keeps it, a click elsewhere closes it. */
	@Test
	void clickOutsideMenuAndAnchorClosesIt() throws Exception {
		assertTrue(menu.isShowing());
		assertEquals(2, menu.getComponentCount());
		assertEquals(2, table.getRowCount());

		// A click inside the anchor's own bounds leaves the menu open.
		click(anchor, 3, 3);
		assertTrue(menu.isVisible());

		// A point 3 pixels in from the table's lower right corner, where neither the menu nor the
		// anchor is, closes it.
		click(table, table.getWidth() - 3, table.getHeight() - 3);
		assertFalse(menu.isVisible());
	}

	/** Any key pressed closes the menu. */
	@Test
	void keyClosesIt() throws Exception {
		// A plain KEY_PRESSED for 'a' sent to the table is enough to close the menu.
		SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a')));
		assertFalse(menu.isVisible());
	}
}
