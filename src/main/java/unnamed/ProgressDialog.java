/*
 * Shows an undecorated dialog that follows a running task with a message, an optional icon, a
 * progress bar and a small status line. Every constructor calls initComponents, which builds the
 * three stacked panels and keeps the references that setMessage, setProgress and setStatus later
 * update. runTask starts a task and, on the event thread, shows the dialog only if the task has
 * not yet finished. A static flag set in the static block is read through flagValue both here and
 * by OptionDialog, and layout constraint texts come from a table unpacked in the same block.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ProgressDialog extends JDialog implements KeyHandler {

  private JPanel contentPanel;

  /**
   * Shared by all instances and cleared each time a dialog's components are built.
   */
  static Point lastPoint;
  private JLabel messageLabel;
  private JPanel progressPanel;
  private ProgressPanel progressBar;
  private JPanel messagePanel;
  private javax.swing.JTextArea textArea;
  private JPanel statusPanel;
  private JLabel statusLabel;
  private JLabel iconLabel;
  private Component owner;
  /**
   * flagValue turns this into a check value that is nonzero only when the flag is 0.
   */
  private static int flag;
  private static final String[] strings;

  static {
    // Runs on first use of the class, including OptionDialog's calls to getFlag and flagValue, so
    // they see 118 rather than the field's default of 0 unless setFlag changes it.
    setFlag(118);
    // Sixteen slots, filled by two unpack calls; the second starts where the first stopped.
    String[] table = new String[16];
    int count = unpack("", (char) 16, 112, table, 0);
    unpack("", (char) 24, 36, table, count);
    strings = table;
  }

  public JLabel getMessageLabel() {
    return messageLabel;
  }

  public void setMessage(String message) {
    messageLabel.setText(message);
  }

  public ProgressPanel getProgressBar() {
    return progressBar;
  }

  public void setProgressBar(ProgressPanel progressBar) {
    this.progressBar = progressBar;
  }

  /**
   * Takes a fraction and scales it by 100, so 0.25f becomes 25 on the panel; begin passes 0 to
   * reset it.
   */
  public void setProgress(float value) {
    progressBar.setProgress(value * 100);
  }

  public JLabel getStatusLabel() {
    return statusLabel;
  }

  public void setStatusLabel(JLabel statusLabel) {
    this.statusLabel = statusLabel;
  }

  public ProgressDialog(java.awt.Window owner, Dialog.ModalityType modal,
                        String message,
                        boolean showProgressBar,
                        boolean showIndeterminate,
                        String icon) {
    // owner is kept as a Component so that initComponents can centre the dialog on it.
    super(owner, modal);

    this.owner = owner;


    initComponents(message, showProgressBar, showIndeterminate, icon);

  }

  public ProgressDialog(javax.swing.JFrame owner, Dialog.ModalityType modal,
                        String message,
                        boolean showProgressBar,
                        boolean showIndeterminate,
                        String icon) {
    super(owner, modal);
    this.owner = owner;

    initComponents(message, showProgressBar, showIndeterminate, icon);
  }

  /**
   * A modeless dialog, with a progress bar, for a task that {@code notifier} lists; it stands over the window of the
   * notifier's button.
   */
  public ProgressDialog(Notifier notifier) {
    // The dialog stands over the window that holds the notifier's button. If that button has no
    // window ancestor, the owner is null and the dialog is centred on the screen.
    this(javax.swing.SwingUtilities.getWindowAncestor(notifier.getButton()), Dialog.ModalityType.MODELESS, "", true, false,
        null);
  }

  /**
   * Precondition: worker must be non-null, because the queued check below calls isDone on it.
   */
  public void runTask(@NonNull Task worker) {
    if (worker != null) {
      worker.execute();
    }
    // run UI on EDT
    javax.swing.SwingUtilities.invokeLater(
            () -> {
              synchronized (this) {
                if (!worker.isDone()) {
                  this.setVisible(true);
                }
              }
            });
  }

  public final void initComponents(String message,
                                   boolean showProgressBar,
                                   boolean showIndeterminate,
                                   String icon) {

    // Zero while the flag is nonzero; it decides whether the report at the end runs.
    int check = flagValue();

    setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);

    lastPoint = null;

    // Undecorated must be set before the dialog becomes displayable, so it comes first. The fixed
    // 453 by 160 size is read back as width for the column constraint.
    setUndecorated(true);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setSize(453, 160);
      int width = getWidth();

    contentPanel = new javax.swing.JPanel();
    contentPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
    setContentPane(contentPanel);
      // The measured width, 453 here, is inserted into the column constraint, so the constraint
      // matches the dialog's width.
      contentPanel.setLayout(new MigLayout(strings[13], strings[8] + width + strings[15], strings[0]));

    messagePanel = new JPanel();
      messagePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      contentPanel.add(messagePanel, strings[1]);

      messagePanel.setLayout(new MigLayout("", strings[12], strings[10]));

    // An icon is added only for a non-null, non-empty name and is loaded at size 16; otherwise
    // iconLabel stays null.
    if (icon != null && !icon.equals("")) {
      javax.swing.ImageIcon img = IconLoader.loadIcon("", icon, 16);
      iconLabel = new javax.swing.JLabel("");
      iconLabel.setIcon(img);
      messagePanel.add(iconLabel, strings[4]);
    }

    messageLabel = new JLabel(message);
     messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      messagePanel.add(messageLabel, strings[6]);
      messagePanel.setVisible(true);

    progressPanel = new JPanel();
      contentPanel.add(progressPanel, strings[14]);

      progressPanel.setLayout(new MigLayout(strings[7], strings[3], strings[9]));
      progressBar = new ProgressPanel();
      progressPanel.add(progressBar, strings[11]);
    // The bar is always built, so setProgress always has a panel to update, but it is shown only
    // when showProgressBar is true.
    progressPanel.setVisible(showProgressBar);

    statusPanel = new JPanel();
    ((java.awt.FlowLayout) statusPanel.getLayout()).setAlignment(java.awt.FlowLayout.LEFT);
      contentPanel.add(statusPanel, strings[2]);

      statusLabel = new javax.swing.JLabel("");
    statusLabel.setFont(new java.awt.Font(strings[5], java.awt.Font.PLAIN, 9));
      // The label's own border stays outside. The empty border adds 1 pixel of padding at top,
      // left and bottom, and 3 pixels at the right.
      javax.swing.border.Border border = statusLabel.getBorder();
    javax.swing.border.EmptyBorder eb = new javax.swing.border.EmptyBorder(1, 1, 1, 3);
    statusLabel.setBorder(new CompoundBorder(border,eb));
    statusPanel.add(statusLabel);

    // Called after the size is set, so centring uses 453 by 160; a null owner centres the dialog
    // on the screen.
    setLocationRelativeTo(owner);

    // With the flag as the static block sets it, check is 0 and no report is made.
    if (check != 0) {
      Diagnostics.report("");
    }

  }

  /** Shows {@code heading} as the dialog's message. */
  public void setHeading(String heading) {
    setMessage(heading);
  }

  /** Starts showing the progress of a task: from nothing done, in the (modeless) dialog. */
  public void begin() {
    setProgress(0f);
    setVisible(true);
  }

  /**
   * Does nothing if the label is missing. The tooltip repeats the text so that a line cut off by
   * the small label can still be read in full.
   */
  public void setStatus(String status) {
    if (statusLabel == null) {
      return;
    }

    statusLabel.setText(status);
    statusLabel.setToolTipText(status);

  }

  @Override
  public boolean handleKey(KeyEvent e) {
    // Always reports the key as handled, whether or not the dialog is showing.
    return true;
  }

  // xors each char with the key and a rotating seven-entry table
  private static final String decode(String s, int key) {
    // Same scheme as OptionDialog's decode but with its own seven constants, so the two tables
    // cannot be read with each other's decode.
    char[] a = s.toCharArray();
    for (int i = 0; i < a.length; i++) {
      int c = a[i] ^ key;
      switch (i % 7) {
        case 0: c ^= 0x65; break;
        case 1: c ^= 0x01; break;
        case 2: c ^= 0x35; break;
        case 3: c ^= 0x6a; break;
        case 4: c ^= 0x0c; break;
        case 5: c ^= 0x2f; break;
        default: c ^= 0x33; break;
      }
      a[i] = (char) c;
    }
    return new String(a).intern();
  }

  // reads length-prefixed segments from blob, decoding each into table from count on
  private static int unpack(String blob, char first, int key, String[] table, int count) {
    // As in OptionDialog, the char after each segment gives the next segment's length, and the
    // return value is the next free index.
    int length = blob.length();
    char size = first;
    int pos = -1;
    while (true) {
      pos++;
      table[count++] = decode(blob.substring(pos, pos + size), key);
      if ((pos += size) >= length) {
        return count;
      }
      size = blob.charAt(pos);
    }
  }

  public static void setFlag(int f) { flag = f; }
  public static int getFlag() { return flag; }
  /**
   * Maps a flag of 0 to 111 and any other value to 0, e.g. 118 gives 0.
   */
  public static int flagValue() {int i = getFlag(); if (i == 0) return 111; return 0; }
  /**
   * Returns the same value as flagValue.
   */
  public static int initialState() { return flagValue(); }
  /**
   * Returns the raw flag, the same as getFlag.
   */
  public static int getState() { return getFlag(); }
}
