/*
 * Swing action that opens a RouteEditor on the frame's controller with a null second argument,
 * packs it after showing it, and repaints the frame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenWindowAction extends AbstractAction {
  final MainWindow4 frame;

  OpenWindowAction(final MainWindow4 frame1, final String aName) {
    super(aName);
    this.frame = frame1;
  }

  @Override
  public void actionPerformed(final ActionEvent anEvent) {
    final RouteEditor dialog = new RouteEditor(this.frame.controller, null);
    dialog.setVisible(true);
    dialog.pack();
    this.frame.repaint();
  }
}
