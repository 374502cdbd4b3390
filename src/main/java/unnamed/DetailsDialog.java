/*
 * Shows a modal dialog with a message area, a close button and a button that shows or hides a
 * scrollable details area, and can append the details text to a file. The constructor builds every
 * component, binds Escape and Enter to hiding the dialog, and starts with the details hidden. The
 * details button then shows or hides the scroll pane and resizes the window by changing its
 * minimum size and repacking. The static block fills the string table and the size constants that
 * the constructor and the button handler read.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class DetailsDialog extends JDialog {
    /**
     * Set at the end of the static block; defaultSize and collapsedSize are both 350x100, so
     * collapsing returns the window to its starting minimum.
     */
    public static final Dimension defaultSize;
    public static final Dimension expandedSize;
    public static final Dimension collapsedSize;
    public static final Dimension maxSize;
    public static final Dimension compactSize;
    private JScrollPane detailsScrollPane;
    private JTextArea detailsArea;
    /**
     * Hides the dialog without disposing it; the Escape binding uses it.
     */
    ActionListener closeAction;
    private static final String[] strings;

    public void scrollToTop() {
        // Moving the caret to offset 0 makes the scroll pane show the start of the details text.
        this.detailsArea.setCaretPosition(0);
    }

    public void saveToFile(String title) {
        // The file goes into the parent directory of the path that DirectoryPaths holds.
        Path directory = DirectoryPaths.getInstance().getFilePath().getParent();
        ProgressDialog.initialState();
        Date date = new Date();
        // The name joins the title, the current time formatted with a pattern from the string
        // table, and the extension of ReportExporter.QUANTITY_MM.
        String filename = title + "" + new SimpleDateFormat(strings[8]).format(date).replace("", "").replace("", "")
                + ReportExporter.QUANTITY_MM.getExtension();
        // FileWriter is opened in append mode, so saving again to the same name adds to the file;
        // try-with-resources closes the writer on every path.
        try (PrintWriter printWriter = new PrintWriter(new FileWriter(directory.resolve(filename).toFile(), true));){
            printWriter.println(this.detailsArea.getText());
            printWriter.flush();
        }
        catch (IOException e) {
            Log.logger.error(strings[5] + e.getMessage());
            Log.logger.error(Log.stackTrace(e));
        }
    }

    public DetailsDialog(String text, String message, String details, Window parentFrame) {
        super(parentFrame, Dialog.ModalityType.APPLICATION_MODAL);
        // Read once here; the message and details text below are kept only when this is nonzero.
        int state = ProgressDialog.getState();
        this.closeAction = ev -> this.setVisible(false);
        if (parentFrame != null) {
            this.setLocationRelativeTo(parentFrame);
        }
        // Key code 27 is Escape and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape hides the
        // dialog whichever child has focus.
        KeyStroke escapeKey = KeyStroke.getKeyStroke(27, 0);
        this.getRootPane().registerKeyboardAction(this.closeAction, escapeKey, 2);
        this.setMinimumSize(defaultSize);
        this.setTitle(text);
        JTextArea messageArea = new JTextArea();
        messageArea.setEditable(false);
        // A null message and a zero state both leave the area empty.
        if (message != null) {
            messageArea.setText(message);
            if (state == 0) {
                messageArea.setText("");
            }
        } else {
            messageArea.setText("");
        }
        JButton closeButton = new JButton(strings[2]);
        JButton detailsbutton = new JButton(strings[1]);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        buttonPanel.add(detailsbutton);
        JPanel contentpane = new JPanel();
        contentpane.setLayout(new BorderLayout());
        contentpane.add(messageArea, strings[7]);
        contentpane.add(buttonPanel, strings[4]);
        this.getContentPane().add(contentpane, strings[6]);
        this.detailsScrollPane = new JScrollPane();
        this.getContentPane().add(this.detailsScrollPane, strings[12]);
        this.detailsArea = new JTextArea();
        this.detailsArea.setEditable(false);
        if (details != null) {
            this.detailsArea.setText(details);
            if (state == 0) {
                this.detailsArea.setText("");
            }
        } else {
            this.detailsArea.setText("");
        }
        this.detailsScrollPane.setViewportView(this.detailsArea);
        // Details start hidden, so the first click of the details button takes the show branch.
        this.detailsScrollPane.setVisible(false);
        closeButton.addActionListener(ev -> this.setVisible(false));
        // Key code 10 is Enter; it runs the close button's own click rather than calling
        // setVisible directly.
        buttonPanel.registerKeyboardAction(ev -> closeButton.doClick(), KeyStroke.getKeyStroke(10, 0), 2);
        detailsbutton.addActionListener(ev -> {
            int number = ProgressDialog.initialState();
            // In the labeled block, breaking out after the hide steps skips the show steps; both
            // paths then reach the repack below.
            toggle: {
                if (this.detailsScrollPane.isVisible()) {
                    this.detailsScrollPane.setVisible(false);
                    detailsbutton.setText(strings[11]);
                    this.setMinimumSize(collapsedSize);
                    if (number == 0) break toggle;
                }
                this.detailsScrollPane.setVisible(true);
                detailsbutton.setText(strings[10]);
                this.setMinimumSize(expandedSize);
                this.setMaximumSize(maxSize);
            }
            // revalidate, repaint and pack run after the size changes so the window takes on the
            // new minimum size.
            this.setPreferredSize(compactSize);
            this.revalidate();
            this.repaint();
            this.pack();
        });
        this.scrollToTop();
    }

    public static void main(String[] basePackage) {
        // Builds a dialog with no parent, so setLocationRelativeTo is skipped, and shows it using
        // entries from the string table.
        DetailsDialog dp = new DetailsDialog(strings[3], strings[9], strings[0], null);
        dp.setVisible(true);
    }

    static {
        // Decodes the string table from two encoded blobs
        String[] decoded = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '\u02a8';
        int pos = -1;
        int key = 72;
        boolean lastBlob = false;
        // Each pass XORs one segment char by char with key ^ mask, where the mask repeats every 7
        // chars, and stores the interned result; a second blob with its own key and first length
        // follows the first.
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 49;
                        break;
                    }
                    case 1: {
                        mask = 67;
                        break;
                    }
                    case 2: {
                        mask = 58;
                        break;
                    }
                    case 3: {
                        mask = 12;
                        break;
                    }
                    case 4: {
                        mask = 3;
                        break;
                    }
                    case 5: {
                        mask = 23;
                        break;
                    }
                    default: {
                        mask = 36;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < blobLength) {
                // The char that follows a segment gives the length of the next segment.
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            segmentLength = '\t';
            pos = -1;
            key = 81;
            lastBlob = true;
        }
        strings = decoded;
        defaultSize = new Dimension(350, 100);
        expandedSize = new Dimension(350, 250);
        collapsedSize = new Dimension(350, 100);
        maxSize = new Dimension(800, 600);
        compactSize = new Dimension(350, 80);
    }
}
