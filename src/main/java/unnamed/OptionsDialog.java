/*
 * Builds a modal options dialog with four labelled checkboxes, two mutually exclusive radio
 * buttons and OK/Cancel buttons, all of whose texts and layout constraints come from the TEXTS
 * table that the static initializer fills. Callers construct it, call showDialog, which blocks
 * until OK or Cancel hides the window, and then read isChecked, getCheckedKeys and
 * isFirstRadioSelected. The OK and Cancel handlers set the shared result field before hiding, so
 * the value showDialog returns reflects the last button pressed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog
{
    private final JPanel contentPanel = new JPanel();
    private JCheckBox firstCheckBox;
    private JCheckBox secondCheckBox;
    private JCheckBox thirdCheckBox;
    private JCheckBox fourthCheckBox;
    private JRadioButton firstRadioButton;
    private JRadioButton secondRadioButton;

    /**
     * Starts as CANCEL_OPTION and is never reset in showDialog, so closing the window by its frame
     * on a later showing returns whatever the previous button press stored.
     */
    private int result = JOptionPane.CANCEL_OPTION;
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private static final String[] TEXTS;

    /**
     * Fills TEXTS from two blocks in order; the second call starts at the count returned by the
     * first, so its entries follow straight after the first block's.
     */
    static
    {
        String[] texts = new String[35];
        int count = decode("", '6', 58, texts, 0);
        decode("", '\b', 91, texts, count);
        TEXTS = texts;
    }

    /**
     * Decodes the length-prefixed chunks of an encoded block into the target array,
     * starting at the given index, and returns the index after the last stored text.
     */
    private static int decode(String encoded, char firstLength, int key, String[] target, int start)
    {
        // The first chunk's length comes from firstLength; each later chunk's length is the single
        // char stored right after the previous chunk, which is why position is advanced once more
        // after reading it.
        int count = start;
        int position = 0;
        int chunkLength = firstLength;
        while (true)
        {
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                // Each char is combined with the key and a mask value that repeats every seven
                // positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            }
            while (index < chars.length);
            // Stops once the position reaches the end of the input, returning the next free index
            // in target.
            target[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encoded.length())
                return count;
            chunkLength = encoded.charAt(position);
            position++;
        }
    }

    /**
     * Returns one of seven fixed values chosen by index modulo 7, so index 9 gets the same value
     * as index 2.
     */
    private static int mask(int index)
    {
        switch (index % 7)
        {
            case 0:
                return 20;
            case 1:
                return 54;
            case 2:
                return 123;
            case 3:
                return 6;
            case 4:
                return 106;
            case 5:
                return 108;
            default:
                return 97;
        }
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args)
    {
        try
        {
            OptionsDialog dialog = new OptionsDialog(null);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        }
        catch (Exception e)
        {
            // Any exception while building or showing the standalone dialog is logged rather than
            // rethrown.
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Compares the key against four table entries and returns the matching checkbox's state; any
     * other key gives false.
     */
    public boolean isChecked(String key)
    {
        if (key.equals(TEXTS[19]))
            return secondCheckBox.isSelected();
        if (key.equals(TEXTS[24]))
            return thirdCheckBox.isSelected();
        if (key.equals(TEXTS[4]))
            return fourthCheckBox.isSelected();
        if (key.equals(TEXTS[28]))
            return firstCheckBox.isSelected();
        return false;
    }

    /**
     * Each of the four isChecked queries adds one paired table entry when it returns true, so the
     * list keeps this fixed order and is empty when none match.
     */
    public List<String> getCheckedKeys()
    {
        List<String> returnValue = new ArrayList<String>();
        if (isChecked(TEXTS[16]))
            returnValue.add(TEXTS[28]);
        if (isChecked(TEXTS[13]))
            returnValue.add(TEXTS[19]);
        if (isChecked(TEXTS[9]))
            returnValue.add(TEXTS[24]);
        if (isChecked(TEXTS[23]))
            returnValue.add(TEXTS[4]);
        return returnValue;
    }

    public boolean isFirstRadioSelected()
    {
        return firstRadioButton.isSelected();
    }

    /**
     * Create the dialog.
     */
    public OptionsDialog (Window parent)
    {
        // Application-modal, so setVisible(true) in showDialog blocks until confirm or cancel
        // hides the dialog.
        super (parent, ModalityType.APPLICATION_MODAL);
        this.setLocationRelativeTo(parent);
        this.setTitle(Messages.mes(TEXTS[2], new Object[0]));
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, TEXTS[8]);
        contentPanel.setLayout(new MigLayout("", TEXTS[15], TEXTS[27]));

        {
            JPanel panel = new JPanel();
            panel.setBorder(new TitledBorder(null, new Messages(TEXTS[32]).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
            contentPanel.add(panel, TEXTS[22]);
            panel.setLayout(new MigLayout("", TEXTS[17], TEXTS[3]));
            {
                firstCheckBox = new JCheckBox(new Messages(TEXTS[0]).toString());
                panel.add(firstCheckBox, TEXTS[7]);
            }
            {
                secondCheckBox = new JCheckBox(new Messages(TEXTS[18]).toString());
                panel.add(secondCheckBox, TEXTS[33]);
            }
            {
                thirdCheckBox = new JCheckBox(new Messages(TEXTS[11]).toString());
                panel.add(thirdCheckBox, TEXTS[31]);
            }
            {
                fourthCheckBox = new JCheckBox(new Messages(TEXTS[6]).toString());
                panel.add(fourthCheckBox, TEXTS[31]);
            }
        }
        {
            JPanel panel = new JPanel();
            contentPanel.add(panel, TEXTS[25]);
            panel.setLayout(new MigLayout("", TEXTS[30], TEXTS[26]));
            {
                firstRadioButton = new JRadioButton(new Messages(TEXTS[20]).toString());
                // Adding both buttons to the same ButtonGroup lets at most one be selected at a
                // time.
                buttonGroup.add(firstRadioButton);
                panel.add(firstRadioButton, TEXTS[34]);
            }
            {
                secondRadioButton = new JRadioButton(new Messages(TEXTS[29]).toString());
                buttonGroup.add(secondRadioButton);
                panel.add(secondRadioButton, TEXTS[10]);
            }
            // Selecting the first button up front means isFirstRadioSelected returns true unless
            // the user picks the second.
            firstRadioButton.setSelected (true);
        }
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, TEXTS[21]);
            {
                JButton okButton = new JButton(TEXTS[5]);
                okButton.addActionListener(actionEvent -> confirm());
                okButton.setActionCommand(TEXTS[14]);
                buttonPane.add(okButton);
                // Pressing Enter in the dialog triggers OK and thus confirm.
                getRootPane().setDefaultButton(okButton);
            }
            {
                JButton cancelButton = new JButton(TEXTS[1]);
                cancelButton.addActionListener(actionEvent -> cancel());
                cancelButton.setActionCommand(TEXTS[12]);
                buttonPane.add(cancelButton);
            }
        }
        pack();
    }

    public int showDialog(Component parent)
    {
        setLocationRelativeTo(parent);
        // Returns only after the modal dialog is hidden, so result holds the choice just made.
        setVisible(true);
        return result;
    }

    public void confirm()
    {
        result = JOptionPane.OK_OPTION;
        // Hides instead of disposing, so the component states stay readable and the dialog can be
        // shown again.
        this.setVisible(false);
    }

    public void cancel()
    {
        result = JOptionPane.CANCEL_OPTION;
        this.setVisible(false);
    }
}
