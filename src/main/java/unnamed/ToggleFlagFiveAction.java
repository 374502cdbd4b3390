/*
 * A named tool bar action that flips flag five of the owner's controller each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFlagFiveAction extends AbstractAction {
  final MainToolBar owner;

  ToggleFlagFiveAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean isFlagFive = owner.controller.isFlagFive();
    owner.controller.setFlagFive(!isFlagFive);
    // Runs after the flag is set, so the view shows its new value.
    owner.controller.updateView(false);
  }
}
