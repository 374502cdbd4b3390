/*
 * Builds a Swing window for creating or editing one waypoint group held by a Project4 store, with
 * a form for a single point and a table of the group's points. When constructed it takes the group
 * it is given, or asks the store for a new one when none is passed, and fills the table from the
 * group's stored rows. The add button parses the form, appends the point to the group and adds a
 * matching table row. The save button writes the name back, refreshes the group and hands it to
 * the store. Every visible label, layout constraint and help line comes from a static string table
 * filled in the class initializer.
 */
package unnamed;

import Services.Point3;
import Services.Point32;
import Services.Vector3;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
 * Implements KeyHandler and MouseListener. Its mouse callbacks are empty, and the table gets its
 * own TableMouseHandler instead.
 */
public class RouteEditor extends JFrame implements KeyHandler, MouseListener
{
    private JPanel contentPane;
    private JTextField nameField;
    JTable table;
	/**
	 * Store that receives the group on save. The constructor also uses it to create a group when
	 * none is given.
	 */
	private Project4 store = null;
	
	/**
	 * Holds every displayed row. The add-point action reads its row count to number new points, so
	 * it must exist before the button can be clicked.
	 */
	DefaultTableModel tableModel;
	
	/**
	 * Group being edited. It is never null after the constructor, because a missing group is
	 * replaced by store.createGroup().
	 */
	Group item = null;
	/**
	 * Maps each column header to its column index. It is filled once from columnNames in the
	 * constructor.
	 */
	HashMap<String, Integer>	indexByName		= new HashMap<>();
	
	/**
	 * Holds the entries decoded by the static block below. The constructor, the buttons and
	 * buildDescription look these up by fixed index.
	 */
	private static final String[] strings;
	
	//	Decodes the string table: two blobs of length-prefixed chunks, each XORed with its own salt
	
	static {
		// Has room for 95 entries, and each decoded chunk takes the next slot in order through
		// count.
		String[] decoded = new String[95];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int chunkLength = 8;
		// Starts at -1 because the pos++ at the top of the loop makes the first substring begin at
		// index 0. Each later pos++ steps over the length character that follows a chunk.
		int pos = -1;
		int salt = 32;
		boolean lastBlob = false;
		while (true) {
			pos++;
			// The first chunk of each blob has a preset length (8 or 7). Every later chunk's
			// length is read from the character just after the previous chunk, as done below.
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				// The XOR key is the blob's salt combined with one of seven fixed values picked by
				// the position within the chunk. The pattern repeats every seven characters and
				// restarts at each new chunk.
				switch (j % 7) {
					case 0:
						key = 77;
						break;
					case 1:
						key = 45;
						break;
					case 2:
						key = 119;
						break;
					case 3:
						key = 101;
						break;
					case 4:
						key = 1;
						break;
					case 5:
						key = 21;
						break;
					default:
						key = 103;
						break;
				}
				chars[j] = (char) (chars[j] ^ (salt ^ key));
				j++;
			} while (j < chars.length);
			// Interning makes equal decoded entries share one String instance.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			// After the second blob is used up the loop stops. Otherwise it switches to the second
			// blob with its own first-chunk length and salt.
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			chunkLength = 7;
			pos = -1;
			salt = 7;
			lastBlob = true;
		}
		strings = decoded;
	}
	
	public static void main(String[] args) 
	{
		// Posts NoOpRunnable3 onto the event dispatch thread rather than running it on the calling
		// thread.
		EventQueue.invokeLater(new NoOpRunnable3());
	}

	public Project4 getStore() {
		return store;
	}

	public void setStore(Project4 store) {
		this.store = store;
	}
	
	/**
	 * Passes through to the store and would fail if the store was set to null.
	 */
	public List<Group> getItems() {
		return store.getGroups();
	}

	public RouteEditor(Project4 store, Group routeSpec)
	{
		this.store = store;
		String[] _s = EntryListFrame.getStringTable();
		this.item = routeSpec;
		
		//	===========================================  ON TOP  =================================================
		
		this.setAlwaysOnTop(true);
		
		//	=========================================  INITIALIZATION  ===========================================
		
		if (item == null) {
			item = store.createGroup();
		}
		
		// A null routeSpec means a new group, and it picks different title and button texts from
		// the table than an existing one.
		String code = routeSpec == null ? strings[87] : strings[0];
		setTitle(code + strings[83]);
		setBounds(100, 100, 450, 300);
		// Preferred size is set after setBounds, so a later pack() would use 500 by 700 rather
		// than the bounds size.
		setPreferredSize(new Dimension(500, 700));
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
				contentPane.setLayout(new MigLayout("", strings[48], strings[24]));

				//	=========================================  WINDOW FOCUS  =============================================
				
				addWindowFocusListener(new WindowFocusHandler4(this, store));
				
        JPanel gpsRegionPanel = new JPanel();
        gpsRegionPanel.setLayout( new MigLayout( "",                			 strings[54],     strings[34] ) );
        gpsRegionPanel.setBorder( new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[8], TitledBorder.CENTER, TitledBorder.TOP, null, null) );

        JPanel panel = new JPanel();
        panel.setLayout( new MigLayout( "",
					    	 strings[54],
							 strings[45] ) );
        panel.setBorder( new TitledBorder( new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[64], TitledBorder.CENTER, TitledBorder.TOP, null, null ) );

        contentPane.add( gpsRegionPanel,	strings[55] 		);
        contentPane.add( panel,          	strings[50] 		);

        gpsRegionPanel.add(new JLabel(     	strings[72]  ),   strings[69] );
        JTextField locNameField = new JTextField();
        locNameField.setText(item.getName());
        locNameField.setColumns(10);
        gpsRegionPanel.add(locNameField,     strings[62] );
        
        panel.add(new JLabel( 			strings[67] ), 	strings[69] );
        JTextField xField = new JTextField();
        xField.setText("");
        xField.setColumns(10);
        panel.add(xField, 			strings[36] );
        JTextField yField = new JTextField();
        yField.setText("");
        yField.setColumns(10);
        panel.add(yField, 			 strings[78] );
        JTextField zField = new JTextField();
        zField.setText("");
        zField.setColumns(10);
        panel.add(zField, 			 strings[19] );
        
        panel.add(new JLabel( 	strings[85] ), 		 strings[17] );
        
        JTextField angleField = new JTextField();
        angleField.setText("");
        angleField.setColumns(10);
        panel.add(angleField, 		 strings[51] );
        
        // The type combo offers three empty entries. Whatever is selected is later parsed through
        // TableRow.parseType.
        String[] table1 = new String[] {"", "", ""};
        
        JComboBox typeField = new JComboBox(table1);
        panel.add(typeField, 			 strings[65] );
        
        panel.add(new JLabel(strings[90]), strings[12] );
        JTextField pxField = new JTextField();
        pxField.setText("");
        pxField.setColumns(10);
        panel.add(pxField, 		  strings[81] );
        JTextField pyField = new JTextField();
        pyField.setText("");
        pyField.setColumns(10);
        panel.add(pyField, 		    strings[56] );
        JTextField pzField = new JTextField();
        pzField.setText("");
        pzField.setColumns(10);
        panel.add(pzField, 		 strings[82] );
        
        panel.add( 		 new JLabel(strings[46] ), 		strings[84] );
        JTextField durationField = new JTextField();
        durationField.setText("");
        durationField.setColumns(10);
        panel.add(durationField, strings[6] );
        
        JComboBox units = new JComboBox(TimeUnit2.values());
        units.setSelectedItem(TimeUnit2.SECONDS);
        panel.add(units, strings[86] );
        
        panel.add( 		 new JLabel(strings[40] ), 			    strings[7] );
        JTextField noteField = new JTextField();
        noteField.setText("");
        noteField.setColumns(10);
        panel.add(noteField, 		    strings[16] );
        
        JButton btnAddPoint = new JButton(strings[23]);
        btnAddPoint.addActionListener(e -> {
			
            // IDs are one-based and follow the current table row count, so the first added point
            // gets id 1. Each numeric field is parsed with Double.parseDouble, and a blank or
            // non-numeric entry throws NumberFormatException before item.addPoint runs, leaving
            // both the group and the table unchanged.
            int id = tableModel.getRowCount() + 1;
            
            //  location
            
            double x = Double.parseDouble(xField.getText());
            double y = Double.parseDouble(yField.getText());
            double z = Double.parseDouble(zField.getText());

            // The typed x, y and z go through RouteUtils.toLocation for the group, while the table
            // row below shows the raw typed values.
            Vector3 location = RouteUtils.toLocation( x, y, z );
            
            double pX = Double.parseDouble(pxField.getText());
            double pY = Double.parseDouble(pyField.getText());
            double pZ = Double.parseDouble(pzField.getText());
            
            Point32 pos = RouteUtils.toPoint( pX, pY, pZ );
            
            //  rotation angle
            
            double angleVal = Double.parseDouble(angleField.getText());
            
            // Converts degrees to radians for the group. For example, 90 becomes about 1.5708,
            // while column 4 keeps the typed degrees.
            float angle = (float)(angleVal * Math.PI / 180);
            
            //  point type
            
            String typeVal = (String)typeField.getSelectedItem();
            
            //  Duration and units
            
            double dur = Double.parseDouble(durationField.getText());
            TimeUnit2 s = (TimeUnit2) units.getSelectedItem();
            
            // Converts the amount in the chosen unit through TimeUnit2.convert. The cast to long
            // drops any fractional part of the result.
            long duration = (long)TimeUnit2.convert( dur, s );
            
            //  note

            String note = noteField.getText();
            
            Point3 type = TableRow.parseType(typeVal);
            
			// The group gets the converted location, radian angle and parsed type. The table row
			// below mirrors it in display form with the same id.
			item.addPoint( id, location, angle, type, pos, duration, note );
			
			// Eight cells in the same order as columnNames: id, x, y, z, angle, type, formatted
			// duration and note.
			Object[] r = new Object[8];
			r[0] = id;
			
			r[1] = x;
			r[2] = y;
			r[3] = z;
			
			r[4] = angleVal;
			r[5] = typeVal;
			
			r[6] = AmountUtil.formatDuration(duration);
			
			r[7] = note;
			
			tableModel.addRow(r);
			
			// Clears the entry fields and resets the unit to seconds for the next point. The px,
			// py and pz fields keep their text.
			xField.setText("");
			yField.setText("");
			zField.setText("");
			angleField.setText("");
			// Selecting "" matches the combo's empty entries, so this picks the first one.
			typeField.setSelectedItem("");
			
			durationField.setText("");
			units.setSelectedItem(TimeUnit2.SECONDS);
			noteField.setText("");
        });
        panel.add( btnAddPoint, strings[88] );
        
        JSeparator separator = new JSeparator();
        panel.add(separator,  								  strings[79] );
        
                JSeparator separator_1 = new JSeparator();
                panel.add(separator_1,                                 strings[27] );
        
        JPanel panel_2 = new JPanel();
				JScrollPane 	scrollPane 	= new JScrollPane();
        panel_2.setLayout( new MigLayout( "",
		        		 strings[54],
		                 strings[45] )  );
        panel_2.setBorder( new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[25], TitledBorder.CENTER, TitledBorder.TOP, null, null) );
        panel_2.add(scrollPane, strings[28] );
				contentPane.add( 		panel_2, strings[38] );
				
				//	=================================  POINT TABLE  ==================================
				
				Object[] columnNames = new Object[8];
				columnNames[0] = strings[29];
				columnNames[1] = strings[3];
				
				columnNames[2] = strings[41];
				columnNames[3] = strings[74];
				columnNames[4] = strings[94];
				
				columnNames[5] = strings[93];
				
				columnNames[6] = strings[26];
				columnNames[7] = strings[39];
				
				int i = 0;
				
				// A null table from EntryListFrame only triggers a log call, and building the
				// column map continues either way.
				if (_s == null) {
					Logger3.log("");
				} 
				
				for (; i < columnNames.length; i++) {
					indexByName.put(columnNames[i].toString(), i);
				}
				
				// The model is created with no initial data and gets its rows from the loop below
				// and from the add-point action.
				tableModel = new WaypointTableModel( this, null, columnNames );
				
				if (item.getRows().size() > 0) {
					for (Iterator<TableRow> iterator = item.getRows().iterator(); iterator.hasNext();) {
						TableRow rowSpec = iterator.next();

						// Stored locations are passed through RouteUtils.toDisplay before being
						// shown, unlike newly added rows, which show the typed values.
						Vector3 l = RouteUtils.toDisplay(rowSpec.getLocation().x, rowSpec.getLocation().y, rowSpec.getLocation().z);
						
						String type = rowSpec.getName();
						
						
						double rot = rowSpec.getAngle();
						
						Object[] r = new Object[8];
						r[0] = rowSpec.getId();
						
						r[1] = l.x;
						r[2] = l.y;
						r[3] = l.z;
						
						// Stored angles are in radians and are shown in degrees. For example, π/2
						// displays as 90.0.
						r[4] = rot * 180 / Math.PI;
						r[5] = type;
						
						r[6] = AmountUtil.formatDuration(rowSpec.getDuration());
						
						r[7] = rowSpec.getNote();
						
						tableModel.addRow(r);
					}
				}

				// The table wraps the model built above, so rows added later to tableModel appear
				// in it.
				table = new RouteTable(this, tableModel);
				
				scrollPane.setViewportView(table);
				
				table.addMouseListener ( new TableMouseHandler (this) );
				
        
                JPanel panel_1 = new JPanel();
                contentPane.add(panel_1,                     strings[60] );
                
                JButton btnSave = new JButton( routeSpec == null ? strings[37] : strings[75] );
                
                btnSave.addActionListener(e -> {
					
					String[] _s2 = EntryListFrame.getStringTable();
					
					// Only an empty group asks for confirmation. Choosing No returns with the
					// window still open, while Yes or closing the dialog goes on to save.
					if (item.getRows().size() == 0) {
						
						String shape = routeSpec == null ? strings[1] : strings[22];
						
						int answer = JOptionPane.showConfirmDialog( this,
										strings[30] + shape + strings[32],
										( routeSpec == null ? strings[42] : strings[10] ) + strings[61],
													  JOptionPane.YES_NO_OPTION);
						if (answer == JOptionPane.NO_OPTION) {
							return;
						}
					}
					
					// The name is taken from the text field on save, not while typing, and refresh
					// runs after it.
					item.setName(locNameField.getText());
					item.refresh();

					// A new group is handed to the store with setGroup only when getItems() is
					// non-null, and addGroup is also called only when the string table lookup
					// returned null. An existing group is always passed to addGroup.
					if (routeSpec == null) {
						if (getItems() != null) {
							
							store.setGroup(item);
							
							if (_s2 == null) {
								this.store.addGroup(item);
							}
						}
					} else {
						this.store.addGroup(item);
					}
					
					// Save and cancel both just hide the frame. The frame is not disposed, and
					// cancel leaves any points already added to the group in place.
					setVisible(false);
				} );
        
                panel_1.setLayout(new MigLayout(                "", strings[35], strings[77]));

                panel_1.add(btnSave,                         strings[68] );

                JButton btnCancel = new JButton(             strings[73] );
                
                btnCancel.addActionListener(e -> {
					setVisible(false);
				} );
                
                panel_1.add(btnCancel,                         strings[80] );
        
        //  Balloon help
        
                JButton lblOdom = null;
        
        // The help text is built once by buildDescription while the window is being constructed.
        Messages messages = new Messages(null, buildDescription( ) );
        
        // Creates the help button with the same table entry for all four text arguments and a size
        // argument of 32. Its action is a NoOpRouteEditorAction bound to this editor.
        lblOdom = ButtonFactory.create( null, 
        		 							     strings[91], 
                                                 strings[91], 
                                                 strings[91], 
                                                 strings[91],
        		 							     strings[13], 
                                                 null, 
                                                 new NoOpRouteEditorAction(this, ""), 
                                                 messages, 32);
        // Starts deselected.
        lblOdom.setSelected(false);
        
                panel_1.add(lblOdom,                         strings[20] );
	}
	
	//	============================================  OTHER METHODS  ==========================================
	
	public String buildDescription() {
		
		// Concatenates fixed table entries in a set order into one help string. Entry 44 appears
		// three times in the sequence.
		String strText	= strings[43];
		
		
		String out 		= strings[14] + strings[21];
		
		
		// Adds the wrapped strText section only when entry 43 is non-null.
		if (strText != null) {
			out += (strings[89] + strText + strings[31]);
		}
		
		out += (strings[59]);
		out += (strings[18]);
		out += (strings[92]);
		out += (strings[66]);
		out += (strings[11]);
		out += (strings[57]);
		out += (strings[70]);
		out += (strings[44]);
		out += (strings[2]);
		out += (strings[53]);
		out += (strings[76]);
		out += (strings[58]);
		out += (strings[44]);
		out += (strings[49]);
		out += (strings[52]);
		out += (strings[15]);
		out += (strings[33]);
		out += (strings[47]);
		out += (strings[9]);
		out += (strings[5]);
		out += (strings[63]);
		out += (strings[44]);
		out += (strings[4]);
		out += (strings[71]);
		
		return out;
	}

	//	==========================================  KEYPRESSED LISTENER  ======================================
    
    @Override
    public boolean handleKey(KeyEvent e)
    {
        // Both branches return true, so every key is reported as handled whatever its code.
        switch (e.getKeyCode()) {
        
            case KeyEvent.VK_CONTROL:
                return true;
            
            default:
                return true;
        }
    }
    
    //  --------------
	//	Mouse Listener
    //  --------------
    
	@Override
	public void mouseClicked(MouseEvent arg0) 
	{
		
	}

	/**
	 * The remaining MouseListener callbacks are empty as well, so any mouse events delivered to
	 * this frame have no effect.
	 */
	@Override
	public void mouseEntered(MouseEvent arg0) 
	{
		
	}

	@Override
	public void mouseExited(MouseEvent arg0) 
	{
		
	}

	@Override
	public void mousePressed(MouseEvent arg0) 
	{
		
	}

	@Override
	public void mouseReleased(MouseEvent arg0) 
	{
		
	}
}
