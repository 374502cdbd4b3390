package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class LogDialog extends JDialog {

    private JPanel contentPanel;
    public JTextPane logPane;

    public Style defaultStyle;
    public Style monoStyle;
    public Style errorStyle;

    /**
     * Create the dialog.
     */
    public LogDialog(Window parent) {
        super(parent, ModalityType.MODELESS);
        setType(Type.POPUP);

        setTitle(strings[10]);
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setBounds(100, 100, 450, 300);
        this.contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);

        contentPanel.setLayout(new MigLayout(strings[2], strings[1],
                strings[3]));

        JPanel panel = new JPanel();
        contentPanel.add(panel, strings[14]);
        panel.setLayout(new MigLayout(strings[8], strings[6],
                strings[6]));

        this.logPane = new JTextPane();
        panel.add(logPane, strings[9]);

        JPanel panel_1 = new JPanel();
        contentPanel.add(panel_1, strings[12]);
        panel_1.setLayout(new MigLayout("", strings[0], strings[11]));

        JButton okButton = new JButton(strings[5]);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        panel_1.add(okButton, strings[7]);

        this.defaultStyle = logPane.getStyle(strings[17]);
        this.monoStyle = logPane.addStyle(strings[4], defaultStyle);
        StyleConstants.setFontFamily(monoStyle, strings[16]);

        this.errorStyle = logPane.addStyle(strings[15], monoStyle);
        StyleConstants.setForeground(errorStyle, Color.RED);
    }

    public void append(String text) {
        System.out.println(text);
        try {
            Document doc = this.logPane.getDocument();
            this.logPane.setCaretPosition(doc.getLength());
            this.logPane.replaceSelection(text);
            Rectangle rect = this.logPane.modelToView(doc.getLength());
            if (rect != null) {
                this.logPane.scrollRectToVisible(rect);
            }
        } catch (BadLocationException e) {
            System.out.println(strings[13] + e);
        }
    }

    public void clear() {
        this.logPane.setText("");
    }

    private final static String[] strings;

    static {
        String[] decoded = new String[18];
        int count = unpack("", '\u000e', 91, decoded, 0);
        unpack("", '\r', 31, decoded, count);
        strings = decoded;
    }

    /**
     * Unpacks length-prefixed, XOR-encoded entries of {@code packed} into
     * {@code out}, starting at index {@code count}. Returns the next free index.
     */
    private static int unpack(String packed, int firstLength, int salt,
            String[] out, int count) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ (salt ^ keyAt(k)));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int keyAt(int index) {
        switch (index % 7) {
        case 0:
            return 82;
        case 1:
            return 73;
        case 2:
            return 49;
        case 3:
            return 71;
        case 4:
            return 107;
        case 5:
            return 23;
        default:
            return 121;
        }
    }
}
