/*
 * A file chooser whose UI is built under the system look and feel while the rest of the program
 * keeps its own. updateUI installs the system look and feel globally, builds the UI, then puts the
 * old one back. createDialog keeps its dialog for setDialogIcon.
 */
package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ThemedFileChooser
  extends JFileChooser
{
  private static final long serialVersionUID = 1L;
  private JDialog dialog;
  static ResourceLocator iconResources;
  
  @Override
  protected JDialog createDialog(Component parent) throws HeadlessException {
    JDialog dlg = super.createDialog(parent);
    dlg.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
    dialog = dlg;
    return dialog;
  }
  
  
  public void setDialogIcon(String fileName)
  {
    Image icon = Toolkit.getDefaultToolkit().getImage(ResourceLocator.toUrl(fileName));
    dialog.setIconImage(icon);
  }
  

  @Override
  public void updateUI()
  {
    LookAndFeel old = UIManager.getLookAndFeel();
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Throwable ex) {
      // A null old marks the switch as failed, so the UI is built under the current look and feel
      // and nothing is restored.
      old = null;
    }
    
    super.updateUI();
    
    if (old != null) {
      // This colour is read while the system look and feel is still installed.
      setBackground(UIManager.getColor(backgroundColorKey));
      setOpaque(true);
      try {
        UIManager.setLookAndFeel(old);
      } catch (UnsupportedLookAndFeelException ignored) {
        Log.logger.debug(Log.describe(ignored));
      }
    }
  }
  
  private static final String backgroundColorKey;

  // Each character is XOR-ed with a key and a repeating 7-entry mask
  static {
    // backgroundColorKey is built by XOR-ing each character with 86 and the mask entry at its
    // index mod 7.
    int[] mask = { 88, 35, 2, 108, 93, 49, 72 };
    char[] data = "".toCharArray();
    int j = 0;
    do {
      data[j] = (char) (data[j] ^ (86 ^ mask[j % 7]));
      j++;
    } while (j < data.length);
    backgroundColorKey = new String(data).intern();
    iconResources = new ResourceLocator();
  }
}
