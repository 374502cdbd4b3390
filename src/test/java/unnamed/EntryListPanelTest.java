/*
 * Drives the entry list panel that Main.PARTS builds for three source names and checks how its
 * combos, check box, radios and buttons show or hide the detail dialog and the page controls. Each
 * test opens the panel in a packed, visible frame on the event thread and closes every window
 * afterwards. The tests reach into the panel's package-visible fields and locate unnamed controls
 * with ItemConsumerListenerTest.find. The detail dialog is one instance the panel keeps and
 * reuses: its title names the element shown.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EntryListPanelTest {

	/**
	 * Built fresh before each test by open, so no selection or dialog state crosses tests.
	 */
	private EntryListPanel panel;
	private JFrame frame;

	@BeforeEach
	void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// "roof=" is the source that the tests treat as having no element: choosing it opens
			// no details, and the mode combo leaves it out.
			panel = (EntryListPanel) Main.PARTS.get("EntryListPanel").apply(new String[] { "wall", "floor", "roof=" });
			frame = new JFrame();
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception {
		// Disposes every window, including any detail dialog the panel opened, not just the frame.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/** Choosing a source shows the details of its element; the details button shows them again; no element, no details. */
	@Test
	void choosingASourceShowsTheDetailsOfItsElement() throws Exception {
		// Found by its text, which is matched as given here.
		JButton details = ItemConsumerListenerTest.find(panel, JButton.class, "entries.details");
		SwingUtilities.invokeAndWait(() -> panel.sourceCombo.setSelectedItem("floor"));
		// Choosing a source opens the dialog at once, titled with the chosen element.
		assertEquals("floor", panel.detailDialog.getTitle());
		assertTrue(panel.detailDialog.isVisible());

		SwingUtilities.invokeAndWait(() -> panel.detailDialog.setVisible(false));
		SwingUtilities.invokeAndWait(details::doClick);
		assertTrue(panel.detailDialog.isVisible());

		DetailDialog shown = panel.detailDialog;
		SwingUtilities.invokeAndWait(() -> {
			shown.setVisible(false);
			// Hiding first and then choosing roof lets the test see that roof does not reopen the
			// dialog.
			panel.sourceCombo.setSelectedItem("roof");
		});
		AtomicReference<Boolean> visible = new AtomicReference<>();
		// Read on the event thread so the check runs after the selection's events have been
		// handled.
		SwingUtilities.invokeAndWait(() -> visible.set(panel.detailDialog.isVisible()));
		assertFalse(visible.get());
		// The panel keeps the same dialog instance rather than making a new one for roof.
		assertEquals(shown, panel.detailDialog);
	}

	/** The check box shows and enables the page controls, or hides and disables them. */
	@Test
	void theCheckBoxShowsOrHidesThePageControls() throws Exception {
		JCheckBox box = ItemConsumerListenerTest.find(panel, JCheckBox.class, null);
		// The six controls that the check box toggles together.
		Component[] controls = { panel.statusLabel, panel.pageCombo, panel.editButton, panel.hintLabel,
				panel.subPageCombo, panel.deleteButton };
		// The first click hides and disables them, so the box starts in the state that shows them.
		SwingUtilities.invokeAndWait(box::doClick);
		for (Component c : controls) {
			assertFalse(c.isVisible());
			assertFalse(c.isEnabled());
		}
		SwingUtilities.invokeAndWait(box::doClick);
		for (Component c : controls) {
			assertTrue(c.isVisible());
			assertTrue(c.isEnabled());
		}
	}

	/**
	 * The pick radio enables the combo of the items with an element and the open button, which shows the details of
	 * the element chosen there; the other radio disables them again.
	 */
	@Test
	void theRadiosEnableTheOpenButtonThatShowsTheChosenElement() throws Exception {
		JRadioButton pick = ItemConsumerListenerTest.find(panel, JRadioButton.class, null);
		// The none radio is taken as the second child of the pick radio's container and told apart
		// by its text.
		JRadioButton none = (JRadioButton) pick.getParent().getComponent(1);
		assertEquals("entries.none", none.getText());
		assertFalse(panel.modeCombo.isEnabled());
		assertFalse(panel.openButton.isEnabled());
		// Only wall and floor are listed, since roof has no element.
		assertEquals(2, panel.modeCombo.getItemCount());

		SwingUtilities.invokeAndWait(pick::doClick);
		assertTrue(panel.modeCombo.isEnabled());
		assertTrue(panel.openButton.isEnabled());
		SwingUtilities.invokeAndWait(() -> {
			panel.modeCombo.setSelectedItem("floor");
			panel.openButton.doClick();
		});
		assertEquals("floor", panel.detailDialog.getTitle());
		assertTrue(panel.detailDialog.isVisible());
		// Enabling the button left it with exactly one action listener, so one click opens the
		// details once.
		assertEquals(1, panel.openButton.getActionListeners().length);

		SwingUtilities.invokeAndWait(none::doClick);
		assertFalse(panel.modeCombo.isEnabled());
		assertFalse(panel.openButton.isEnabled());
	}
}
