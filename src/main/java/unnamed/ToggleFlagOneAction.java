/*
 * Swing action that flips flag one on the owning toolbar's controller and then refreshes its view
 * with updateView(false).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFlagOneAction extends AbstractAction {
  final MainToolBar owner;

  ToggleFlagOneAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean isFlagOne = owner.controller.isFlagOne();
    owner.controller.setFlagOne(!isFlagOne);
    owner.controller.updateView(false);
  }
}
