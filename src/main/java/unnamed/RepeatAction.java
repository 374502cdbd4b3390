/*
 * Action that turns the owner frame's controller to repeat mode, then marks the repeat button
 * selected and clears the default mode button to match.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RepeatAction extends AbstractAction {
  final IntervalFrame owner;

  RepeatAction(IntervalFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.controller.setRepeat(true);
    // Both buttons are set by hand, since the code here does not tie one's selection to the
    // other's.
    owner.repeatButton.setSelected(true);
    owner.defaultModeButton.setSelected(false);
  }
}
