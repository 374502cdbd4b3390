/*
 * Undecorated, non-resizable, modeless popup that wraps one UnitInputPanel in a black matte border
 * and can be placed just under another component. It does not grab focus when shown, and a
 * window-close request does nothing. Showing and hiding register it with or unregister it from
 * AppContext2's cache registry. The panel's text comes from a string decoded once when the class
 * loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class ShadowPopupDialog extends JDialog implements KeyHandler {

  private static final long serialVersionUID = 1L;

  private JPanel contentPanel;
  private UnitInputPanel innerPanel;
  private boolean visibleFlag = false;

  private static final String encodedText;

  static {
    // Each char is XORed with 90 ^ a key picked by its index mod 7 to produce the panel text.
    String text = "";
    char[] chars = text.toCharArray();
    int i = 0;
    do {
      char value;
      switch (i % 7) {
        case 0:
          value = 21;
          break;
        case 1:
          value = 51;
          break;
        case 2:
          value = 49;
          break;
        case 3:
          value = 6;
          break;
        case 4:
          value = 65;
          break;
        case 5:
          value = 38;
          break;
        default:
          value = 78;
          break;
      }
      chars[i] = (char) (chars[i] ^ (value ^ 90));
      i++;
    } while (i < chars.length);
    encodedText = new String(chars).intern();
  }

  public ShadowPopupDialog(AppContext2 handler, Kind kind) {
    super(handler.getFrame(), ModalityType.MODELESS);

    setAutoRequestFocus(false);
    setType(Type.POPUP);
    setUndecorated(true);
    setResizable(false);

    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    contentPanel = new JPanel();
    // The border is 1 pixel on top and 2 pixels on the left, bottom and right.
    contentPanel.setBorder(new MatteBorder(1, 2, 2, 2, new Color(0, 0, 0)));

    contentPanel.setLayout(new BorderLayout(0, 0));

    innerPanel = new UnitInputPanel(handler, encodedText, 0, 1, kind);
    innerPanel.setBorder(new EmptyBorder(2, 2, 2, 2));

    contentPanel.add(innerPanel);

    setContentPane(contentPanel);
    pack();
  }

  /**
   * Puts the popup's top-left corner at the component's left screen edge, 2 pixels below its
   * bottom. A 20-pixel-tall field at screen y=100 puts the popup at y=122. The component must be
   * showing, as getLocationOnScreen requires. This does not make the popup visible.
   */
  public void showBelow(Component component) {
    Point screen = component.getLocationOnScreen();
    int ofy = 2;
    Dimension dimension = component.getSize();

    setLocation(new Point(screen.x, (int) (screen.y + dimension.getHeight() + ofy)));

    pack();
  }

  @Override
  public void setVisible(boolean b) {
    // Showing registers with the cache registry, but a nonzero ProgressDialog flag undoes it at
    // once; hiding always unregisters.
    int i = ProgressDialog.getFlag();
    if (b) {
      AppContext2.getCacheRegistry().register(this);
      if (i != 0) {
        AppContext2.getCacheRegistry().unregister(this);
      }
    } else {
      AppContext2.getCacheRegistry().unregister(this);
    }
    super.setVisible(b);
  }

  @Override
  public boolean handleKey(KeyEvent e) {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ESCAPE:
      case KeyEvent.VK_Q:
      case KeyEvent.VK_W:
      case KeyEvent.VK_DELETE:
        return false;
    }

    return true;
  }
}
