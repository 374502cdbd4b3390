package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenWindowAction extends AbstractAction {
  final ChartContext frame;

  OpenWindowAction(final ChartContext frame1, final String aName) {
    super(aName);
    this.frame = frame1;
  }

  @Override
  public void actionPerformed(final ActionEvent anEvent) {
    final SettingsDialog dialog = new SettingsDialog(this.frame.controller, null);
    dialog.setVisible(true);
    dialog.pack();
    this.frame.repaint();
  }
}
