package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ShownCenterListenerTest {

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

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
					shown.countDown();
				}
			});
			dialog.get().setVisible(true);
		});
		assertTrue(shown.await(30, TimeUnit.SECONDS));
		return dialog.get();
	}

	/**
	 * Waits until the dialog stands centred on what {@code around} gives. The window system may report the
	 * dialog's old place once more after the shown listener moved it, and then its new place again.
	 */
	private static void awaitCentredOn(JDialog dialog, Supplier<Rectangle> around) throws Exception {
		CountDownLatch centred = new CountDownLatch(1);
		Runnable check = () -> {
			Rectangle a = around.get();
			Rectangle b = dialog.getBounds();
			if (Math.abs(a.x + a.width / 2 - b.x - b.width / 2) <= 1 && Math.abs(a.y + a.height / 2 - b.y - b.height / 2) <= 1)
				centred.countDown();
		};
		SwingUtilities.invokeAndWait(() -> {
			dialog.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentMoved(ComponentEvent event) {
					check.run();
				}
			});
			check.run();
		});
		assertTrue(centred.await(30, TimeUnit.SECONDS), () -> dialog.getBounds() + " is not centred on " + around.get());
	}

	private static void assertCentredOn(Component anchor, JDialog dialog) throws Exception {
		awaitCentredOn(dialog, () -> new Rectangle(anchor.getLocationOnScreen(), anchor.getSize()));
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
		awaitCentredOn(window, () -> {
			Window parent = AppContext3.current().getParentWindow();
			return parent != null && parent.isShowing() ? parent.getBounds() : window.getGraphicsConfiguration().getBounds();
		});
	}
}
