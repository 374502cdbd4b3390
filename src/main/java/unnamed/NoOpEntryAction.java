package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpEntryAction extends AbstractAction {
  final EntryFrame owner;

  NoOpEntryAction(EntryFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // no-op
  }
}
