/*
 * Swing action that stops the owning frame's controller and then deselects both the pause and play
 * toggle buttons, so neither shows as active.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearModeAction extends AbstractAction {
  final IntervalFrame owner;

  ClearModeAction(IntervalFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.controller.stop();
    owner.pauseButton.setSelected(false);
    owner.playButton.setSelected(false);
  }
}
