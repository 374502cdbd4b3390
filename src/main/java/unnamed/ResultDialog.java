package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class ResultDialog implements Supplier<JFrame> {

    final JFrame frame;
    private JPanel contentPanel;
    private JLabel statusLabel;
    private JLabel pathLabel;

    public ResultDialog(Component parent, Report report) {
        frame = new JFrame(strings[9] + report.getFindingCount() + strings[8]);
        contentPanel = new JPanel();
        frame.setContentPane(contentPanel);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setLayout(new MigLayout("", strings[16], strings[11]));

        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final Dimension screenSize = toolkit.getScreenSize();

        {
            JPanel controls = new JPanel();
            controls.setLayout(new MigLayout("", strings[6], strings[1]));
            contentPanel.add(controls, strings[10]);

            statusLabel = new JLabel(strings[5]);
            controls.add(statusLabel, strings[12]);

            pathLabel = new JLabel(strings[13] + report.getPath().getFileName() + strings[3]);
            pathLabel.setToolTipText(report.getPath().toString());
            controls.add(pathLabel, strings[2]);
            pathLabel.addMouseListener(new PathClickListener(this, report));
        }

        JPanel list = new JPanel();
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        JScrollBar vertScrollBar = scrollPane.getVerticalScrollBar();
        int orig = vertScrollBar.getUnitIncrement();
        vertScrollBar.setUnitIncrement(orig * 10);

        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        int num = report.getFindingCount();

        setMessage(strings[0] + num);
        addCategories(report.getFindingSource(), list);
        list.add(Box.createVerticalGlue());
        contentPanel.add(scrollPane, strings[7]);
        JLabel explanatory = new JLabel(strings[15]);
        explanatory.setHorizontalAlignment(JLabel.CENTER);
        scrollPane.setColumnHeaderView(explanatory);

        JPanel buttons = new JPanel();
        contentPanel.add(buttons, strings[17]);
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        buttons.add(Box.createHorizontalGlue());
        JButton okButton = new JButton(Messages.get(strings[4], new Object[0]));
        okButton.addActionListener(e -> {
            frame.setVisible(false);
        });
        buttons.add(okButton);

        frame.pack();
        frame.setLocationRelativeTo(parent);
        frame.setSize(new Dimension(screenSize.width / 3, screenSize.height * 2 / 3));
    }

    public void show() {
        frame.setVisible(true);
        frame.toFront();
        frame.repaint();
        frame.requestFocus();
    }

    private void addCategories(FindingSource finds, JPanel list) {
        Category[] categories = Category.values();
        for (Category category : categories) {
            if (finds == null) {
                Log.LOGGER.error(strings[14]);
                return;
            }
            List<Finding> entries = finds.getFindings(category);
            List<Finding> shown = new ArrayList<>();
            int count = 0;
            for (Finding entry : entries) {
                if (!entry.isHidden()) {
                    count++;
                    shown.add(entry);
                }
            }
            if (count != 0) {
                addGroup(list, category, count, shown);
            }
        }
    }

    private void addGroup(JPanel list, Category category, int count, List<Finding> shown) {
        FindingRow row = new FindingRow(category);
        StringBuilder text = new StringBuilder();
        String previous = "";
        List<Integer> lines = new ArrayList<>();
        text.append(FindingRow.formatCount(count));
        for (Finding finds : shown) {
            if (Strings.isNotEmpty(previous) && !previous.equals(finds.getKey())) {
                if (Strings.isNotEmpty(previous)) {
                    text.append(FindingRow.formatKey(previous));
                    text.append(FindingRow.formatLines(lines));
                }
                lines.clear();
            }
            lines.add(finds.getLine());
            previous = finds.getKey();
        }
        text.append(FindingRow.formatKey(previous));
        text.append(FindingRow.formatLines(lines));
        row.setContent(text.toString());
        list.add(row);
    }

    public void setMessage(String message) {
        String[] lines = {
                message
        };
        setMessageLines(lines);
    }

    public String getText() {
        return statusLabel.getText();
    }

    public void setMessageLines(String[] lines) {
        StringBuilder message = new StringBuilder("");
        for (String line : lines) {
            message.append(line + "\n");
        }
        statusLabel.setText(message.toString());
        statusLabel.repaint();
    }

    @Override
    public JFrame get() {
        return frame;
    }

    private static final String[] strings;
    // Decodes the class's string table, chunk by chunk
    static {
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = ')';
        int position = -1;
        outer:
        while (true) {
            int xorBase = 25;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                // the first character is decoded before the length is checked
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 64;
                            break;
                        case 1:
                            key = 96;
                            break;
                        case 2:
                            key = 74;
                            break;
                        case 3:
                            key = 107;
                            break;
                        case 4:
                            key = 76;
                            break;
                        case 5:
                            key = 80;
                            break;
                        default:
                            key = 75;
                            break;
                    }
                    chars[index] ^= (char) (xorBase ^ key);
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                decoded[count++] = value;
                position += chunkLength;
                if (mode == 0) {
                    if (position >= dataLength) {
                        break outer;
                    }
                    chunkLength = data.charAt(position);
                } else {
                    if (position < dataLength) {
                        chunkLength = data.charAt(position);
                        continue outer;
                    }
                    data = "";
                    dataLength = "".length();
                    chunkLength = '\u0006';
                    position = -1;
                }
                xorBase = 72;
                position++;
                chunk = data.substring(position, position + chunkLength);
                mode = 0;
            }
        }
        strings = decoded;
    }
}
