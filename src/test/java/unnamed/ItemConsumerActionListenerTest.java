/*
 * Checks that pressing Enter in a detail dialog runs its default action on the shown element and
 * refreshes the summary label, seen as the revision count rising from 0 to 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ItemConsumerActionListenerTest {

	@Test
	void theEnterKeyRunsTheDefaultActionOnTheElementAndShowsItAgain() throws Exception {
		DetailDialog dialog = ItemConsumerListenerTest.dialog("door");
		JLabel summary = ItemConsumerListenerTest.find(dialog.getContentPane(), JLabel.class, null);
		assertTrue(summary.getText().endsWith("revision 0, 0 elements"), summary.getText());

		// Runs the root pane's Enter binding directly instead of sending a key event.
		SwingUtilities.invokeAndWait(() -> dialog.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))
				.actionPerformed(new ActionEvent(dialog.getRootPane(), ActionEvent.ACTION_PERFORMED, null)));
		assertTrue(summary.getText().endsWith("revision 1, 0 elements"), summary.getText());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}
}
