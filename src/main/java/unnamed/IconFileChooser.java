/*
 * A file chooser whose dialogs show the icon at ResourceLocator's default URL, and which turns
 * DialogGuard off while an open dialog is showing. createDialog keeps its dialog for
 * setDialogIcon.
 */
package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class IconFileChooser extends JFileChooser {
  private static final long serialVersionUID = 1L;
  private JDialog dialog;
  
  public IconFileChooser() {
    addComponentListener(new ChooserListener(this));
  }
  
  static ResourceLocator iconResources = new ResourceLocator();
  
  @Override
  protected JDialog createDialog(Component parent) throws HeadlessException {
    JDialog dlg = super.createDialog(parent);
    dlg.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
    dialog = dlg;
    return dialog;
  }
  
  @Override
  public int showOpenDialog(Component component) {
    // The open dialog is modal, so the guard stays off until the dialog closes.
    DialogGuard.setEnabled(false);
    int i = super.showOpenDialog(component);
    DialogGuard.setEnabled(true);
    return i;
  }
  
  public void setDialogIcon(String fileName) {
    Image icon = Toolkit.getDefaultToolkit().getImage(ResourceLocator.toUrl(fileName));
    // The dialog is null until createDialog has run, so call this only after a dialog exists.
    dialog.setIconImage(icon);
  }
}
