/*
 * Swing action that lets the user pick one or more image files and loads each through the
 * controller's loadData, storing the result in the frame's fileLoaded field and posting a
 * notification per file. Each file is read separately, so one failure is logged without stopping
 * the others. The frame is shown again after an approved selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.AbstractAction;

import org.apache.logging.log4j.Logger;

class LoadFileAction extends AbstractAction {
  final MainWindow4 frame;
  private final MainWindow4 parent;
  private static final String[] messages;

  LoadFileAction(final MainWindow4 frame1, final String aName, final MainWindow4 parent1) {
    super(aName);
    this.frame = frame1;
    this.parent = parent1;
  }

  @Override
  public void actionPerformed(final ActionEvent anEvent) {
    final FileChooserDialog ch = new FileChooserDialog();
    ch.setDialogTitle(Messages.format(LoadFileAction.messages[1], new Object[0]));
    ch.setFileSelectionMode(0);
    ch.setAcceptAllFileFilterUsed(false);
    ch.setMultiSelectionEnabled(true);
    // The accept-all filter is off, so the image filter is the only one offered.
    ch.addChoosableFileFilter(MainWindow4.imageFilter);
    ch.setFileFilter(MainWindow4.imageFilter);
    // Files are processed only when showDialog returns 0. The dialog is owned by parent, while
    // loading goes through frame's controller.
    if (ch.showDialog(this.parent, Messages.format(LoadFileAction.messages[2], new Object[0])) == 0) {
      final File[] filenames = ch.getSelectedFiles();
      for (final File filename : filenames) {
        final String path = filename.getAbsolutePath();
        // The stream is closed after each file by try-with-resources, even when loadData throws.
        try (FileInputStream file = new FileInputStream(path)) {
          final CacheReader input = new CacheReader(file);
          if (this.frame.listPanel != null) {
            // fileLoaded keeps only the result of the last file loaded. When listPanel is null the
            // file is opened but not loaded, and no popup appears.
            this.frame.fileLoaded = this.frame.controller.loadData(input, null);
            final Notifier nf = Notifier.getInstance();
            nf.showPopup(nf.addEntry(LoadFileAction.messages[0]));
          }
        }
        catch (Exception ex) {
          // Any exception is logged with messages[3] followed by Log.describe's text, and the next
          // file is still tried.
          final Logger logger = Log.logger;
          final String details = Log.describe(ex);
          logger.error(LoadFileAction.messages[3] + details);
        }
      }
      this.frame.setVisible(true);
    }
  }

  // Decodes the string table, which is stored in two encoded parts.
  static {
    final String[] strings = new String[4];
    int count = 0;
    String s = "";
    int length = s.length();
    int chunk = 23;
    int pos = -1;
    int key = 83;
    boolean lastPart = false;
    while (true) {
      ++pos;
      final char[] chars = s.substring(pos, pos + chunk).toCharArray();
      int k = 0;
      do {
        chars[k] ^= (char) (key ^ (k % 7 == 0 ? 54 : k % 7 == 1 ? 79 : k % 7 == 2 ? 20 : k % 7 == 3 ? 84 : k % 7 == 4 ? 64 : k % 7 == 5 ? 100 : 89));
        ++k;
      } while (k < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunk) < length) {
        chunk = s.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      s = "";
      length = s.length();
      chunk = 27;
      pos = -1;
      key = 109;
      lastPart = true;
    }
    messages = strings;
  }
}
