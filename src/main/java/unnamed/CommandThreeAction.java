/*
 * Swing action whose only effect is to call runCommandThree on the owning toolbar's controller;
 * the event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandThreeAction extends AbstractAction {
  final MainToolBar owner;

  CommandThreeAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.controller.runCommandThree();
  }
}
