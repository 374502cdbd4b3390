package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A mouse handler for the items table in the GUI.
 * Handles presses for deleting rows and editing durations.
 */
class TableMouseHandler implements MouseListener {

    /**
     * The owner GUI component (route editor dialog) that this handler is attached to.
     */
    final RouteEditor owner;

    /**
     * UI string labels, stored encoded and decoded once when the class loads.
     */
    private static final String[] labels;

    static {
        // the labels are stored encoded in two packed strings with different keys
        String[] decoded = new String[28];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '"';
        int position = -1;
        int key = 23;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 80;
                    break;
                case 4:
                    mask = 65;
                    break;
                case 5:
                    mask = 116;
                    break;
                default:
                    mask = 32;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            key = 119;
            lastPart = true;
        }
        labels = decoded;
    }

    /**
     * Constructs a TableMouseHandler for the given owner window.
     * @param owner the route editor dialog that owns the table
     */
    TableMouseHandler(RouteEditor owner) {
        this.owner = owner;
    }

    /**
     * Called when a mouse button is released. No action is performed.
     * @param paramMouseEvent the mouse event
     */
    @Override
    public void mouseReleased(MouseEvent paramMouseEvent) {
    }

    /**
     * Handles mouse presses. On right-click:
     * - If the delete column is selected, confirms deletion,
     *   removes the corresponding TableRow,
     *   renumbers the remaining rows and updates the table model.
     * - If the duration column is selected, opens a dialog
     *   to change the row's duration in a chosen time unit,
     *   and updates the row's value and table accordingly.
     * @param paramMouseEvent the mouse event
     */
    @Override
    public void mousePressed(MouseEvent paramMouseEvent) {
        new Services.Point4(paramMouseEvent.getX(), paramMouseEvent.getY());
        String[] strTable = EntryListFrame.getStringTable();
        int i = 0;
        String[] localNode = strTable;
        i++;
        switch (paramMouseEvent.getButton()) {
        case 1:
            if (localNode == null) break;
            return;
        case 3:
            break;
        default:
            return;
        }
        int row = this.owner.table.getSelectedRow();
        int col = this.owner.table.getSelectedColumn();
        TableRow targetRow = this.owner.item.entries.get(row);
        if (col == this.owner.indexByName.get(labels[12])) {
            String str = labels[0];
            int confirm = JOptionPane.showConfirmDialog(this.owner, str, labels[2], 0);
            if (confirm != 0) {
                return;
            }
            this.owner.tableModel.removeRow(row);
            this.owner.item.removeRow(targetRow);
            int newIndex = 0;
            Iterator<TableRow> iterator = this.owner.item.getEntries().iterator();
            // without the string table the first row is taken before checking for more
            if (localNode == null || iterator.hasNext()) {
                do {
                    TableRow rw = iterator.next();
                    rw.setIndex(newIndex);
                    rw.setLabel(TableMouseHandler.labels[20] + newIndex);
                    this.owner.tableModel.setValueAt(newIndex, newIndex, 0);
                    newIndex++;
                } while (iterator.hasNext());
            }
            if (localNode != null) {
                return;
            }
        }
        if (col == this.owner.indexByName.get(labels[19])) {
            final JFrame frame = new JFrame(labels[11]);
            JPanel panel = new JPanel();
            final JPanel panel2 = new JPanel();
            panel.add(panel2, labels[8]);
            panel2.setLayout(new MigLayout("", labels[9], labels[16]));
            panel2.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), labels[21], 2, 2, null, null));
            final JLabel labelDauer = new JLabel(labels[4]);
            panel2.add(labelDauer, labels[5]);
            long oldDauer = targetRow.getDuration();
            TimeUnit2 el = AmountUtil.largestUnit(oldDauer);
            double d = oldDauer / TimeUnit2.toBaseValue(1, el);
            final JTextField txtDauer = new JTextField();
            String formattedDauer = "" + d;
            txtDauer.setText(formattedDauer);
            txtDauer.setColumns(10);
            panel2.add(txtDauer, labels[24]);
            final JComboBox<TimeUnit2> cmboxDauer = new JComboBox<TimeUnit2>(TimeUnit2.values());
            cmboxDauer.setSelectedItem(el);
            panel2.add(cmboxDauer, labels[25]);
            String[] combItems = { labels[7], labels[3], labels[27] };
            final JComboBox<Object> combo = new JComboBox<Object>(combItems);
            panel2.add(combo, labels[1]);
            JPanel panel4 = new JPanel();
            panel.add(panel4, labels[17]);
            JButton btnSetDuration = new JButton(labels[14]);
            btnSetDuration.addActionListener(e -> {
                double dauer = Double.parseDouble(txtDauer.getText());
                TimeUnit2 el2 = (TimeUnit2) cmboxDauer.getSelectedItem();
                String[] strTable2 = EntryListFrame.getStringTable();
                long newDauer = (long) TimeUnit2.toBaseValue(dauer, el2);
                String[] localNode2 = strTable2;
                String command = (String) combo.getSelectedItem();
                long resultDauer = 0L;
                if (command.equals(labels[6])) {
                    resultDauer = newDauer;
                    if (localNode2 != null) {
                        targetRow.setDuration(resultDauer);
                        this.owner.tableModel.setValueAt(AmountUtil.formatDuration(resultDauer), row, col);
                        frame.setVisible(false);
                        return;
                    }
                }
                if (command.equals(labels[13])) {
                    resultDauer = targetRow.getDuration() + newDauer;
                    if (localNode2 != null) {
                        targetRow.setDuration(resultDauer);
                        this.owner.tableModel.setValueAt(AmountUtil.formatDuration(resultDauer), row, col);
                        frame.setVisible(false);
                        return;
                    }
                }
                if (command.equals(labels[18])) {
                    resultDauer = targetRow.getDuration() - newDauer;
                }
                targetRow.setDuration(resultDauer);
                this.owner.tableModel.setValueAt(AmountUtil.formatDuration(resultDauer), row, col);
                frame.setVisible(false);
            });
            panel4.setLayout(new MigLayout("", labels[10], labels[22]));
            panel4.add(btnSetDuration, labels[15]);
            JButton btnCancel = new JButton(labels[26]);
            btnCancel.addActionListener(e -> {
                frame.setVisible(false);
            });
            panel4.add(btnCancel, labels[23]);
            frame.setAlwaysOnTop(true);
            frame.setBounds(100, 100, 450, 200);
            frame.add(panel);
            frame.setLocationRelativeTo(null);
            frame.setDefaultCloseOperation(2);
            frame.setVisible(true);
        }
    }

    /**
     * Called when the mouse button is clicked. No action is performed.
     * @param paramMouseEvent the mouse event
     */
    @Override
    public void mouseClicked(MouseEvent paramMouseEvent) {
    }

    /**
     * Called when the mouse enters the component. No action is performed.
     * @param paramMouseEvent the mouse event
     */
    @Override
    public void mouseEntered(MouseEvent paramMouseEvent) {
    }

    /**
     * Called when the mouse exits the component. No action is performed.
     * @param paramMouseEvent the mouse event
     */
    @Override
    public void mouseExited(MouseEvent paramMouseEvent) {
    }
}
