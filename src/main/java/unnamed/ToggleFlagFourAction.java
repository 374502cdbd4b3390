/*
 * A named tool bar action that flips flag four of the owner's controller each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFlagFourAction extends AbstractAction {
  final MainToolBar owner;

  ToggleFlagFourAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean isFlagFour = owner.controller.isFlagFour();
    owner.controller.setFlagFour(!isFlagFour);
    // Runs after the flag is set, so the view shows its new value.
    owner.controller.updateView(false);
  }
}
