/*
 * A toolbar action under the given name that, when fired, calls the owning toolbar controller's
 * updateView with true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EfCommandAction extends AbstractAction {
  final MainToolBar owner;

  EfCommandAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.controller.updateView(true);
  }
}
