/*
 * Builds the row of colour swatches that Main.PARTS makes from colour strings, lays it out, paints
 * single swatches into images and checks pixels for the fill, the edge and the shadow and
 * highlight effects.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InsetBorderLabelTest {

	/** The swatches of {@code Main InsetBorderLabel colours...}: bordered; the 2nd shadowed, the 3rd highlighted. */
	private static Container swatches(String... colours) throws Exception {
		AtomicReference<Container> row = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			Container panel = (Container) Main.PARTS.get("InsetBorderLabel").apply(colours);
			panel.setSize(panel.getPreferredSize());
			panel.doLayout();
			row.set(panel);
		});
		return row.get();
	}

	private static BufferedImage paint(Component label) throws Exception {
		// Sized to the swatch, so pixel coordinates are relative to its top-left corner.
		BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = image.createGraphics();
			label.paint(g);
			g.dispose();
		});
		return image;
	}

	@Test
	void paintsEachColourAsABox() throws Exception {
		Container row = swatches("#ff0000", "#00ff00", "#0000ff");
		assertEquals(3, row.getComponentCount());
		BufferedImage plain = paint(row.getComponent(0));
		// (7, 7) is inside the box, clear of the border.
		assertEquals(Color.RED.getRGB(), plain.getRGB(7, 7));
		// a light grey edge at the top, next to the left one
		assertEquals(Color.LIGHT_GRAY.getRGB(), plain.getRGB(1, 0));
	}

	@Test
	void shadowAndHighlightChangeTheEdgeAndTheMiddle() throws Exception {
		Container row = swatches("#ff0000", "#00ff00", "#0000ff");
		BufferedImage shadowed = paint(row.getComponent(1));
		// The shadowed swatch has a black corner and its own green further in.
		assertEquals(Color.BLACK.getRGB(), shadowed.getRGB(0, 0));
		assertEquals(Color.GREEN.getRGB(), shadowed.getRGB(4, 4));
		BufferedImage highlighted = paint(row.getComponent(2));
		// The highlighted swatch is white in the middle but keeps its blue near the edge.
		assertEquals(Color.WHITE.getRGB(), highlighted.getRGB(7, 7));
		assertEquals(Color.BLUE.getRGB(), highlighted.getRGB(2, 2));
	}
}
