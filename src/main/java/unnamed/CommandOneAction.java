/*
 * Swing action whose only effect is to call runCommandOne on the owning toolbar's controller; the
 * event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandOneAction extends AbstractAction {
  final MainToolBar owner;

  CommandOneAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.controller.runCommandOne();
  }
}
