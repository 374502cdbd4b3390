package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Consumer;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InputDialog extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler {
  private String confirmText = null;
  JOptionPane optionPane;
  private boolean confirmed = false;
  JTextField textField;
  private JLabel label;
  private Consumer<InputDialog> check;

  
  public JOptionPane getOptionPane() {
    return optionPane;
  }

  
  
  public boolean isConfirmed() {
    return confirmed;
  }

  
  
  public String getInputText() {
    return textField.getText();
  }

  
  
  public InputDialog(Window parent, Component locationComponent, String description, String title, String diaTitle) {
    super(parent, Dialog.ModalityType.APPLICATION_MODAL);
    setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
    setResizable(false);
    setTitle(title);
    Dimension location = locationComponent != null ? locationComponent.getSize() : new Dimension(0, 0);
    if (location != null) {
      setLocationRelativeTo(locationComponent);
    }
    setBounds(location.width / 2, location.height / 2, 300, 170);
    
    JPanel p = new JPanel();
    p.setLayout(new MigLayout("", strings[0], strings[7]));
    label = new JLabel(diaTitle);
    p.add(label, strings[5]);
    
    textField = new JTextField(15);
    textField.setText(String.valueOf(description));
    textField.selectAll();
    p.add(textField, strings[2]);
    
    confirmText = Messages.get(strings[3], new Object[0]);
    Object[] options = { confirmText, Messages.get(strings[6], new Object[0]) };
    optionPane = new JOptionPane(p, 2, -1, new ImageIcon(new BufferedImage(1, 1, 2)), options, options[0]);
    
    setContentPane(optionPane);
    setDefaultCloseOperation(2);
    
    addWindowListener(new WindowHandler(this));
    addComponentListener(new ComponentResizeListener(this));
    optionPane.addPropertyChangeListener(this);
    if (parent != null) {
      setLocationRelativeTo(parent);
    }
  }

  
  
  /**
   * A dialog asking for a line of text under {@code message}; each confirmed text goes to {@code check}, which closes
   * the dialog ({@link #dispose()}) when it takes it, else shows why it does not ({@link #setMessage}).
   */
  public InputDialog(String title, String message, Consumer<InputDialog> check) {
    this(null, null, "", title, message);
    this.check = check;
  }

  /**
   * Shows the dialog over {@code owner}: the text taken, or null when it was cancelled. A confirmed text goes to the
   * check; while the check leaves the dialog open, the dialog shows again with the check's message.
   */
  public String show(Component owner) {
    setLocationRelativeTo(owner);
    setVisible(true);
    while (confirmed && check != null) {
      check.accept(this);
      if (!isDisplayable()) {
        break;
      }
      confirmed = false;
      optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
      setVisible(true);
    }
    return confirmed ? getInputText() : null;
  }

  public String getText() {
    return getInputText();
  }

  /** Shows {@code message} above the text field. */
  public void setMessage(String message) {
    label.setText(message);
  }

  @Override
  public void actionPerformed(ActionEvent e) {}

  
  
  @Override
  public void propertyChange(PropertyChangeEvent event) {
    String propertyName = event.getPropertyName();
    if ((isVisible()) && (event.getSource() == this.optionPane) && ((strings[1]
        .equals(propertyName)) || (strings[4].equals(propertyName)))) {
      Object value = this.optionPane.getValue();
      if ((value instanceof String) && (this.confirmText.equals((String)value))) {
        this.confirmed = true;
      }
      App.getInstance().unregisterWindow(this);
      setVisible(false);
    }
  }

  
  
  @Override
  public void setVisible(boolean b) {
    boolean skipRegistration = ProgressDialog.initialState() != 0;
    if (b) {
      App.getInstance().registerWindow(this);
      if (skipRegistration) {
        App.getInstance().unregisterWindow(this);
      }
    } else {
      App.getInstance().unregisterWindow(this);
    }
    super.setVisible(b);
  }

  
  
  @Override
  public boolean handleKey(KeyEvent e) { return true; }
  
  private static final String[] strings;

  // Two length-prefixed blobs; each character is XOR-ed with the blob's key and a repeating 7-entry mask
  static {
    int[] mask = { 94, 50, 101, 50, 57, 8, 124 };
    String[] decoded = new String[8];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '\u0007';
    int key = 3;
    boolean secondBlob = false;
    int pos = -1;
    while (true) {
      pos++;
      char[] data = blob.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        data[j] = (char) (data[j] ^ (key ^ mask[j % 7]));
        j++;
      } while (j < data.length);
      decoded[count++] = new String(data).intern();
      if ((pos += segmentLength) < blobLength) {
        segmentLength = blob.charAt(pos);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0014';
      key = 47;
      secondBlob = true;
      pos = -1;
    }
    strings = decoded;
  }
}
