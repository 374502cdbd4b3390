/*
 * Swing action that holds only a display name and an owning BaseEditorDialog reference; triggering
 * it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpBaseEditorAction extends AbstractAction {
  final BaseEditorDialog owner;

  NoOpBaseEditorAction(BaseEditorDialog owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // no-op
  }
}
