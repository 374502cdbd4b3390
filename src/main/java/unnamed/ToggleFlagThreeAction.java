/*
 * Swing action that flips flag three on the owning toolbar's controller, without the updateView
 * call the other toggles make.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFlagThreeAction extends AbstractAction {
  final MainToolBar owner;

  ToggleFlagThreeAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean isFlagThree = owner.controller.isFlagThree();
    owner.controller.setFlagThree(!isFlagThree);
  }
}
