/*
 * Builds the TableActions part and toggles a check box twice, checking each time whether the
 * table's column control is shown.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

class ColumnVisibilityActionTest {

	/** Ticking the box of the table page shows the column control; unticking hides it again. */
	@Test
	void boxShowsAndHidesTheColumnControl() throws Exception {
		AtomicReference<Container> actions = new AtomicReference<>();
		// The part is built on the event thread from two strings, and the test holds it as a plain
		// container.
		SwingUtilities.invokeAndWait(() -> actions.set((Container) Main.PARTS.get("TableActions").apply(new String[] { "a", "bb" })));
		JXTable table = ItemConsumerListenerTest.find(actions.get(), JXTable.class, null);
		JCheckBox sortable = ItemConsumerListenerTest.find(actions.get(), JCheckBox.class, null);
		// The column control box is found as the second child of the sortable box's parent, so it
		// depends on that child order.
		JCheckBox box = (JCheckBox) sortable.getParent().getComponent(1);
		assertFalse(table.isColumnControlVisible());

		// Each doClick runs on the event thread and flips the box, and the table's column control
		// follows it.
		SwingUtilities.invokeAndWait(box::doClick);
		assertTrue(table.isColumnControlVisible());

		SwingUtilities.invokeAndWait(box::doClick);
		assertFalse(table.isColumnControlVisible());
	}
}
