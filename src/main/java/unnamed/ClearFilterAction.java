/*
 * Swing action that replaces the controller's date with the one produced by a TimeRange built from
 * the current date's time, then deselects the pause and play buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearFilterAction extends AbstractAction {
  final IntervalFrame owner;

  ClearFilterAction(final IntervalFrame owner1, final String aName) {
    super(aName);
    this.owner = owner1;
  }

  @Override
  public void actionPerformed(final ActionEvent anEvent) {
    final TimeRange range = new TimeRange(2, this.owner.controller.getDate().getTime());
    this.owner.controller.setDate(range.getDate());
    this.owner.pauseButton.setSelected(false);
    this.owner.playButton.setSelected(false);
  }
}
