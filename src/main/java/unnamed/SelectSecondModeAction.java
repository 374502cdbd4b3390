/*
 * Swing action that pauses the owning frame's controller, then marks the pause button selected and
 * the play button deselected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectSecondModeAction extends AbstractAction {
  final IntervalFrame owner;

  SelectSecondModeAction(IntervalFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.controller.pause();
    owner.pauseButton.setSelected(true);
    owner.playButton.setSelected(false);
  }
}
