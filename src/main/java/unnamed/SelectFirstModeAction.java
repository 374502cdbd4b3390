/*
 * Swing action that starts playback on the owning frame's controller, then marks the play button
 * selected and the pause button deselected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectFirstModeAction extends AbstractAction {
  final IntervalFrame owner;

  SelectFirstModeAction(IntervalFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.controller.play();
    owner.playButton.setSelected(true);
    owner.pauseButton.setSelected(false);
  }
}
