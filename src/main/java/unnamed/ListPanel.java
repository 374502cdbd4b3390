/*
 * Builds a raised-bevel panel with a header label, a scroll pane holding a vertically stacked list
 * container, and a footer with a combo box and a button. Every layout constraint and text comes
 * from the labels table, which the static initializer fills when the class loads, before any
 * constructor runs. Callers add rows through getListContainer and then call fitToSize to bound the
 * width. The static sharedText value is one for the whole class; NotificationPanel reads it when
 * choosing borders and icons.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ListPanel extends JPanel {

    private JButton actionButton;
    private JComboBox comboBox;
    private JPanel listContainer;
    private JPanel headerPanel;
    private JPanel footerPanel;
    private JScrollPane scrollPane;

    /**
     * One value for the class, not per panel. It is null at class load, and the static initializer
     * sets it to null again.
     */
    private static String sharedText = null;


    /**
     * Create the panel.
     */
    public ListPanel() {
        this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        // The layout constraints are empty; the column and row constraints are entries of the
        // labels table.
        this.setLayout(new MigLayout("", labels[1], labels[10]));

        headerPanel = new JPanel();
        headerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        this.add(headerPanel, labels[11]);

        scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The vertical bar is always shown, so the viewport width stays the same whether or not
        // the list overflows. The horizontal bar is never shown, so rows must fit the width.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        this.add(scrollPane, labels[8]);

        listContainer = new JPanel();
        scrollPane.setViewportView(listContainer);
        // BoxLayout along Y stacks the children top to bottom in the order they are added.
        listContainer.setLayout(new BoxLayout(listContainer, BoxLayout.Y_AXIS));

        footerPanel = new JPanel();
        this.add(footerPanel, labels[7]);
        footerPanel.setLayout(new MigLayout("", labels[4], labels[3]));

        comboBox = new JComboBox<>();
        footerPanel.add(comboBox, labels[6]);

        actionButton = new JButton(Messages.format(labels[5], new Object[0]));
        footerPanel.add(actionButton, labels[9]);

        JLabel headerLabel = new JLabel(labels[0]);
        headerLabel.setToolTipText(labels[2]);
        headerPanel.add(headerLabel);

    }

    /**
     * Fixes the panel's preferred and maximum size to the given size. It caps the scroll pane at
     * that width with unbounded height and caps the list at the viewport's current width, so the
     * result depends on a layout having already given the viewport a width. It returns this for
     * chaining.
     */
    public Component fitToSize(Dimension panelSize) {
        this.setPreferredSize(panelSize);
        this.setMaximumSize(panelSize);

        scrollPane.setMaximumSize(new Dimension((int) panelSize.getWidth(), Integer.MAX_VALUE));
        listContainer.setMaximumSize(
                new Dimension(scrollPane.getViewport().getWidth(), Integer.MAX_VALUE));

        listContainer.getPreferredSize();
        this.getPreferredSize();
        // Revalidate then repaint, so Swing lays the panel out again under the new maximum sizes
        // and redraws it.
        this.revalidate();
        this.repaint();

        return this;
    }

    public JButton getActionButton() {
        return actionButton;
    }

    public JComboBox<String> getComboBox() {
        return comboBox;
    }

    public JPanel getListContainer() {
        return listContainer;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public static void setSharedText(String sharedText) {
        ListPanel.sharedText = sharedText;
    }

    public static String getSharedText() {
        return sharedText;
    }

    /**
     * Twelve entries, filled by the static initializer below and indexed by the constructor.
     */
    private static final String labels[];
    // Decodes the string table: two data blocks, each split into length-prefixed segments.
    static {
        String[] decode = new String[12];
        int decodeIndex = 0;
        setSharedText(null);
        String data = "";
        int dataLength = data.length();
        // The first segment is 13 chars long. The length of each later segment is the char that
        // follows the previous segment.
        int segmentLength = 13;
        int position = -1;
        int keyByte = 23;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int rotPos = 0;
            do {
                int rotationKey;
                switch (rotPos % 7) {
                    case 0:
                        rotationKey = 27;
                        break;
                    case 1:
                        rotationKey = 12;
                        break;
                    case 2:
                        rotationKey = 19;
                        break;
                    case 3:
                        rotationKey = 114;
                        break;
                    case 4:
                        rotationKey = 118;
                        break;
                    case 5:
                        rotationKey = 86;
                        break;
                    default:
                        rotationKey = 22;
                }
                // Each char is XORed with keyByte ^ rotationKey, where rotationKey cycles through
                // seven values by index mod 7. For example, index 8 gives 8 % 7 = 1, so
                // rotationKey is 12 and the mask is 23 ^ 12 = 27.
                chars[rotPos] = (char) (chars[rotPos] ^ (keyByte ^ rotationKey));
                rotPos++;
            } while (rotPos < chars.length);
            decode[decodeIndex++] = new String(chars).intern();
            // Skips past the segment. The char found there is the next length, and the increment
            // at the top of the loop steps over it. For example, with a first segment at 0..12,
            // position becomes 13, 13 holds the next length, and reading resumes at 14.
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // When the first block is used up, the loop switches once to the second block, with
            // first length 10 and keyByte 122. When that block is used up too, the loop ends.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = 10;
            position = -1;
            keyByte = 122;
            lastBlock = true;
        }
        labels = decode;
    }

}
