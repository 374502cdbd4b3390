/*
 * Builds a bar of three toggle buttons inside an inner panel, using MigLayout for both panels.
 * Every layout constraint and label comes from a strings table that is decoded once at class load.
 * The static block fills the table in two decode calls, then takes TEXT_ONE, TEXT_TWO, TEXT_THREE
 * and defaultLabel from it. onChanged forwards to refresh, which has an empty body.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ToggleBarPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private JPanel togglePanel;
  public static final String TEXT_ONE;
  public static final String TEXT_TWO;
  public static final String TEXT_THREE;
  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;

  private static String defaultLabel;

  private JToggleButton toggleOne;
  private JToggleButton toggleTwo;
  private JToggleButton toggleThree;

  private static final String[] strings;

  static {
    String[] s = new String[14];
    // The first chunk is 10 characters long and uses key 99. The second call continues at count
    // with key 35 and fills the rest of the 14 slots.
    int count = decode(s, 0, "", 10, 99);
    decode(s, count, "", 13, 35);
    strings = s;
    // These constants index into strings, so they are assigned only after the table is complete.
    TEXT_ONE = strings[11];
    TEXT_TWO = strings[4];
    TEXT_THREE = strings[6];
    defaultLabel = strings[0];
  }

  /**
   * Create the bar panel with its three toggle buttons.
   * @param context
   * @param panel
   */
  public ToggleBarPanel(AppContext2 context, Container panel) {
    setBorder(null);
    // An exception here is logged, and construction stops at that step, so later buttons stay null
    // and are never added.
    try {
      togglePanel = new JPanel();
      setLayout(new MigLayout(strings[8], strings[3], strings[13]));
      // The preferred size is fixed at 99 by 168 pixels, whatever the MigLayout constraints
      // compute.
      setPreferredSize(new Dimension(99, 168));
      togglePanel.setLayout(new MigLayout(strings[9], strings[10], strings[1]));
      this.add(togglePanel, strings[2]);
      // All three buttons start with the same defaultLabel text.
      toggleOne = new JToggleButton(defaultLabel);
      togglePanel.add(toggleOne, strings[5]);
      toggleTwo = new JToggleButton(defaultLabel);
      togglePanel.add(toggleTwo, strings[12]);
      toggleThree = new JToggleButton(defaultLabel);
      togglePanel.add(toggleThree, strings[7]);
    } catch (Exception e) {
      Log.v.error(e);
    }
  }

  public void onChanged(Observable o, Object arg) {
    refresh();
  }

  public void refresh() {
  }

  // Decodes the length-prefixed chunks of data into out, starting at count;
  // returns the new count.
  private static int decode(String[] out, int count, String data, int length, int key) {
    int pos = -1;
    while (true) {
      pos++;
      // As in the first pass, pos skips the length character that comes before each chunk.
      char[] chars = data.substring(pos, pos + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0 -> mask = 112;
          case 1 -> mask = 60;
          case 2 -> mask = 30;
          case 3 -> mask = 16;
          case 4 -> mask = 49;
          case 5 -> mask = 36;
          default -> mask = 123;
        }
        // The mask cycles over seven values by i % 7 and is combined with the key, so the same
        // call applied twice gives back the input.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      out[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      length = data.charAt(pos);
    }
  }
}
