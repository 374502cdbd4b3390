/*
 * A named tool bar action that flips flag zero of the owner's controller each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFlagZeroAction extends AbstractAction {
  final MainToolBar owner;

  ToggleFlagZeroAction(MainToolBar owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean isFlagZero = owner.controller.isFlagZero();
    owner.controller.setFlagZero(!isFlagZero);
    // Runs after the flag is set, so the view shows its new value.
    owner.controller.updateView(false);
  }
}
