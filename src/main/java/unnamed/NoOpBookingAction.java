/*
 * Swing action that holds only a display name and an owning BookingFrame reference; triggering it
 * does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpBookingAction extends AbstractAction {
  final BookingFrame owner;

  NoOpBookingAction(BookingFrame owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // no-op
  }
}
