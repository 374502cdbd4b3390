/*
 * Shows a modal dialog in which the user picks one caption from a titled group of radio buttons,
 * then reports whether the choice was confirmed and which button was chosen. The constructor puts
 * the buttons in a shared ButtonGroup inside a JOptionPane. propertyChange watches that pane and,
 * on either of two property names, records confirmation and hides the dialog. Because the dialog
 * is application-modal, callers show it, are blocked until it hides, and only then read
 * isConfirmed and getSelectedIndex. While visible it is registered with the application's key
 * handlers, and its button and property texts come from a table filled in the static block.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

public class OptionDialog
        extends JDialog
        implements ActionListener,
        PropertyChangeListener,
        KeyHandler {

  /**
   * Set in the static block from the string table; it becomes the first dialog button and the
   * pane's initial value.
   */
  private final static String okOption;
  private final static String cancelOption;

  JOptionPane optionPane;

  /**
   * Becomes true only when propertyChange sees the pane's value equal to the confirming entry of
   * the string table. It is never reset, so an instance keeps reporting the first confirmation.
   */
  private boolean confirmed = false;

  /**
   * Built per instance after the static block has run, so okOption is already assigned; the order
   * here is the button order in the pane.
   */
  private Object[] options = new Object[]{okOption, strings[2]}; // dialog buttons
  private ButtonGroup buttonGroup = new ButtonGroup();
  private JRadioButtonMenuItem[] radioButtons = null;

  public JOptionPane getOptionPane() {
    return optionPane;
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public int getSelectedIndex() {
    // with the flag cleared the first element is read without a check
    boolean skipCheck = ProgressDialog.getFlag() == 0;
    int i = 0;

    // When the flag is nonzero, as ProgressDialog's static block sets it, this is a plain
    // hasMoreElements walk. It returns the position of the first selected button in the order the
    // constructor added them, e.g. 2 when the third caption is picked.
    for (Enumeration en = buttonGroup.getElements(); skipCheck || en.hasMoreElements(); i++) {
      skipCheck = false;
      AbstractButton button = (AbstractButton) en.nextElement();

      if (button.isSelected()) {
        return i;
      }
    }

    return -1;
  }

  public OptionDialog(java.awt.Window owner,
                      java.awt.Component parent,
                      String title,
                      String group,
                      String[] radioButtonCaptions,
                      int selected) {
    // Application modality makes setVisible(true) block the caller until propertyChange hides the
    // dialog, so main can read the result right after.
    super(owner, ModalityType.APPLICATION_MODAL);

    int check = ProgressDialog.flagValue();

    setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);

    setResizable(false);

    this.setTitle(title);

    // Without a parent the size falls back to 0 by 0, so the bounds below start at the screen
    // origin.
    java.awt.Dimension d = (parent != null
            ? parent.getSize()
            : new java.awt.Dimension(0,
                                     0));

    if (d != null) {
      setLocationRelativeTo(parent);
    }

    // Puts the corner at half the parent's size, e.g. an 800 by 600 parent gives (400, 300), with
    // a fixed 300 by 300 size; this replaces the location set just above.
    setBounds(d.width / 2, d.height / 2, 300, 300);

    // radio button group

    JPanel cp = new JPanel(new GridLayout(0, 1));
    cp.setBorder(BorderFactory.createTitledBorder(group));

    // a set flag value skips the first bounds check
    boolean skipCheck = check != 0;
    // Each button goes into both the panel and the group, so selecting one deselects the others.
    for (int i = 0; skipCheck || i < radioButtonCaptions.length; i++) {
      skipCheck = false;
      JRadioButton rb = new JRadioButton(radioButtonCaptions[i]);
      cp.add(rb);
      buttonGroup.add(rb);

      // A selected value outside 0..length-1 leaves every button unselected, and getSelectedIndex
      // returns -1 until the user picks one.
      if (i == selected) {
        rb.setSelected(true);
      }
    }

    // A new ARGB image is fully transparent, so this 1 by 1 icon replaces the warning icon that
    // the message type would otherwise show with an invisible one.
    BufferedImage img = new BufferedImage(1,
                                          1,
                                          BufferedImage.TYPE_INT_ARGB);
    // The options array supplies the buttons in place of DEFAULT_OPTION's set, and options[0] is
    // the initial choice; clicking a button sets the pane's value, which propertyChange reads.
    optionPane = new JOptionPane(new JScrollPane(cp),
                                 JOptionPane.WARNING_MESSAGE,
                                 JOptionPane.DEFAULT_OPTION,
                                 new ImageIcon(img),
                                 options,
                                 options[0]);

    setContentPane(optionPane);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    addWindowListener(new WindowHandler(this));

    addComponentListener(new ComponentHandler(this));

    optionPane.addPropertyChangeListener(this);

    // When an owner is given, this final call recentres the dialog on it and replaces the
    // setBounds location.
    if (owner != null) {
      setLocationRelativeTo(owner);
    }
  }

  @Override
  public void actionPerformed(java.awt.event.ActionEvent e) {
  }

  @Override
  public void propertyChange(java.beans.PropertyChangeEvent e) {
    String prop = e.getPropertyName();

    // Events are ignored while the dialog is hidden or when they come from another component, so
    // changes made during construction do not close it.
    if (isVisible() && e.getSource() == optionPane) {

      // Either of these two property changes ends the dialog. confirmed is set only when the value
      // is a String equal to the confirming table entry, so closing by any other button leaves it
      // false.
      if (strings[0].equals(prop) || strings[7].equals(prop)) {
        Object value = optionPane.getValue();

        if (value instanceof String) {
          if (strings[4].equals((String) value)) {
            confirmed = true;
          }
        }

        // The null check covers a missing handler registry; setVisible(false) below unregisters as
        // well.
        if (AppContext.getKeyHandlers() != null) {
          AppContext.getKeyHandlers().unregister(this);
        }

        this.setVisible(false);
      }
    }
  }

  @Override
  public boolean handleKey(KeyEvent e) {
    // Reports the key as handled only while the dialog is showing.
    return isVisible();
  }

  @Override
  public void setVisible(boolean visible) {
    // Registration follows visibility, so the dialog takes part in key handling only while it is
    // shown.
    if (visible && AppContext.getKeyHandlers() != null) {
      AppContext.getKeyHandlers().register(this);
    }

    if (!visible && AppContext.getKeyHandlers() != null) {
      AppContext.getKeyHandlers().unregister(this);
    }

    super.setVisible(visible);
  }

  public static void main(String[] args) {

    String title = strings[11];
    String message = strings[12];
    String[] items = new String[]{strings[5],
            strings[1],
            strings[10],
            strings[9]};

    OptionDialog od = new OptionDialog(null,
                                       null,
                                       title,
                                       message,
                                       items,
                                       0);

    // Blocks here until the dialog is hidden, because of application modality.
    od.setVisible(true);

    if (!od.isConfirmed()) {
      return;
    }

    int selected = od.getSelectedIndex();

    // Prints a table prefix followed by the index, e.g. a line ending in 0 when the first caption
    // was chosen.
    System.out.println(strings[3] + selected);

  }

  private static final String[] strings;

  static {
    // Thirteen slots: the first unpack fills from index 0 and returns how many entries it wrote,
    // and the second continues from there.
    String[] table = new String[13];
    int count = unpack("", (char) 5, 58, table, 0);
    unpack("", (char) 10, 75, table, count);
    strings = table;
    cancelOption = strings[6];
    okOption = strings[8];
  }

  // xors each char with the key and a rotating seven-entry table
  private static final String decode(String s, int key) {
    // The extra constant depends on the position modulo 7, so index 8 uses case 1 just like index
    // 1. Interning makes the result the same instance as any equal interned string.
    char[] a = s.toCharArray();
    for (int i = 0; i < a.length; i++) {
      int c = a[i] ^ key;
      switch (i % 7) {
        case 0: c ^= 0x0e; break;
        case 1: c ^= 0x4b; break;
        case 2: c ^= 0x19; break;
        case 3: c ^= 0x29; break;
        case 4: c ^= 0x17; break;
        case 5: c ^= 0x64; break;
        default: c ^= 0x5b; break;
      }
      a[i] = (char) c;
    }
    return new String(a).intern();
  }

  // reads length-prefixed segments from blob, decoding each into table from count on
  private static int unpack(String blob, char first, int key, String[] table, int count) {
    // The first segment's length comes from first. After each segment, the char at the next
    // position holds the following segment's length, and pos++ steps past it. E.g. with first 5
    // the entry is chars 0–4, char 5 gives n, and the next entry is chars 6 to 5+n. Returns the
    // next free table index.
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
}
