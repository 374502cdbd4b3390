/*
 * Checks that a context request asks its action provider for menu entries, shows them as a popup
 * on a visible component, and that its variant methods copy the rest of the request. Swing work
 * runs on the event thread through invokeAndWait, and the popup actually shown is read back from
 * the default MenuSelectionManager's selected path. close clears that path and disposes the frame
 * after each test, so no popup or window carries into the next one. Entries made by entry record
 * their key in ran when their menu item is clicked.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ContextRequestTest {

	/**
	 * Keys of the entries whose menu items were clicked, in click order; fresh for each test
	 * instance.
	 */
	private final List<String> ran = new ArrayList<>();
	/**
	 * Set by showPanel on the event thread and disposed in close; stays null in tests that never
	 * show a panel.
	 */
	private JFrame frame;

	/** A menu entry that records its key when chosen. */
	private MenuEntry entry(String key) {
		// Each call to toMenuItem builds a new item, so every shown popup gets its own items that
		// all report to ran.
		return new MenuEntry() {
			@Override
			public String getKey() {
				return key;
			}

			@Override
			public JMenuItem toMenuItem() {
				JMenuItem item = new JMenuItem(key);
				item.addActionListener(e -> ran.add(key));
				return item;
			}
		};
	}

	/**
	 * Builds and shows the frame on the event thread and hands the panel back through the
	 * reference, because a request only pops up on a component that is on screen.
	 */
	private JPanel showPanel() throws Exception {
		AtomicReference<JPanel> panel = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			JPanel p = new JPanel();
			p.setPreferredSize(new Dimension(200, 40));
			frame.add(p);
			frame.pack();
			frame.setVisible(true);
			panel.set(p);
		});
		return panel.get();
	}

	private static JPopupMenu shownPopup() {
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		// Null unless the first element of the selected path is a JPopupMenu that is still
		// visible, which is how the tests tell that show() opened nothing.
		return path.length > 0 && path[0] instanceof JPopupMenu popup && popup.isVisible() ? popup : null;
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Clearing the selected path closes any popup still open before its frame goes away.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			if (frame != null)
				frame.dispose();
		});
	}

	@Test
	void showsTheProvidersEntriesAsAPopupAndRunsTheChosenOne() throws Exception {
		JPanel panel = showPanel();
		// The provider lists copy before paste, so the second popup child is the paste item.
		ContextRequest request = new ContextRequest(panel, ActionProvider.fromList(List.of(entry("copy"), entry("paste"))),
				new Point(5, 5));
		AtomicReference<JPopupMenu> popup = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			request.show();
			popup.set(shownPopup());
		});
		assertEquals(2, popup.get().getComponentCount());
		assertEquals("paste", ((JMenuItem) popup.get().getComponent(1)).getText());
		// Clicking runs the item's listener on the event thread, so ran holds only the chosen key.
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) popup.get().getComponent(1)).doClick());
		assertEquals(List.of("paste"), ran);
	}

	@Test
	void asksTheProviderWithTheRequestItself() {
		List<ContextRequest> asked = new ArrayList<>();
		ActionProvider provider = r -> {
			asked.add(r);
			return List.of(entry("open"));
		};
		// Built without a component, only a provider and a point.
		ContextRequest request = new ContextRequest(provider, new Point(1, 2));
		assertEquals("open", request.getActions().iterator().next().getKey());
		// The provider receives the very request whose getActions was called, not a copy.
		assertSame(request, asked.get(0));
	}

	@Test
	void variantsKeepTheRestOfTheRequest() throws Exception {
		JPanel panel = showPanel();
		ActionProvider first = ActionProvider.fromList(List.of(entry("a")));
		ActionProvider second = ActionProvider.fromList(List.of(entry("b")));
		// Null component and a point of (10, 20) given as separate coordinates.
		ContextRequest request = new ContextRequest(null, first, 10, 20);

		ContextRequest below = request.placeBelow(panel);
		assertSame(panel, below.component());
		// placeBelow swaps in the panel and moves the point down by the panel's laid-out height,
		// keeping x.
		assertEquals(new Point(10, 20 + panel.getHeight()), below.point());

		assertTrue(request.withShift().shiftDown());
		// withShift returns a new request and leaves the original's shift flag false.
		assertFalse(request.shiftDown());
		assertSame(second, request.withProvider(second).provider());
		assertEquals(new Point(3, 4), request.withPoint(new Point(3, 4)).point());
	}

	@Test
	void needsAProviderAndShowsNothingOffScreen() throws Exception {
		// A null provider is refused at construction.
		assertThrows(NullPointerException.class, () -> new ContextRequest(null, new Point()));
		// This panel is never added to a visible window, so show() must open no popup.
		ContextRequest offScreen = new ContextRequest(new JPanel(), ActionProvider.fromList(List.of(entry("a"))));
		AtomicReference<JPopupMenu> popup = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			offScreen.show();
			popup.set(shownPopup());
		});
		assertEquals(null, popup.get());
	}
}
