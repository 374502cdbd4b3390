/*
 * Sends synthetic mouse events to the interactive panel that Main.PARTS builds from point names
 * and checks how clicks take points one after another and put them down. Each panel is laid out at
 * its preferred size on the event thread. A taken point is the canvas's selected item; placing it
 * stores the click position mapped back through the panel's current transform.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InteractivePanelTest {

	/** The panel of {@code Main InteractivePanel names...}, laid out at its preferred size. */
	private static InteractivePanel panel(String... names) throws Exception {
		AtomicReference<InteractivePanel> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			InteractivePanel p = (InteractivePanel) Main.PARTS.get("InteractivePanel").apply(names);
			p.setSize(p.getPreferredSize());
			p.doLayout();
			panel.set(p);
		});
		return panel.get();
	}

	private static void mouse(InteractivePanel panel, int id, int x, int y) throws Exception {
		// Only click events carry a click count of 1; moves carry 0. Every event names button 1
		// and no modifiers.
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), 0, x, y,
				id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, MouseEvent.BUTTON1)));
	}

	/** Each point is taken by a click and put down where the next click is; then the next point is taken. */
	@Test
	void clicksTakeAndPlaceThePointsInTurn() throws Exception {
		InteractivePanel panel = panel("p1", "p2", "p3");
		for (int i = 0; i < 3; i++) {
			PointElement point = (PointElement) panel.canvas.items.get(i);
			// The same spot each round: the click takes whichever point comes next, not the one
			// under the cursor.
			mouse(panel, MouseEvent.MOUSE_CLICKED, 10, 30);
			assertSame(point, panel.canvas.selected);
			// The move lets the taken point follow the cursor before the placing click.
			mouse(panel, MouseEvent.MOUSE_MOVED, 100 + 50 * i, 175);
			mouse(panel, MouseEvent.MOUSE_CLICKED, 100 + 50 * i, 175);
			// Expected model position: the screen point (100 + 50i, 175) put through the inverse
			// of the panel's transform.
			Point2D expected = panel.currentTransform().inverseTransform(new Point2D.Double(100 + 50 * i, 175), null);
			assertEquals(expected, point.getPosition());
			assertNull(panel.canvas.selected);
		}
		// All three points are placed, so a further click takes nothing.
		mouse(panel, MouseEvent.MOUSE_CLICKED, 10, 30);
		assertNull(panel.canvas.selected);
	}

	@Test
	void clicksWithoutPointsSelectNothing() throws Exception {
		InteractivePanel panel = panel();
		mouse(panel, MouseEvent.MOUSE_CLICKED, 100, 100);
		assertNull(panel.canvas.selected);
		assertFalse(panel.canvas.dragging);
	}

	@Test
	void aSecondClickWhileTheFirstPointIsTakenTakesTheNextOne() throws Exception {
		InteractivePanel panel = panel("A", "B");
		mouse(panel, MouseEvent.MOUSE_CLICKED, 10, 30);
		// A click while A is taken moves on to B instead of placing A.
		mouse(panel, MouseEvent.MOUSE_CLICKED, 10, 30);
		assertSame(panel.canvas.items.get(1), panel.canvas.selected);
	}
}
