/*
 * Shows two ImagePanels in a JSplitPane above a horizontal box that holds a label and a button,
 * and lends these components to a PageExporter through submit. The pane titles, the label and
 * button text, and the BorderLayout positions are read from the strings table, which the static
 * initializer fills before any constructor runs. submit swaps exporters and returns a future that
 * ties asynchronous attachment to a later button press. relayout sets the split orientation from
 * the panel's aspect ratio.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Panel holding two image views side by side, with a label
 * and a button below them.
 */
public class SplitViewPanel extends JPanel implements AsyncCheck, ResizableView {
  // exporter.
  private PageExporter exporter;

  // left/right image panes.
  private ImagePanel left;
  private ImagePanel right;

  // export button and label.
  private JButton button;
  private JLabel label;

  // splitter.
  private JSplitPane split;

  SplitViewPanel() {
    boolean disable = PageExporter.isDisabled();
    setLayout(new BorderLayout());
    left = new ImagePanel(null, strings[1], "");
    right = new ImagePanel(null, strings[3], "");
    split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
    button = new JButton(strings[4]);
    label = new JLabel(strings[2]);
    Box vSubPanel = Box.createHorizontalBox();
    vSubPanel.add(label);
    vSubPanel.add(button);
    add(split, strings[5]);
    add(vSubPanel, strings[0]);
    addComponentListener(new ResizeListener(this));
    if (disable)
      Logger3.v("");
  }

  @Override
  public Future<Boolean> submit(PageExporter pagePainter) {
    // The previous exporter is detached before it is replaced, so two exporters never hold the
    // panes at once.
    if (this.exporter != null) {
      this.exporter.detach(left, right);
    }
    button.setEnabled(false);
    this.exporter = pagePainter;
    if (this.exporter != null) {
      var userAction = new CompletableFuture<Boolean>();
      // supplyAsync runs this on the common ForkJoinPool, so attach happens off the calling
      // thread.
      var attach = CompletableFuture.supplyAsync(() -> {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.exporter.attach(left, right, button, label);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
      });
      // If the exporter that this listener was created for is still current, a press detaches it
      // and completes userAction with true. If it has already been replaced, the press completes
      // userAction with false, unless userAction is already done.
      button.addActionListener((e) -> {
        boolean enabled = PageExporter.isEnabled();
        if (this.exporter == pagePainter) {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          this.exporter.detach(left, right);
          this.exporter = null;
          userAction.complete(true);
          if (enabled)
            return;
        }
        if (!userAction.isDone())
          userAction.complete(false);
      });
      // The result is true only when attach returned true and the user pressed the button while
      // this exporter was current.
      return attach.thenCombineAsync(userAction, (t, u) -> t && u);
    }
    // A null exporter still detaches the old one and disables the button, then reports false at
    // once.
    return CompletableFuture.completedFuture(false);
  }

  public void relayout() {
    boolean disable = PageExporter.isDisabled();
    Dimension d = getSize();
    // Example: 1000x400 gives 2.5, so horizontal; 800x400 gives exactly 2, so vertical. With a
    // zero height, a positive width gives Infinity (horizontal) and a zero width gives NaN
    // (vertical).
    double r = ((double) d.width / d.height);
    if (r > 2) {
      split.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      if (disable)
        split.setOrientation(JSplitPane.VERTICAL_SPLIT);
    } else {
      split.setOrientation(JSplitPane.VERTICAL_SPLIT);
    }
    split.setDividerLocation(0.5);
  }

  private static final String[] strings;

  static {
    String[] s = new String[6];
    // The first chunk is 5 characters long and uses key 123. The second call appends after it with
    // key 76.
    int count = decode(s, 0, "", 5, 123);
    decode(s, count, "", 2, 76);
    strings = s;
  }

  // Decodes the length-prefixed chunks of data into out, starting at count;
  // returns the new count.
  private static int decode(String[] out, int count, String data, int length, int key) {
    int pos = -1;
    while (true) {
      pos++;
      // pos points one past the previous length character. The first pass starts at index 0 with
      // no length character before it.
      char[] chars = data.substring(pos, pos + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0 -> mask = 3;
          case 1 -> mask = 29;
          case 2 -> mask = 78;
          case 3 -> mask = 58;
          case 4 -> mask = 86;
          case 5 -> mask = 122;
          default -> mask = 98;
        }
        // Each character is XORed with key ^ mask, and the mask cycles over seven values by
        // position within the chunk. Running the same XOR again restores the input.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      out[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      // The character after each chunk gives the length of the next chunk.
      length = data.charAt(pos);
    }
  }
}
