/*
 * A toolbar action under the given name that, when fired, calls takeScreenshot on the AppContext2
 * instance, passing the owning toolbar's controller.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EgCommandAction extends AbstractAction {
  final MainToolBar owner;

  EgCommandAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    AppContext2.getInstance().takeScreenshot(owner.controller);
  }
}
