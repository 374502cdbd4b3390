/*
 * Swing action that guards item creation: if the controller has no primary or no secondary entries
 * it shows an information dialog, otherwise it opens a NewItemDialog, registers it with the
 * controller and repaints the frame. All texts come from the messages table built by the static
 * initializer.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class CreateItemAction extends AbstractAction {
  final MainWindow4 frame;
  private static final String[] messages;

  CreateItemAction(final MainWindow4 frame1, final String aName) {
    super(aName);
    this.frame = frame1;
  }

  @Override
  public void actionPerformed(final ActionEvent anEvent) {
    if (this.frame.controller.getPrimaryEntries().size() == 0 || this.frame.controller.getSecondaryEntries().size() == 0) {
      final JOptionPane optionPane1 = new JOptionPane();
      String message = "";
      // The two checks are independent, so with both lists empty both notices are joined into one
      // message.
      if (this.frame.controller.getPrimaryEntries().size() == 0) {
        message += CreateItemAction.messages[3];
      }
      if (this.frame.controller.getSecondaryEntries().size() == 0) {
        message += CreateItemAction.messages[2];
      }
      // Type code 1 is JOptionPane.INFORMATION_MESSAGE.
      JOptionPane.showMessageDialog(this.frame, message, CreateItemAction.messages[1], 1);
    }
    else {
      final NewItemDialog dialog = new NewItemDialog(CreateItemAction.messages[0], this.frame, null);
      this.frame.controller.register(dialog);
      dialog.setVisible(true);
      dialog.pack();
      this.frame.repaint();
    }
  }

  // Decodes the string table, which is stored in two encoded parts.
  static {
    final String[] strings = new String[4];
    int count = 0;
    String s = "";
    int length = s.length();
    int chunk = 17;
    int pos = -1;
    int key = 100;
    boolean lastPart = false;
    while (true) {
      ++pos;
      // Each segment runs from pos to pos+chunk. Every char is XORed with key and a mask that
      // cycles through seven values by index, and the char after a segment sets the next segment's
      // length.
      final char[] chars = s.substring(pos, pos + chunk).toCharArray();
      int k = 0;
      do {
        chars[k] ^= (char) (key ^ (k % 7 == 0 ? 120 : k % 7 == 1 ? 37 : k % 7 == 2 ? 78 : k % 7 == 3 ? 40 : k % 7 == 4 ? 125 : k % 7 == 5 ? 1 : 50));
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
      chunk = 79;
      pos = -1;
      key = 46;
      lastPart = true;
    }
    messages = strings;
  }
}
