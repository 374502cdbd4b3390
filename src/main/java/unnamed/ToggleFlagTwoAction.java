/*
 * Swing action that flips flag two on the owning toolbar's controller and then refreshes its view
 * with updateView(false).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFlagTwoAction extends AbstractAction {
  final MainToolBar owner;

  ToggleFlagTwoAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean isFlagTwo = owner.controller.isFlagTwo();
    owner.controller.setFlagTwo(!isFlagTwo);
    owner.controller.updateView(false);
  }
}
