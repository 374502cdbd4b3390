/*
 * Builds tag rows from Main's BorderLabel part. It checks the texts, the painted box colours and
 * the refusal of a colour that is not hex.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BorderLabelTest {

	/** Builds the tag row as {@code Main BorderLabel args} does, laid out at its preferred size. */
	private static OwnerPanel tagRow(String... args) throws Exception {
		// The panel is made on the event thread, so the reference carries it back to the test
		// thread.
		AtomicReference<OwnerPanel> row = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			OwnerPanel panel = (OwnerPanel) Main.PARTS.get("BorderLabel").apply(args);
			panel.setSize(panel.getPreferredSize());
			// Sizing to the preferred size and laying out gives each tag its bounds, which the
			// pixel checks below read.
			panel.doLayout();
			row.set(panel);
		});
		return row.get();
	}

	@Test
	void showsOneColouredTagPerText() throws Exception {
		// The text before the colon names the first tag and ff0000 gives its colour. The second
		// tag has no colour.
		OwnerPanel row = tagRow("urgent:ff0000", "done");
		assertEquals(2, row.getComponentCount());
		BorderLabel urgent = (BorderLabel) row.getComponent(0);
		assertEquals("urgent", urgent.getText());
		assertEquals("done", ((BorderLabel) row.getComponent(1)).getText());

		// Paints the first label alone into an image of the label's own size, so pixels are read
		// in label coordinates.
		BufferedImage image = new BufferedImage(urgent.getWidth(), urgent.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = image.createGraphics();
			urgent.paint(g);
			g.dispose();
		});
		// the filled box, next to its left edge and below the text's baseline area
		assertEquals(Color.RED.getRGB(), image.getRGB(4, urgent.getHeight() - 2));
	}

	@Test
	void takesTheNextColourForTagsWithoutOne() throws Exception {
		OwnerPanel row = tagRow("a", "b");
		Component first = row.getComponent(0), second = row.getComponent(1);
		// Here the whole row is painted, so each tag's box is sampled at the tag's offset in the
		// row.
		BufferedImage image = new BufferedImage(row.getWidth(), row.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = image.createGraphics();
			row.paint(g);
			g.dispose();
		});
		// This samples 4 pixels right of each tag's left edge and 2 above its bottom, the same
		// spot used in the single-tag test.
		int one = image.getRGB(first.getX() + 4, first.getY() + first.getHeight() - 2);
		int two = image.getRGB(second.getX() + 4, second.getY() + second.getHeight() - 2);
		assertTrue(one != two, "both tags have the same colour");
	}

	@Test
	void refusesAColourThatIsNotHexRgb() {
		// "red" is a name rather than hex digits, so building the row must fail.
		Exception e = assertThrows(Exception.class, () -> tagRow("urgent:red"));
		// invokeAndWait wraps an exception thrown on the event thread in an
		// InvocationTargetException, so the cause is checked when there is one.
		Throwable cause = e.getCause() != null ? e.getCause() : e;
		assertTrue(cause instanceof IllegalArgumentException, String.valueOf(cause));
	}
}
