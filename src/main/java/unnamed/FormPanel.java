/*
 * Builds a Swing form panel laid out with MigLayout. It holds a row of toggle buttons and a
 * checkbox, a bordered input area (date, code, pin, free text, name and a button), a position
 * field preset to a fixed point, a five-column result table and a block of text labels. Every
 * layout constraint and most label texts are looked up by index in a static string table, which is
 * filled once when the class loads. The main method starts the application by queueing a
 * FormStartTask on the event thread.
 */
package unnamed;

import Services.Locatable;
import Services.Point32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class FormPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField pinField;
	private JTextField nameField;
	private JTextField dateField;
	/**
	 * Points to this panel; set as the first step of the constructor.
	 */
	FormPanel self;
	/**
	 * Assigned 400 at the end of the static initializer, after the string table is built.
	 */
	private static int limit;
	private JTextField codeField;
	private JTable table;
	/**
	 * Holds 83 slots that the constructor reads at fixed indices; any slot the static block does
	 * not reach stays null.
	 */
	private static final String[] strings;

	// Builds the string table: each block is a sequence of length-prefixed chunks,
	// every chunk XOR-encoded with the block key and a 7-step rotating mask.
	static {
		// The count variable runs across both blocks, so the second block's strings are stored
		// right after the first block's.
		String[] decoded = new String[83];
		int count = 0;
		for (int block = 0; block < 2; block++) {
			String data = block == 0 ? "" : "";
			// Each block has its own XOR key and first chunk length; the lengths of later chunks
			// are read from the data itself.
			int xorKey = block == 0 ? 115 : 97;
			int chunkLength = block == 0 ? 17 : 8;
			int pos = 0;
			while (true) {
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					int mask;
					// The mask cycles every 7 characters, and each character is XORed with xorKey
					// ^ mask; for block 0 at index 0 that is 115 ^ 24 = 107, and index 7 reuses
					// the same mask.
					switch (index % 7) {
						case 0:
							mask = 24;
							break;
						case 1:
							mask = 73;
							break;
						case 2:
							mask = 24;
							break;
						case 3:
							mask = 2;
							break;
						case 4:
							mask = 81;
							break;
						case 5:
							mask = 111;
							break;
						default:
							mask = 75;
							break;
					}
					chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
					index++;
				} while (index < chars.length);
				// Interning lets equal strings from either block share one instance.
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= data.length()) {
					break;
				}
				// The character after a chunk holds the length of the next chunk; pos++ then skips
				// that length character, so a value of 5 selects the 5 characters that follow it.
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
		limit = 400;
	}

	public FormPanel() {
		self = this;
		// The strings passed to the MigLayout constructor are the layout, column and row
		// constraints, and each later add call passes a table entry as that component's cell
		// constraint.
		setLayout(new MigLayout(strings[73], strings[74],
			strings[67]));
		JPanel panel = new JPanel();
		add(panel, strings[58]);
		panel.setLayout(new MigLayout(strings[57], strings[40],
			strings[9]));
		JPanel panel_a = new JPanel();
		panel.add(panel_a, strings[0]);
		JToggleButton toggleButton = new JToggleButton("");
		panel_a.add(toggleButton);
		JPanel panel_b = new JPanel();
		panel.add(panel_b, strings[11]);
		panel_b.setLayout(new MigLayout("", strings[48],
			strings[17]));
		toggleButton = new JToggleButton("");
		panel_b.add(toggleButton, strings[7]);
		
		toggleButton = new JToggleButton("");
		panel_b.add(toggleButton, strings[27]);
		toggleButton = new JToggleButton("");
		panel_b.add(toggleButton, strings[6]);
		JButton button = new JButton("");
		panel_b.add(button, strings[1]);
		JCheckBox cssCheckBox = new JCheckBox(strings[35]);
		panel.add(cssCheckBox, strings[59]);
		
		JPanel panel2 = new JPanel();
		panel2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel2, strings[75]);
		// The value is read here but tested only at the end of the constructor, after the whole
		// panel is built.
		String v = Environment.getValue();
		panel2.setLayout(new MigLayout("", strings[47],
			strings[19]));
		JPanel panel_2_a = new JPanel();
		panel2.add(panel_2_a, strings[80]);
		panel_2_a.setLayout(new MigLayout(strings[57], strings[34], strings[82]));
		JLabel label_2_a = new JLabel(strings[23]);
		panel_2_a.add(label_2_a, strings[53]);
		dateField = new JTextField();
		dateField.setColumns(10);
		panel_2_a.add(dateField, strings[60]);
		JPanel panel_2_b = new JPanel();
		panel2.add(panel_2_b, strings[77]);
		panel_2_b.setLayout(new MigLayout(strings[57], strings[29], strings[13]));
		JLabel label_2_b = new JLabel(strings[69]);
		panel_2_b.add(label_2_b, strings[76]);
		codeField = new JTextField();
		codeField.setColumns(10);
		panel_2_b.add(codeField, strings[43]);
		JPanel panel_2_c = new JPanel();
		panel2.add(panel_2_c, strings[26]);
		panel_2_c.setLayout(new MigLayout(strings[57], strings[29], strings[44]));
		JPanel panel_2_c_1 = new JPanel();
		panel_2_c.add(panel_2_c_1, strings[5]);
		panel_2_c_1.setLayout(new MigLayout(strings[57], strings[63], strings[62]));
		JLabel label_2_c_1 = new JLabel(strings[41]);
		panel_2_c_1.add(label_2_c_1, strings[72]);
		// With no border, margin or content area painted, only the icon shows; it swaps to the
		// second icon when the button is selected.
		final JToggleButton toggleButton_2_c_1 = new JToggleButton("");
		panel_2_c_1.add(toggleButton_2_c_1, strings[70]);
		toggleButton_2_c_1.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleButton_2_c_1.setHorizontalAlignment(SwingConstants.RIGHT);
		toggleButton_2_c_1.setMargin(new Insets(0, 0, 0, 0));
		toggleButton_2_c_1.setBorderPainted(false);
		toggleButton_2_c_1.setFocusPainted(false);
		toggleButton_2_c_1.setContentAreaFilled(false);
		toggleButton_2_c_1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		toggleButton_2_c_1.setIcon(IconLoader.loadIcon(strings[22], strings[49], 16));
		toggleButton_2_c_1.setSelectedIcon(IconLoader.loadIcon(strings[68], strings[39], 16));
		
		// The pin field sits in panel_2_c next to the nested panel that holds its label and
		// toggle.
		pinField = new JTextField();
		panel_2_c.add(pinField, strings[24]);
		pinField.setColumns(10);
		
		JPanel panel_2_d = new JPanel();
		panel2.add(panel_2_d, strings[28]);
		panel_2_d.setLayout(new MigLayout(strings[57], strings[29], strings[45]));
		JPanel panel_2_d_1 = new JPanel();
		panel_2_d.add(panel_2_d_1, strings[5]);
		panel_2_d_1.setLayout(new MigLayout(strings[57], strings[18], strings[14]));
		JLabel label_2_d_1 = new JLabel(strings[52]);
		label_2_d_1.setHorizontalAlignment(SwingConstants.LEFT);
		panel_2_d_1.add(label_2_d_1, strings[46]);
		JToggleButton toggleButton_2_d_1 = new JToggleButton("");
		panel_2_d_1.add(toggleButton_2_d_1, strings[25]);
		toggleButton_2_d_1.setMargin(new Insets(0, 0, 0, 0));
		toggleButton_2_d_1.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleButton_2_d_1.setHorizontalAlignment(SwingConstants.RIGHT);
		toggleButton_2_d_1.setFocusPainted(false);
		toggleButton_2_d_1.setContentAreaFilled(false);
		toggleButton_2_d_1.setBorderPainted(false);
		toggleButton_2_d_1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		toggleButton_2_d_1.setIcon(IconLoader.loadIcon(strings[68], strings[36], 16));
		toggleButton_2_d_1.setSelectedIcon(IconLoader.loadIcon(strings[68], strings[71], 16));
		
		// The text area starts with a preset text and gets a gray line border, because it is not
		// wrapped in a scroll pane.
		JTextArea textArea = new JTextArea();
		textArea.setText(strings[33]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_2_d.add(textArea, strings[24]);
		
		JPanel panel_2_e = new JPanel();
		panel2.add(panel_2_e, strings[15]);
		panel_2_e.setLayout(new MigLayout(strings[57], strings[29], strings[37]));
		JLabel label_2_e = new JLabel(strings[21]);
		panel_2_e.add(label_2_e, strings[10]);
		nameField = new JTextField();
		nameField.setColumns(10);
		panel_2_e.add(nameField, strings[42]);
		JButton btnNewButton = new JButton(strings[30]);
		panel_2_e.add(btnNewButton, strings[50]);
		
		JPanel panel3 = new JPanel();
		add(panel3, strings[38]);
		panel3.setLayout(new MigLayout("", strings[29], strings[13]));
		JLabel lblFlotteAControler = new JLabel(strings[12]);
		panel3.add(lblFlotteAControler, strings[81]);
		PositionField positionField = new PositionField(Messages.positionLabel, false, ControlType.POSITION3, Availability.ENABLED, null);
		panel3.add(positionField, strings[24]);
		
		// A fixed Point32 is shown as the field's initial value.
		Locatable position = new Point32(500480.123,600879.345, 7000.678);
		positionField.setValue(position);
		
		
		JPanel panel4 = new JPanel();
		add(panel4, strings[78]);
		panel4.setLayout(new MigLayout("", strings[47], strings[47]));
		
		JScrollPane scrollPane = new JScrollPane();
		panel4.add(scrollPane, strings[5]);
		
		// Single-selection mode combined with cell selection lets the user select one cell rather
		// than a whole row.
		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// The model receives this panel along with 4 rows and 5 columns; only the last cell of the
		// first row starts as an empty string, and every other cell is null.
		table.setModel(new ResultTableModel(this, new Object[][] {
			{null, null, null, null, ""},
			{null, null, null, null, null},
			{null, null, null, null, null},
			{null, null, null, null, null},
		}, new String[] {
			strings[54], strings[32], strings[51], strings[79], strings[3]
		}));
		// Equal preferred, minimum and maximum widths fix column 0 at 25; column 4 is held between
		// 25 and 40 and cannot be resized by the user.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		// Placing the table in the scroll pane's viewport lets its header row show above the
		// cells.
		scrollPane.setViewportView(table);
		
		JPanel panel5 = new JPanel();
		add(panel5, strings[20]);
		// Holds a title label followed by four line labels, each placed by its own constraint
		// entry.
		panel5.setLayout(new MigLayout("", strings[65], strings[55]));
		JLabel titleLabel = new JLabel(strings[61]);
		panel5.add(titleLabel, strings[81]);
		
		JLabel firstLineLabel = new JLabel(strings[4]);
		panel5.add(firstLineLabel, strings[31]);
		
		JLabel secondLineLabel = new JLabel(strings[16]);
		panel5.add(secondLineLabel, strings[64]);
		
		JLabel thirdLineLabel = new JLabel(strings[8]);
		panel5.add(thirdLineLabel, strings[56]);
		
		JLabel fourthLineLabel = new JLabel(strings[2]);
		panel5.add(fourthLineLabel, strings[66]);
		// When the environment value is null, an empty message is logged through Logger3.v; the
		// panel is still fully built either way.
		if(v == null){
			Logger3.v("");
		}
	}

	/**
	 * invokeLater returns at once, and FormStartTask then runs on the event dispatch thread, where
	 * Swing components must be created.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new FormStartTask());
	}
}
