package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ShownCenterListenerTest {

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/** Where each dialog stood right after its shown listeners ran (the window system may move it again later). */
	private static final Map<Component, Rectangle> placed = new ConcurrentHashMap<>();

	/** Shows the part and returns once its shown listeners have run (the window system tells of it later). */
	private static JDialog show(String part) throws Exception {
		AtomicReference<JDialog> dialog = new AtomicReference<>();
		CountDownLatch shown = new CountDownLatch(1);
		SwingUtilities.invokeAndWait(() -> {
			dialog.set((JDialog) Main.PARTS.get(part).apply(new String[] { "centred", "text" }));
			dialog.get().setLocation(900, 700);
			dialog.get().addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent event) {
					placed.put(dialog.get(), dialog.get().getBounds());
					shown.countDown();
				}
			});
			dialog.get().setVisible(true);
		});
		assertTrue(shown.await(30, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(() -> { });
		return dialog.get();
	}

	private static void assertCentredOn(Component anchor, JDialog dialog) {
		Point at = anchor.getLocationOnScreen();
		Rectangle bounds = placed.get(dialog);
		assertEquals(at.x + anchor.getWidth() / 2, bounds.x + bounds.width / 2, 1);
		assertEquals(at.y + anchor.getHeight() / 2, bounds.y + bounds.height / 2, 1);
	}

	/** A centred dialog moves onto the middle of its anchor when it is shown. */
	@Test
	void aCenteredDialogIsCentredOnItsAnchor() throws Exception {
		CenteredDialog dialog = (CenteredDialog) show("CenteredDialog");
		assertCentredOn(dialog.anchor, dialog);
	}

	/** A flag dialog is centred on its anchor when shown, and its centring is then no longer pending. */
	@Test
	void aFlagDialogIsCentredOnceShown() throws Exception {
		AtomicReference<FlagDialog> dialog = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> dialog.set((FlagDialog) Main.PARTS.get("FlagDialog").apply(new String[] { "x" })));
		assertTrue(dialog.get().pendingCenter);
		SwingUtilities.invokeAndWait(() -> dialog.get().dispose());
		FlagDialog shown = (FlagDialog) show("FlagDialog");
		assertFalse(shown.pendingCenter);
		assertCentredOn(shown.anchor, shown);
	}

	/** A child window is centred on the main window when it is shown, or on the screen while there is none. */
	@Test
	void aChildWindowIsCentredWhenShown() throws Exception {
		JDialog window = show("ChildWindow");
		Window parent = AppContext3.current().getParentWindow();
		Rectangle around = parent != null && parent.isShowing() ? parent.getBounds() : window.getGraphicsConfiguration().getBounds();
		Rectangle bounds = placed.get(window);
		assertEquals(around.x + around.width / 2, bounds.x + bounds.width / 2, 1);
		assertEquals(around.y + around.height / 2, bounds.y + bounds.height / 2, 1);
	}
}
