package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

class ColumnVisibilityActionTest {

	private JXTable table;
	private JCheckBox box;

	private void find(Container parent) {
		for (Component c : parent.getComponents()) {
			if (c instanceof JScrollPane scroll)
				table = (JXTable) scroll.getViewport().getView();
			else if (c instanceof JCheckBox check)
				box = check;
			else if (c instanceof Container inner)
				find(inner);
		}
	}

	/** Ticking the box of the table page shows the column control; unticking hides it again. */
	@Test
	void boxShowsAndHidesTheColumnControl() throws Exception {
		SwingUtilities.invokeAndWait(() -> find((Container) Main.PARTS.get("TableActions").apply(new String[] { "a", "bb" })));
		assertFalse(table.isColumnControlVisible());

		SwingUtilities.invokeAndWait(box::doClick);
		assertTrue(table.isColumnControlVisible());

		SwingUtilities.invokeAndWait(box::doClick);
		assertFalse(table.isColumnControlVisible());
	}
}
