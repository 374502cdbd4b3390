/*
 * Swing action that lets the user choose image files and passes each absolute path to the
 * controller's addFile without reading the file here, posting one notification per path. After an
 * approved choice the frame is made visible again. Cancelling changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class OpenFilesAction extends AbstractAction {
  final MainWindow4 frame;
  private final MainWindow4 parent;
  private static final String[] messages;

  OpenFilesAction(final MainWindow4 frame1, final String aName, final MainWindow4 parent1) {
    super(aName);
    this.frame = frame1;
    this.parent = parent1;
  }

  @Override
  public void actionPerformed(final ActionEvent anEvent) {
    final FileChooserDialog ch = new FileChooserDialog();
    ch.setDialogTitle(Messages.format(OpenFilesAction.messages[2], new Object[0]));
    ch.setFileSelectionMode(0);
    ch.setAcceptAllFileFilterUsed(false);
    ch.setMultiSelectionEnabled(true);
    ch.addChoosableFileFilter(MainWindow4.imageFilter);
    ch.setFileFilter(MainWindow4.imageFilter);
    // Paths are added only when showDialog returns 0.
    if (ch.showDialog(this.parent, Messages.format(OpenFilesAction.messages[1], new Object[0])) == 0) {
      final File[] filenames = ch.getSelectedFiles();
      for (final File filename : filenames) {
        final String path = filename.getAbsolutePath();
        // Unlike the load and import actions, no stream is opened and nothing is caught here, so
        // an exception from addFile ends the loop and skips setVisible.
        this.frame.controller.addFile(path);
        final Notifier nf = Notifier.getInstance();
        nf.showPopup(nf.addEntry(OpenFilesAction.messages[0]));
      }
      this.frame.setVisible(true);
    }
  }

  // Decodes the string table.
  static {
    final String[] strings = new String[3];
    int count = 0;
    final String s = "";
    final int length = s.length();
    int chunk = 23;
    int pos = -1;
    // Segments follow one another, each XORed with the fixed key 65 and a seven-step mask, until
    // pos passes the end of the string.
    while (true) {
      ++pos;
      final char[] chars = s.substring(pos, pos + chunk).toCharArray();
      int k = 0;
      do {
        chars[k] ^= (char) (65 ^ (k % 7 == 0 ? 101 : k % 7 == 1 ? 17 : k % 7 == 2 ? 118 : k % 7 == 3 ? 32 : k % 7 == 4 ? 84 : k % 7 == 5 ? 69 : 9));
        ++k;
      } while (k < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunk) < length) {
        chunk = s.charAt(pos);
        continue;
      }
      break;
    }
    messages = strings;
  }
}
