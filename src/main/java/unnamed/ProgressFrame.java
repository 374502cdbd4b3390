/*
 * Shows a copy-progress window or, when no window is built, runs the same copy work headless and
 * writes status and progress to the log. A null frame is the mode switch: setStatus, setProgress
 * and showMessage check it on each call to choose between Swing widgets and Log.logger. startCopy
 * takes the given source entries, or scans a chosen directory for them, and hands them to a
 * CopyTask that also gets this instance. main opens the window, polls until it closes, then
 * removes a lock file if one exists. All text comes from the strings table built in the static
 * initializer.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ProgressFrame {
  private JButton actionButton;
  private JLabel statusLabel;
  JProgressBar progressBar;
  JFrame frame;
  boolean verbose;
  /**
   * Thread pool sized to the available processor count, created once when the class loads.
   */
  static final ExecutorService executor;
  /**
   * Text table filled by the static initializer, where each index is fixed by the order in which
   * pieces are decoded.
   */
  private static final String[] strings;

  /**
   * With buildUI true, only the window is built and no copy starts. With false, frame stays null,
   * so startCopy runs headless and the constructor returns only after the copy task ends.
   */
  public
  ProgressFrame(boolean buildUI, List<FileEntry2> entries2, boolean verbose) throws HeadlessException {
    this.verbose = verbose;
    if (buildUI) {
      buildWindow();
    } else {
      startCopy(entries2);
    }
  }

  /**
   * Builds the window.
   */
  private void
  buildWindow() {
    frame = new JFrame();
    final JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    final JToolBar jToolBar = new JToolBar(SwingConstants.HORIZONTAL);
    final CancelListener cancelListener = new CancelListener(this);
    actionButton = ButtonFactory.createButton(new Messages(strings[14]), Messages.DEFAULT, cancelListener);
    jToolBar.add(actionButton);
    jToolBar.setFloatable(false);
    frame.getContentPane().add(strings[7], jToolBar);
    progressBar = new JProgressBar(0, 1000);
    statusLabel = new JLabel(strings[2]);
    progressBar.setMinimumSize(new Dimension(400, progressBar.getMinimumSize().height));
    // The bar is built with a maximum of 1000 but reset to 100 here, so setProgress values act as
    // percentages: 50 fills half the bar.
    progressBar.setMaximum(100);
    statusLabel.setMinimumSize(new Dimension(400, statusLabel.getMinimumSize().height));
    panel.add(statusLabel);
    panel.add(progressBar);
    frame.getContentPane().add(strings[5], panel);
    progressBar.setValue(0);
    frame.pack();
    frame.setTitle(strings[1]);
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.setSize(new Dimension(400, 300));
    frame.setVisible(true);
  }

  /**
   * Do this to start when run standalone.
   *
   * @param argv not used
   */
  public static void main(String[] argv) {
    Log.init(strings[10]);
    final ProgressFrame progressWindow = new ProgressFrame(true, null, false);
    final String running = System.getProperty(strings[0]);
    // When the property is unset, the empty path resolves the lock file against the current
    // working directory.
    final Path lockFile = Paths.get(running == null ? "" : running).resolve(strings[12]);
    // wait until the window has been closed
    while (progressWindow.frame != null && progressWindow.frame.isVisible()) {
      try {
        //noinspection BusyWait
        Thread.sleep(500);
      } catch (InterruptedException e) {
        Log.logger.error(strings[13] + e.getMessage() + "\n" + e.getStackTrace());
        // Restores the interrupt flag so code further up can still see the interruption.
        Thread.currentThread().interrupt();
      }
    }
    if (!lockFile.toFile().exists()) {
      return;
    }
    Log.logger.info(strings[4] + lockFile + strings[17]);
    // Flushes the log so the message is written out before the pause and the deletion.
    Log.flush();
    try {
      Thread.sleep(100);
    } catch (InterruptedException e) {
      Log.logger.error(strings[11] + e.getMessage() + "\n" + e.getStackTrace());
      Thread.currentThread().interrupt();
    }
    try {
      // A failed delete is ignored, and deleteIfExists also accepts a file that has vanished since
      // the existence check.
      Files.deleteIfExists(lockFile);
    } catch (IOException ignore) {
    }
  }

  private
  void startCopy(List<FileEntry2> entries2) {
    setProgress(0);
    List<FileEntry2> sourceEntries;
    // A null list means the user picks a root directory and FileScanner fills a fresh list from
    // it. The check after the scan stops on a cancelled chooser or a non-directory and shows a
    // message instead of copying.
    if (entries2 == null) {
      setStatus(strings[16]);
      var root = chooseDirectory();
      sourceEntries = new ArrayList<>();
      FileScanner.scan(root, sourceEntries);
      if (root == null || !root.isDirectory()) {
        showMessage(strings[15]);
        return;
      }
    } else {
      sourceEntries = entries2;
    }
    final var task = new CopyTask(this, sourceEntries);
    // In window mode the task runs on a new thread, so the caller is not held up. Headless, run()
    // executes it on the calling thread, so startCopy blocks until the copy finishes.
    if (frame != null) {
      new Thread(task).start();
    } else {
      new Thread(task).run();
    }
  }

  private
  void showMessage(String message) {
    if (frame == null) {
      Log.logger.info(message);
    } else {
      JOptionPane.showMessageDialog(frame, message);
    }
  }

  final
  void setStatus(final String text) {
    if (frame == null) {
      Log.logger.info(text);
    } else {
      statusLabel.setText(text);
    }
  }

  private
  void setProgress(final int value) {
    if (frame == null) {
      Log.logger.info(value + strings[9]);
    } else {
      progressBar.setValue(value);
    }
  }

  private
  File chooseDirectory() {
    FileChooserDialog chooser = new FileChooserDialog();
    chooser.setDialogTitle(strings[8]);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setCurrentDirectory(new File(System.getProperty(strings[3])));
    int returnVal = chooser.showDialog(frame, strings[6]);
    // Any other result, such as cancel or closing the dialog, returns null.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      return chooser.getSelectedFile();
    }
    return null;
  }

  static {
    // decodes the length-prefixed pieces of two encoded blobs
    final String[] decoded = new String[18];
    final int[] mask = {7, 22, 122, 52, 120, 24, 39};
    int count = 0;
    var blob = "";
    var blobLength = blob.length();
    int pieceLength = 8;
    int offset = -1;
    int key = 90;
    boolean secondBlob = false;
    while (true) {
      // offset is pre-incremented past the length character, so each piece starts just after the
      // character that gave its length. The first blob's first piece has a preset length of 8.
      final char[] chars = blob.substring(++offset, offset + pieceLength).toCharArray();
      int index = 0;
      do {
        // The mask repeats every seven characters, and the key differs per blob.
        chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
        index++;
      } while (index < chars.length);
      // Pieces fill decoded in order across both blobs.
      decoded[count++] = new String(chars).intern();
      offset += pieceLength;
      if (offset < blobLength) {
        // The character right after a piece holds the next piece's length.
        pieceLength = blob.charAt(offset);
        continue;
      }
      if (secondBlob) {
        break;
      }
      // After the first blob is used up, the loop restarts on the second blob with key 125 and a
      // first-piece length of 30. Using up the second blob breaks out of the loop.
      blob = "";
      blobLength = blob.length();
      pieceLength = 30;
      offset = -1;
      key = 125;
      secondBlob = true;
    }
    strings = decoded;
    executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
  }
}
