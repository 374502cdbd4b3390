/*
 * Swing action whose only effect is to call runCommandTwo on the owning toolbar's controller; the
 * event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandTwoAction extends AbstractAction {
  final MainToolBar owner;

  CommandTwoAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.controller.runCommandTwo();
  }
}
