/*
 * Checks how the list cell renderer in the toolbar that Main.PARTS builds draws body parts given
 * as "name:hexcolour": the label as text and a matte border in the part's colour, wider at the
 * sides when selected.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

import org.junit.jupiter.api.Test;

class ListItemRendererTest {

	/** The list of the tool bar that {@code Main ToolbarHost args} shows. */
	@SuppressWarnings("unchecked")
	private static JList<BodyPart> partList(String... args) throws Exception {
		AtomicReference<JList<BodyPart>> list = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> list.set(ItemConsumerListenerTest.find((Container) Main.PARTS.get("ToolbarHost").apply(args), JList.class, null)));
		return list.get();
	}

	/** The text field the renderer draws row {@code index} with. */
	@SuppressWarnings("unchecked")
	private static JTextField cell(JList<BodyPart> list, int index, boolean selected) throws Exception {
		AtomicReference<JTextField> field = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			// The value comes from the list's own model, as a real paint would pass it.
			Container c = (Container) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(index), index, selected, false);
			field.set((JTextField) c.getComponent(0));
		});
		return field.get();
	}

	@Test
	void drawsEachPartWithItsLabelInItsColour() throws Exception {
		// The third part has no colour and still shows its label.
		JList<BodyPart> list = partList("hip:ff0000", "knee:00aa00", "foot");
		assertEquals(3, list.getModel().getSize());
		JTextField knee = cell(list, 1, false);
		assertEquals("knee", knee.getText());
		MatteBorder border = (MatteBorder) knee.getBorder();
		assertEquals(new Color(0x00aa00), border.getMatteColor());
		// An unselected cell has a 2-pixel border on all four sides.
		assertEquals(new Insets(2, 2, 2, 2), border.getBorderInsets());
		assertEquals("foot", cell(list, 2, false).getText());
	}

	@Test
	void drawsTheSelectedPartWithThickerSides() throws Exception {
		JList<BodyPart> list = partList("hip:ff0000", "knee:00aa00");
		MatteBorder border = (MatteBorder) cell(list, 0, true).getBorder();
		// Selected, the left and right sides grow to 10 pixels while top and bottom stay at 2.
		assertEquals(new Insets(2, 10, 2, 10), border.getBorderInsets());
		assertEquals(Color.RED, border.getMatteColor());
	}
}
