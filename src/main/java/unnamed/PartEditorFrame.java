package unnamed;

import e.F;

import java.awt.Color;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Part editor frame, allowing for editing of the motion path of a layer in 3D space
 */
public class PartEditorFrame extends JFrame implements KeyHandler, MouseListener {
	/**
	 * Content pane on which all other controls will be drawn.
	 */
	private JPanel contentPane;
	
	private JTextField valueField;
		
	/**
	 * List of keypoints on the present motion path 
	 */
	
	JTable pointTable;
	
	/**
	 * The Project4 object that this dialog participates in 
	 */
	Project4 project;
	
	/*
	 * Table model for our table of keyframes
	 */
	private DefaultTableModel tableModel;

	Booking canvas;

	/**
	 * List of body parts at the time the frame was opened
	 */
	private List<Document2> parts;
		
	/**
	 * Position of the selected or last added part
	 */
	private F origin = new F();
	
	/**
	 * Angles of the selected or last added part, used as offsets for the next point
	 */
	private double offsets[] = new double[3];
	
	/**
	 * Part name lookup table
	 */
	HashMap<String, Document2> partsByName = new HashMap<>();

	/**
	 * Part transforms saved when the frame was opened, restored when it closes
	 */
	private HashMap<String, PropertyMap> transformsByName = new HashMap<>();

	/**
	 * The layer to edit
	 */
	Layer3 layer = null;

	/**
	 * Layer lookup table
	 */
	HashMap<String, Layer3> layersByName = new HashMap<>();

	/**
	 * Label text field
	 */
	private JTextField labelField;

	/**
	 * Masks applied in turn to the characters of each encoded text
	 */
	private static final int[] MASK = { 110, 23, 12, 99, 1, 88, 90 };

	/**
	 * Texts of the frame, decoded when the class is loaded
	 */
	private static final String[] STRINGS;

	static {
		String[] table = new String[58];
		int count = decode("", 8, 54, table, 0);
		decode("", 9, 79, table, count);
		STRINGS = table;
	}

	/**
	 * Decode the segments of a packed text into the table; every segment after the first is preceded by its length
	 * @param packed the packed text
	 * @param length length of the first segment
	 * @param key key mixed into every mask
	 * @param table table receiving the decoded texts
	 * @param count number of entries already in the table
	 * @return the new number of entries in the table
	 */
	private static int decode(String packed, int length, int key, String[] table, int count) {
		int pos = 0;
		while( true ) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for( int i = 0; i < chars.length; i++ )
				chars[i] = (char)(chars[i] ^ key ^ MASK[i % 7]);
			table[count++] = new String(chars).intern();
			pos += length;
			if( pos >= packed.length() )
				return count;
			length = packed.charAt(pos++);
		}
	}
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new StartupTask());
	}

	/**
	 * @return the project
	 */
	public Project4 getProject() {
		return project;
	}

	/**
	 * @param project the project to set
	 */
	public void setProject(Project4 project) {
		this.project = project;
	}

	/**
	 * @return the partsByName
	 */
	public HashMap<String, Document2> getPartsByName() {
		return partsByName;
	}
	
	/**
	 * @return the layersByName
	 */
	public HashMap<String, Layer3> getLayersByName() {
		return layersByName;
	}
	/**
	 * @return our layer list
	 */
	public List<Layer3> getLayerList() {
		return project.getLayers();
	}
	
	/**
	 * @return the project's layers
	 */
	public List<Layer3> getVisibleLayers() {
		return project.getLayers();
	}
	
	/**
	 * Create the frame.
	 */
	public PartEditorFrame(Project4 p, Layer3 layer) {
		setTitle(STRINGS[55]);
		project = p;
		this.layer = layer;
		if( this.layer == null ) this.layer = project.getCurrentLayer();
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", STRINGS[54], STRINGS[40]));
		DetailWindowFocusHandler focusHandler = new DetailWindowFocusHandler(this, p);
		addWindowFocusListener(focusHandler);
		
		// Parts and such
		JPanel panel = new JPanel();
		contentPane.add(panel, STRINGS[52]);
		panel.setLayout(new MigLayout("", STRINGS[30], STRINGS[50]));
		Document2 part = null;
		parts = null;
		
		if( p != null )
			parts = p.getParts();
		
		JLabel lblName = new JLabel(STRINGS[57]);
		panel.add(lblName, STRINGS[27]);
		
		final JTextField textField = new JTextField();
		textField.setText(this.layer.getName());
		textField.setColumns(10);
		panel.add(textField, STRINGS[8]);
		
		String [] partNames = null;
		if( parts != null ) {
			partNames = new String[parts.size()];
			for( int i = 0; i < parts.size(); i++ ) {
				part = parts.get(i);
				partNames[i] = part.getName();
				partsByName.put(part.getName(), part);
				// Save a copy of each part's transform
				transformsByName.put(part.getName(),  part.getTransform());
			}
		}
		
		final JComboBox<String> comboBox = (partNames == null || partNames.length <= 0) ? new JComboBox<String>() : new JComboBox<>(partNames);
		comboBox.addActionListener(ev -> {
			String partName = (String)comboBox.getSelectedItem();
			Document2 comp = partsByName.get(partName);
			if( comp instanceof BodyPart ) {
				offsets = computeAngles(comp, origin);
				return;
			}
			PropertyMap txform = null;
			e.s mtx = comp.getMatrix();
			origin.set(mtx.m03,  mtx.m13, mtx.m23);
			e.r m3 = new e.r(mtx);
			offsets = AngleCalculator.extractAngles(m3);
		});
		
		JLabel lblPart = new JLabel(STRINGS[13]);
		panel.add(lblPart, STRINGS[15]);
		panel.add(comboBox, STRINGS[24]);
		
		JButton btnTest = new JButton(STRINGS[56]);
		btnTest.addActionListener(e -> {
			final String partName = (String)comboBox.getSelectedItem();
			Document2 comp = partsByName.get(partName);
			MainWindow4.dispatchEvent(comp);
		});
		panel.add(btnTest, STRINGS[43]);
		JButton btnShowAngles = new JButton(STRINGS[44]);
		btnShowAngles.addActionListener(e -> { showAngles(comboBox); });
		panel.add(btnShowAngles, STRINGS[22]);
		
		JLabel lblAxis = new JLabel(STRINGS[41]);
		panel.add(lblAxis, STRINGS[35]);
		String [] axisNames = { "", "", "" };
		final JComboBox<String> comboBox_1 = new JComboBox<>(axisNames);
		panel.add(comboBox_1, STRINGS[28]);
		
		JLabel lblValue = new JLabel(STRINGS[25]);
		panel.add(lblValue, STRINGS[31]);
		valueField = new JTextField();
		panel.add(valueField, STRINGS[18]);
		valueField.setColumns(10);
		valueField.setText("");
		
		final JComboBox<TimeUnit2> comboBox_2 = new JComboBox<>(TimeUnit2.values());
		panel.add(comboBox_2, STRINGS[45]);
		
		JLabel lblLabel = new JLabel(STRINGS[21]);
		panel.add(lblLabel, STRINGS[20]);
		
		labelField = new JTextField();
		panel.add(labelField, STRINGS[0]);
		labelField.setColumns(10);
		
		JButton btnAdd = new JButton(STRINGS[32]);
		btnAdd.addActionListener(ev -> {	
			// Compute point's Cartesian and esoteric coordinates
			int row = tableModel.getRowCount();
			String partName = (String)comboBox.getSelectedItem();
			Document2 comp = partsByName.get(partName);
			final PropertyMap txform = null;
			double esoteric[] = new double[3];
			F point = new F();
			if( comp instanceof BodyPart ) {
				esoteric = computeAngles(comp, point);
			}
			else {
				e.s mtx = comp.getMatrix();
				point.set(mtx.m03,  mtx.m13, mtx.m23);
				e.r m3 = new e.r(mtx);
				esoteric = AngleCalculator.extractAngles(m3);
			}
			final double cycleTime = Double.parseDouble(valueField.getText());
			final TimeUnit2 cycleUnits = (TimeUnit2) comboBox_2.getSelectedItem();
			long cycleDuration = (long)TimeUnit2.convert(cycleTime, cycleUnits);
			String label = labelField.getText();
			final String axis = (String) comboBox_1.getSelectedItem();
			float angle = 0;
			if( axis.equalsIgnoreCase("") )
				angle = (float)((float)esoteric[0] - offsets[0]);
			else if( axis.equalsIgnoreCase("") )
				angle = (float)((float)esoteric[1] - offsets[1]);
			else if( axis.equalsIgnoreCase("") )
				angle = (float)((float)esoteric[2] - offsets[2]);
			F dltPoint = new F();
			dltPoint.set(point.x - origin.x, point.y - origin.y, point.z - origin.z);
			Point2 keyPoint = this.layer.addPoint(row, dltPoint, angle, axis, cycleDuration, label);
			double x = keyPoint.getPosition().x;
			double y = keyPoint.getPosition().y;
			double z = keyPoint.getPosition().z;
			Object [] rowData = { row, x, y, z, angle*180.0f/Math.PI, 
				axis, AmountUtil.formatDuration(cycleDuration), label };
			tableModel.addRow(rowData);
			origin.set(point);
			offsets = esoteric;
		});
		
		panel.add(btnAdd, STRINGS[46]);
		
		// Table of key points and their times of occurrence
		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, STRINGS[5]);
		
		// Columns of the table
		String [] colHeads = new String [] { STRINGS[3], STRINGS[1], STRINGS[7], STRINGS[6],
			STRINGS[33], STRINGS[10], STRINGS[39],
			STRINGS[34]
		};
		
		// Build our table model
		tableModel = new PointTableModel(this, null, colHeads);

		if( this.layer.getPoints().size() > 0 ) {
			Iterator<Point2> iter = this.layer.getPoints().iterator();
			while( iter.hasNext() ) {
				Point2 kt = iter.next();
				double x = kt.getPosition().x;
				double y = kt.getPosition().y;
				double z = kt.getPosition().z;
				double ang = kt.getAngle();
				String axis = kt.getAxis();
				long duration = kt.getDuration();
				String label = kt.getLabel();
				Object [] rowData = { kt.getIndex(), x, y, z,
					ang, axis, AmountUtil.formatDuration(kt.getDuration()), kt.getLabel() };
				tableModel.addRow(rowData);
			}
		}
		
		pointTable = new PointTable(this, tableModel);
		scrollPane.setViewportView(pointTable);
		
		pointTable.addMouseListener(new DetailMouseHandler(this));
		
		JPanel panel_1 = new JPanel();
		contentPane.add(panel_1, STRINGS[17]);

		JButton btnSave = new JButton(STRINGS[12]);
		btnSave.addActionListener(e -> {
			this.layer.setName(textField.getText());
			this.layer.commit();
			if( layer == null ) {
				List<Layer3> keyframes = getVisibleLayers();
				if( keyframes != null )
					p.addLayer(this.layer);
			}
			else
				project.updateLayer(this.layer);
			applyTransforms();
			setVisible(false);
		});
		panel_1.setLayout(new MigLayout("", STRINGS[48], STRINGS[37]));
		panel_1.add(btnSave, STRINGS[23]);
		
		JButton btnCancel = new JButton(STRINGS[42]);
		btnCancel.addActionListener(e -> { applyTransforms(); setVisible(false); });
		panel_1.add(btnCancel, STRINGS[2]);
	
	}
	
	/**
	 * Compute a body part's orientation from its parent's matrix
	 * @param comp the body part
	 * @param point receives the position of the part
	 * @return the orientation angles
	 */
	private double[] computeAngles(Document2 comp, F point) {
		PropertyMap txform = null;
		e.s cxform = ((BodyPart)comp).getParentPart().getMatrix();
		e.s mtx = comp.getWorldMatrix();
		point.set(mtx.m03,  mtx.m13, mtx.m23);
		e.r mtx3 = new e.r(cxform);
		return AngleCalculator.extractAngles(mtx3);
	}
	
	/**
	 * Display a window with the part's position and orientation angles
	 * @param comboBox the parts combo box by which the part is to be picked
	 */
	private void showAngles(JComboBox<String> comboBox  ) {
		String partName = (String)comboBox.getSelectedItem();
		Document2 comp = partsByName.get(partName);
		final PropertyMap txform = null;
		double [] esoteric = new double[3];
		F point = new F();
		if( comp instanceof BodyPart ) {
			esoteric = computeAngles(comp, point);
		}
		else {
			e.s mtx = comp.getWorldMatrix();
			point.set(mtx.m03, mtx.m13, mtx.m23);
			e.r m3 = new e.r(mtx);
			esoteric = AngleCalculator.extractAngles(m3);
		}		
		e.E pvector = ResultBuilder.create(point.x, point.y, point.z);
		
		// Construct the dialog
		JFrame frame = new JFrame(STRINGS[53]);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().setLayout(new MigLayout("", STRINGS[16], STRINGS[11]));
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", STRINGS[54], STRINGS[51]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[44], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		frame.getContentPane().add(panel, STRINGS[26]);
		
		JLabel lblX = new JLabel(STRINGS[4]);
		panel.add(lblX, STRINGS[27]);
		
		JTextField textField = new JTextField();
		textField.setText("" + AmountUtil.round3(pvector.x));
		textField.setColumns(10);
		panel.add(textField, STRINGS[47]);
		
		JTextField textField_1 = new JTextField();
		textField_1.setText(""+AmountUtil.round3(pvector.y));
		textField_1.setColumns(10);
		panel.add(textField_1, STRINGS[14]);
		
		JTextField textField_2 = new JTextField();
		textField_2.setText(""+AmountUtil.round3(pvector.z));
		textField_2.setColumns(10);
		panel.add(textField_2, STRINGS[29]);
		
		JLabel lblAngleX = new JLabel(STRINGS[36]);
		panel.add(lblAngleX, STRINGS[9]);
		
		JTextField textField_3 = new JTextField();
		textField_3.setText(""+AmountUtil.round3(esoteric[0]*180.0/Math.PI));
		textField_3.setColumns(10);
		panel.add(textField_3, STRINGS[49]);
		
		JTextField textField_4 = new JTextField();
		textField_4.setText(""+AmountUtil.round3(esoteric[1]*180.0/Math.PI));
		textField_4.setColumns(10);
		panel.add(textField_4, STRINGS[38]);
		
		final JTextField textField_5 = new JTextField();
		textField_5.setText(""+AmountUtil.round3(esoteric[2]*180.0/Math.PI));
		textField_5.setColumns(10);
		panel.add(textField_5, STRINGS[19]);
		
		frame.pack();
		frame.setVisible(true);
	}
	
	
	/**
	 * Restore all parts to the transforms saved when the frame was opened
	 */
	private void applyTransforms() {
		for( int i = 0; i < parts.size(); i++ ) {
			final Document2 part = parts.get(i);
			PropertyMap txform = transformsByName.get(part.getName());
			e.r m3 = new e.r();
			m3.setIdentity();
			part.applyTransform(m3, txform, true, true, true);
		}
	}

	@Override
	public boolean handleKey(KeyEvent ev) {
		switch( ev.getKeyCode() ) {
		case KeyEvent.VK_CONTROL:
			break;
		}
		return true;
	}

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
}
