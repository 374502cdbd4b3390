/*
 * Shows a window in which the user picks, from the other entries of the given record's booking, a
 * record to become its parent, and lists that record's related items in a table. The constructor
 * fills the table from the related items, and initFields builds the name combo box together with a
 * name-to-record map. The OK and Add buttons both resolve the combo selection through that map: OK
 * links the parent and child both ways, while Add appends a row. The rows list and the table model
 * are always appended together, so their order matches. Every visible text and layout constraint
 * is read by index from a static string table through _s.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Frame for choosing the parent of a record and listing
 * the records related to it.
 */
public class EntryPickerFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel contentPanel;
	DefaultTableModel tableModel;
	JTable table;

	Project4 context = null;
	
	/**
	 * The record whose parent is being selected.
	 */
	private ScheduleItem currentRecord=null;
	Booking currentGroup = null;
	/**
	 * Holds the records shown in the table, in the same order as the table model's rows, because
	 * both are appended in the same step.
	 */
	ArrayList<ScheduleItem> rows = new ArrayList< ScheduleItem>();
	
	/**
	 * Keyed by entry name, so if two entries share a name, the later put wins and both combo items
	 * resolve to that one record.
	 */
	private HashMap<String, ScheduleItem > recordsByName = new HashMap<String, ScheduleItem>();
	private JTextField nameField;
	private JComboBox nameCombo;
	
	

	/**
	 * Create the dialog.
	 */
	public EntryPickerFrame(String title, Project4 ctx,ScheduleItem current) {
		super();
		setTitle(title);
		context=ctx;
		currentRecord=current;
		// This must be set before initFields runs, because initFields reads the booking's entries.
		currentGroup = currentRecord.getBooking();
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700,700));
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", _s(59), _s(1)));
		
		JPanel topPanel = new JPanel();
		contentPanel.add(topPanel,_s(30));
		topPanel.setLayout(new MigLayout("", _s(46), _s(27)));
		
		
		this.addWindowFocusListener(new WindowFocusHandler(this));
		
		initFields(topPanel);
		
		JPanel entireTablePanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		
	
		entireTablePanel.setLayout(new MigLayout("", _s(46), _s(38)));
		entireTablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), _s(8), TitledBorder.CENTER, TitledBorder.TOP, null, null));
		entireTablePanel.add(scrollPane, _s(16));
		
		contentPanel.add(entireTablePanel, _s(53));
		
		// The eight headers match the eight values in each row array built below and in the Add
		// button.
		String[] header = new String[] {_s(33), _s(41), _s(21), _s(19), _s(47), _s(20),_s(54), _s(6)
			
		};
		
		// SETTING UP THE TABLE
		Object[][] data = null;
		tableModel = new RouteTableModel(this, data, header) ;
		
		if (currentRecord.getRelated().size() > 0) {
			// Each related node is cast to ScheduleItem, so a node of any other type throws
			// ClassCastException here.
			for (ScheduleNode r:currentRecord.getRelated()) {
				ScheduleItem rr = (ScheduleItem)r;
				rows.add(rr);
				Object[] next = new Object[]{rr.getNumber(),
						rr.getName(),
						rr.getContentName(),
	 					rr.getTiming().getName(),
 						rr.getOffsetText(),
						rr.getLabel(),
						rr.getProperty(_s(42)),
						rr.getAttribute(_s(15))
						};
				tableModel.addRow(next);
				
			}
		}
		
		// The table is created only after the model already holds the initial rows.
		table = new RouteTable(this, tableModel);

		
		scrollPane.setViewportView(table);
		
		table.addMouseListener(new TableRowMouseListener(this));
		
		JPanel buttonPane = new JPanel();
		contentPanel.add(buttonPane, _s(3));
		
		
		////////////////////////////////
		// OK BUTTON
		////////////////////////////////
		JButton okButton = new JButton(_s(56));
		// If the selection has no matching map entry, for example when the combo is empty, no
		// parent is set, but the window still hides. A match sets both the parent link and the
		// parent's child list.
		okButton.addActionListener(e-> {
			// Find the currently selected choice and assign the parent
			//
			String currentlySelected = (String) nameCombo.getSelectedItem();
			ScheduleItem foundRecord = recordsByName.get(currentlySelected);
			if (foundRecord != null) {
				currentRecord.setParent(foundRecord);
				foundRecord.getChildren().add(currentRecord);
			}
			setVisible(false);
			  
		
			
		});
		buttonPane.setLayout(new MigLayout("", _s(28), _s(63)));
		buttonPane.add(okButton, _s(49));
		
		////////////////////////////////
		// CANCEL BUTTON
		////////////////////////////////
		JButton hideMyselfButton = new JButton(_s(35));
		// Cancel only hides the window and changes no record.
		hideMyselfButton.addActionListener(e->setVisible(false));
		buttonPane.add(hideMyselfButton, _s(57));
		
		////////////////////////////////
		// HELP BUTTON
		////////////////////////////////
		Messages helpText = new Messages(null, buildText());
		// The help button displays the text assembled by buildText.
		JButton helpButton = ButtonFactory.createButton(null, _s(51), _s(51), _s(51), _s(51), _s(11), null, new NoOpEntryAction(this,""), helpText, 32);
		helpButton.setSelected(false);
		buttonPane.add(helpButton, _s(4));

		
	}
	
	
	
	public ArrayList<ScheduleItem> getRows(){
		return rows;
	}
	
	/**
	 * Builds the help text by joining table strings in a fixed order; the extra pieces around s
	 * are added only when s is not null.
	 */
	public String buildText() {
		String s = _s(66);
		String ss = _s(61) + _s(39);
		if (s != null) {
			ss += _s(48)+s+_s(25);
		}
		 ss = ss+_s(50)+_s(52)
		+_s(26)
		+_s(22)
		+_s(24)
		+_s(18)
		+_s(13)
		+_s(65)
		+_s(44)
		+_s(31)
		+_s(34)
		+_s(65)
		+_s(5)+_s(0)+_s(45)
		+_s(65)+_s(37)+_s(64)
		+_s(65)
		+_s(2)+_s(12)
		+_s(65)+_s(40)+_s(55);

		
		return ss;
	}

	
	
	
	private void initFields(JPanel topPanel) {
		
		// Collect the names of the other members of the group,
		// skipping the current record.
	
			
			String[] parsed = null;
			
			int i=0;
			// The array is sized at one fewer than the entry count, on the basis that the current
			// record appears once among the entries. The counter i advances only for entries that
			// are kept, so the kept names fill slots with no gaps.
			parsed = new String[currentGroup.getEntries().size() - 1];
			for (ScheduleNode n:currentGroup.getEntries()) {
				ScheduleItem itm = (ScheduleItem)n;
				if (itm != currentRecord) {
					parsed[i]=itm.getName();
					// The same pass fills the map that OK and Add later use to turn a chosen name
					// back into its record.
					recordsByName.put(itm.getName(), itm);
					i++;
				}
			}
			
		
		
		////////////////////////////////
		/// PANEL A
		////////////////////////////////
		JPanel panelA = new JPanel();
		panelA.setLayout(new MigLayout("", _s(46), _s(38)));
		panelA.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), _s(62), TitledBorder.CENTER, TitledBorder.TOP, null, null));
		topPanel.add(panelA, _s(16));
		
		JLabel lblCurrentlySelected = new JLabel(_s(7));
		panelA.add(lblCurrentlySelected, _s(43));
		
		nameField = new JTextField();
		nameField.setText(currentRecord.getName());
		panelA.add(nameField, _s(23));
		nameField.setColumns(10);
		
		
		////////////////////////////////
		// PANEL B - CHOOSE FROM EXISTING 
		////////////////////////////////
		JPanel panelB = new JPanel();
		panelB.setLayout(new MigLayout("", _s(46), _s(38)));
		panelB.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), _s(32), TitledBorder.CENTER, TitledBorder.TOP, null, null));
		topPanel.add(panelB, _s(67));
		
		
		JLabel lblChooseFromAlready = new JLabel(_s(17));
		panelB.add(lblChooseFromAlready, _s(9));
		
		
		// With no other entries, an empty combo box is made, so OK and Add find nothing to act on.
		if (parsed == null || parsed.length < 1) {
			nameCombo = new JComboBox();		
		} else {
			nameCombo = new JComboBox(parsed);		
		}
		
		nameCombo.addActionListener(e-> {
		});
		panelB.add(nameCombo, _s(60));
		
		JButton btnRefresh = new JButton(_s(14));
		btnRefresh.addActionListener(e-> {
		});
		panelB.add(btnRefresh, _s(36));
		
		JButton addButton = new JButton(_s(10));
		addButton.addActionListener(e-> {
			
			// No duplicate check is made: selecting the same record and clicking Add twice appends
			// it twice to both rows and the table.
			String currentlySelected = (String) nameCombo.getSelectedItem();
			ScheduleItem foundRecord = recordsByName.get(currentlySelected);
			if (foundRecord == null) {
				return;
			}
			rows.add(foundRecord);
			
			// PUT THE NEW ROW INTO THE TABLE
			Object[] next = new Object[]{foundRecord.getNumber(),
					foundRecord.getName(),
					foundRecord.getContentName(),
 					foundRecord.getTiming().getName(),
					foundRecord.getOffsetText(),
					foundRecord.getLabel(),
					foundRecord.getProperty(_s(42)),
					foundRecord.getAttribute(_s(15))
					};
			tableModel.addRow(next);

			
		});
		panelB.add(addButton,_s(68));

		JSeparator separator = new JSeparator();
		panelB.add(separator, _s(58));
		
		JSeparator separator_1 = new JSeparator();
		panelB.add(separator_1, _s(29));
		
	}

	

	/**
	 * The mouse callbacks do nothing; table clicks are handled by the TableRowMouseListener
	 * attached in the constructor.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	/**
	 * This describes the code to run in response to a user keystroke
	 * while this dialog is active.
	 */
	public boolean handleKey(KeyEvent e) {
		// Returns false for every key event.
		return false;
	}

	/**
	 * Decodes one chunk of the packed string table.
	 */
	private static String decode(String chunk, int key) {
		// Each character is XORed with key ^ mask, where the mask is picked from seven constants
		// by index mod 7. For example, at index 9, 9 % 7 = 2 gives mask 18, and with key 14 the
		// character is XORed with 14 ^ 18 = 28. Because XOR is its own inverse, applying the same
		// key again restores the input. The result is interned.
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 39;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 62;
				break;
			case 4:
				mask = 16;
				break;
			case 5:
				mask = 58;
				break;
			default:
				mask = 43;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		} while (++index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * This is the 69-entry table that every _s call reads from.
	 */
	private static final String[] strings;
	static {
		// Each chunk is preceded by its length; the table is stored in two parts with different keys.
		String[] decoded = new String[69];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = 'A';
		int key = 14;
		int pos = -1;
		boolean secondPart = false;
		while (true) {
			// The pre-increment skips the length character at pos; the first chunk's length comes
			// from the initial chunkLength, not from data.
			String chunk = data.substring(++pos, pos + chunkLength);
			decoded[count++] = decode(chunk, key);
			// After a chunk, pos lands on the next length character, which is read only while pos
			// is still inside data.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// The end of the first part resets data, key, length and position for the second part,
			// and the end of the second part stops the loop.
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			dataLength = data.length();
			chunkLength = '\r';
			key = 74;
			pos = -1;
		}
		strings = decoded;
	}

	/**
	 * An index outside 0 to 68 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String _s(int index){return strings[index];}

	
}
