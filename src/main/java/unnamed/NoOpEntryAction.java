/*
 * Swing action that holds only a display name and an owning EntryPickerFrame reference; triggering
 * it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpEntryAction extends AbstractAction {
  final EntryPickerFrame owner;

  NoOpEntryAction(EntryPickerFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // no-op
  }
}
