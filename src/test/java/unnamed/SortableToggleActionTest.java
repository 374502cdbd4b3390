/*
 * Checks that the "sortable" check box of the table-actions panel switches sorting of its JXTable
 * off and on. The rows are pear, apple and fig. Sorting the first column ascending would put apple
 * first, so pear staying first shows sorting is off.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

class SortableToggleActionTest {

	/** Unticking "sortable" keeps the rows in their order; ticking it lets the table sort them. */
	@Test
	void theCheckBoxTurnsSortingOffAndOn() throws Exception {
		AtomicReference<TableActions> actions = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> actions.set(
				(TableActions) Main.PARTS.get("TableActions").apply(new String[] { "pear", "apple", "fig" })));
		// Both lookups walk the panel's component tree outside the event thread, once it has been
		// built.
		JXTable table = ItemConsumerListenerTest.find(actions.get(), JXTable.class, null);
		JCheckBox box = ItemConsumerListenerTest.find(actions.get(), JCheckBox.class, null);
		assertEquals("table.sortable", box.getText());

		SwingUtilities.invokeAndWait(() -> {
			// The first click unticks the box, so the toggle that follows is ignored and pear
			// stays in the first row.
			box.doClick();
			table.toggleSortOrder(0);
		});
		assertFalse(table.isSortable());
		assertEquals("pear", table.getValueAt(0, 0));

		SwingUtilities.invokeAndWait(() -> {
			box.doClick();
			// The second click ticks the box again, and the same toggle now sorts ascending,
			// bringing apple to the first row.
			table.toggleSortOrder(0);
		});
		assertEquals("apple", table.getValueAt(0, 0));
	}
}
