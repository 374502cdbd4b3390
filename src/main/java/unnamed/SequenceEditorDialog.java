package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class SequenceEditorDialog extends BaseEditorDialog {
	
	/**
	 * PANELS
	 */
	JTable table;
	private PropertyPanel2 entryEditor = null;
	
	/**
	 * TABLEMODEL
	 */
	DefaultTableModel tableModel;
	
	Booking sequence;

	private List<ScheduleItem> pendingEntries = new ArrayList<>();
	
	/**
	 * FIELDS SHOWING POSITION OF THE SEQUENCE
	 */
	private JTextField xDisplay = new JTextField(), yDisplay = new JTextField(), zDisplay = new JTextField();
	
	private JTextField zField = new JTextField(), yField = new JTextField(), xField = new JTextField();
	
	/**
	 * FIELD FOR THE NAME OF THE SEQUENCE
	 */
	private JTextField nameField = new JTextField();


	
	
	/**
	 * THE POSITION OF THIS SEQUENCE
	 */
	private e.w position = new e.w();
	
	
	private final EventListenerList listeners = new EventListenerList();
	
	private ButtonGroup modeGroup = null;

	private JPanel namePanel;

	JPanel positionPanel;
	
	public List<Booking> getSequences() {
		return cacheRegistry.getAll();
	}
	
	public JRadioButton getSelectedModeButton() {
		for (Enumeration<AbstractButton> buttons = modeGroup.getElements(); buttons.hasMoreElements();){
			AbstractButton button = buttons.nextElement();
			if (button.isSelected()){
				return (JRadioButton)button;
			}
		}
		return null;
	}
	/**
	 * Adds the given listener to the listener list of this sequence.
	 * @param listener the listener to add
	 */
	public void addEditListener(EditListener listener) {
		for ( EditListener l : listeners.getListeners(EditListener.class)){
			if (l == listener){
				return;
			}
		}
		listeners.add(EditListener.class, listener);
	}
	
	/**
	 * Removes the given listener from the listener list of this sequence.
	 * @param listener the listener to remove
	 */
	public void removeEditListener(EditListener listener) {
		listeners.remove(EditListener.class, listener);
	}
	
	/**
	 * Gets all listeners of this sequence editor.
	 * @return the registered listeners
	 */
	public EditListener[] getEditListeners() {
		return listeners.getListeners(EditListener.class);
	}
	
	
	/**
	 * Creates a new SequenceEditor given the name of the SequenceEditor, the project the sequence
	 * will be added to and the sequence to be edited. 
	 * @param titleSequenceEditor
	 * @param project
	 * @param sequence
	 */
	public SequenceEditorDialog(String titleSequenceEditor, MainWindow4 project, Booking sequence){
		super(titleSequenceEditor, project, (byte) 6);
		this.sequence = sequence;

		if (this.sequence == null) {
			e.s t = new e.s();
			t.setIdentity();
			this.sequence = new Booking(cacheRegistry.createId(), (getSequences() != null ? getSequences().size() : 0) + "", "", 0L, t);
			e.s tt = new e.s();
			tt.setIdentity();
			this.sequence.setTransform(tt);
		}
		buildLayout();
	}

	@Override
	protected void buildCenterPanel() {
		mainPanel = new MainPanel(this, (byte) 7);
		contentPanel.add(mainPanel, strings[10]);
		buildFooter();
	}

	@Override
	protected void onSave() {
		okButton.setName(strings[58]); 
		if (sequence.getEntries().size() == 0 && pendingEntries.size() == 0) {
			int selection = JOptionPane.showConfirmDialog(this, strings[26],  //$NON-NLS-1$
				strings[42],  //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION);
			if (selection == JOptionPane.NO_OPTION) {
				return;
			}
		}
		this.applyFields();
		sequence.addEntries(pendingEntries);
	
		if (!cacheRegistry.getAll().contains(this.sequence)) {
			if (getSequences() != null) {
				cacheRegistry.add(sequence);
			}
		}
		else {
			cacheRegistry.save(sequence);
		}
		setVisible(false);
	}

	@Override
	protected void onCancel() {
		if (JOptionPane.showConfirmDialog(this, strings[22], strings[31], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			setVisible(false);
		}
	}

	private void applyFields() {
		/**
		 * Apply the name of the sequence.
		 */
		this.sequence.setName(this.nameField.getText());
		/**
		 * Apply the coordinate fields 
		 */
		final float x = Float.parseFloat(this.xField.getText());
		final float y = Float.parseFloat(this.yField.getText());
		final float z = Float.parseFloat(this.zField.getText());
		e.w p1 = App.getInstance().getCoordinateSystem().toWorld(x, y, z, true);
		e.x position = new e.x(p1);
		e.s t = new e.s();
		t.setIdentity();
		t.m03 = position.x;
		t.m13 = position.y;
		t.m23 = position.z;
		this.sequence.setTransform(t);
		for (EntryItem mte : this.sequence.getEntries()){
			ScheduleItem me = (ScheduleItem)mte;
			me.getTransform();
			me.updateMatrix();
		}
		String label = getSelectedModeButton().getText();
		if (label == strings[13]) {
			sequence.setType(SequenceType.valueOf(strings[36]));
		}
		else {
			sequence.setType(SequenceType.valueOf(strings[23]));
		}
	}
	

	public void buildTablePanel(JPanel cardTable, JPanel tablePropertiesCard) {
		cardTable.add(tablePropertiesCard, strings[8]);
		tablePropertiesCard.setLayout(new MigLayout("", strings[0], strings[17]));
		tablePropertiesCard.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), strings[62], 2, 2, null, null));
		JScrollPane scrollPane = new JScrollPane();
		tablePropertiesCard.add(scrollPane, strings[57]);
		Object[] columnNames = {
				  strings[12],
				  strings[5],
				  strings[63],
				  strings[53],
				  strings[65],
				  strings[28],
				  strings[16],
				  strings[38]};
		this.tableModel = new EntryTableModel(this, null, columnNames);
		if (this.sequence.getEntries().size() > 0) {
			for (EntryItem entry : sequence.getEntries()){
				ScheduleItem me = (ScheduleItem)entry;
				try {
					addEntryRow(me);
				}
				catch (Throwable ex){
					System.out.println(ex.toString());
				}
				
			}
		}
		table = new EntryTable(this, this.tableModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new TableMouseAdapter(this));
	}

	public void buildSettingsPanel(JPanel settingsCard) {
		settingsCard.setLayout(new MigLayout("", strings[59], strings[39]));
		settingsCard.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), strings[67], 2, 2, null, null));
		namePanel = new JPanel();
		namePanel.setLayout(new MigLayout("", strings[0], strings[17]));
		settingsCard.add(namePanel, strings[55]);
		final JCheckBox chckbxChangeModeTo = new JCheckBox(strings[3]);
		settingsCard.add(chckbxChangeModeTo, strings[2]);
		chckbxChangeModeTo.addActionListener(new CheckBoxAction(this, settingsCard));
		positionPanel = new PositionPanel(this);
		positionPanel.setLayout(new MigLayout("", strings[0], strings[17]));
		buildNameField(namePanel);
		buildPositionFields(positionPanel, true);
	}

	private void buildNameField(JPanel namePanel) {
		JLabel lblName = new JLabel(strings[15]);
		namePanel.add(lblName, strings[70]);
		nameField = new JTextField();
		nameField.setText(sequence.getName());
		namePanel.add(nameField, strings[49]);
		nameField.setColumns(10);
	}
	private void buildPositionFields(JPanel cardPosition, boolean enabled) {
		JLabel label1 = new JLabel(strings[25]);
		label1.setEnabled(enabled);
		cardPosition.add(label1, strings[54]);
		e.s t = sequence.getTransform();
		/**
		 * Convert the stored translation into display coordinates
		 */
		e.w o = new e.w();
		ActiveProjectInfo coordinateSystem = App.getInstance().getCoordinateSystem();
		if (t != null) {
			o = coordinateSystem.fromWorld(t.getM03(), t.getM13(), t.getM23(), true);
		}
		this.position =  new e.w(o.x, o.y, o.z);
		/**
		 * Add the x coordinate input field
		 */
    xField.setEnabled(enabled);
		cardPosition.add(xField, strings[64]);
		this.xField.setColumns(10);
		this.xField.setText("" + this.position.x);  //$NON-NLS-1$
		ChangeListener xListener = new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				position.x = Float.parseFloat(xField.getText());
				xDisplay.setText("" + AmountUtil.format(position.x));  //$NON-NLS-1$
				notifyPositionChanged();
			}
		};
		GuiUtils.addChangeListener(xField,  xListener);
		/**
		 * Add the y coordinate input field
		 */
		yField.setEnabled(enabled);
		cardPosition.add(yField, strings[30]);
		this.yField.setColumns(10);
	 	this.yField.setText("" + this.position.y);  //$NON-NLS-1$
	 	ChangeListener yListener = new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				position.y = Float.parseFloat(yField.getText());
				yDisplay.setText("" + AmountUtil.format(position.y));  //$NON-NLS-1$
				notifyPositionChanged();
			}
		};
		GuiUtils.addChangeListener(yField,  yListener);
		zField.setEnabled(enabled);
		cardPosition.add(zField, strings[4]);
		this.zField.setColumns(10);
		this.zField.setText("" + this.position.z);  //$NON-NLS-1$
		ChangeListener zListener = new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				position.z = Float.parseFloat(zField.getText());
				zDisplay.setText("" + AmountUtil.format(position.z));  //$NON-NLS-1$
				notifyPositionChanged();
			}
		};
		GuiUtils.addChangeListener(zField,  zListener);
		JLabel mode = new JLabel(strings[51]);
		mode.setEnabled(enabled);
		cardPosition.add(mode, strings[27]);
		JRadioButton timelineMode = new JRadioButton(strings[60]);
		JRadioButton cameraMode = new JRadioButton(strings[61]);
		if (sequence.getType() == SequenceType.Sequenceur_Camera){		
			cameraMode.setSelected(true);
		}
		else {
			timelineMode.setSelected(true);
		}
		
		modeGroup = new ButtonGroup();
		modeGroup.add(timelineMode);
		modeGroup.add(cameraMode);
		
		timelineMode.setEnabled(enabled);
		cameraMode.setEnabled(enabled);
		cardPosition.add(timelineMode, strings[56]);
		cardPosition.add(cameraMode, strings[43]);
	}

	public void buildEditorPanel(JPanel cardTable, JPanel cardEditor) {
		JPanel editorCard = new JPanel();
		editorCard.setLayout(new MigLayout("", strings[0], strings[17]));
		cardTable.add(editorCard, strings[27]);
		entryEditor = new PropertyPanel2(this, new ScheduleItem(sequence));
		this.addEditListener(entryEditor);
		this.addSelectionListener(entryEditor);
		editHistory.addListener(entryEditor);
		editorCard.add(entryEditor, strings[70]);
		buildAddButton(editorCard);
	}

	/**
	 * Builds the add entry button. 
	 * @param panel
	 */
	private void buildAddButton(JPanel panel) {
		JButton button = new JButton(strings[24]);
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				ScheduleItem currentEntry = new ScheduleItem(sequence);
				entryEditor.applyToItem(currentEntry);
				currentEntry.setNumber("" + (tableModel.getRowCount() + 1));  //$NON-NLS-1$
				addEntryRow(currentEntry);
				pendingEntries.add(currentEntry);
			}
		});
		panel.add(button, strings[20]);
	}

	private void addEntryRow(ScheduleItem entry) {
		String timevalue = entry.effects();
		String effect = entry.markers();
		String lang = entry.getContent().getLanguage();
		String externalFilter = entry.getTiming() != null ? entry.getTiming().getExternalFilter() : "";  //$NON-NLS-1$
		String internalFilter = entry.getTiming() != null ? AmountUtil.format(entry.getTiming().getInternalFilter()) : "";  //$NON-NLS-1$
		String waitTime = entry.getOffsetText();
		String waitMode = entry.getWaitMode();
		String shape = entry.getShapeName() != null ? entry.getShapeName() : "";  //$NON-NLS-1$
		Object[] rowData = {timevalue, effect, lang, externalFilter, internalFilter, waitTime, waitMode, shape};
		tableModel.addRow(rowData);
	}

	public String getDescription(){
		String extra = strings[14];
		String title = strings[48] + strings[7];
		if (extra != null) {
			title += strings[47] + extra + strings[35];
		}
		title += strings[40];
		title += strings[46];
		title += strings[52];
		title += strings[9];
		title += strings[41];
		title += strings[45];
		title += strings[34];
		title += strings[69];
		title += strings[37];
		title += strings[18];
		title += strings[33];
		title += strings[69];
		title += strings[68];
		title += strings[21];
		title += strings[50];
		title += strings[69];
		title += strings[32];
		title += strings[11] ;
		title += strings[69];
		title += strings[6];
		title += strings[1];
		title += strings[69];
		title += strings[29];
		title += strings[66];
		return title;

	}
	/**
	 * Notifies all EditListeners about a position change of this sequence.
	 */
	private void notifyPositionChanged() {
		PositionEvent pe = new PositionEvent();
		pe.put(strings[44], position);  //$NON-NLS-1$
		for (EditListener js : getEditListeners()){
			js.onPositionChanged(pe);
		}	
	}
	/**
	 * Notifies all EditListeners about a coordinate change of any marker.
	 */
	private void notifyCoordinatesChanged() {
		if (getSelectedItems() == null || getSelectedItems().length <= 0) {
			return;
		}
		PositionEvent pe = new PositionEvent();
		pe.put(strings[19], position);  //$NON-NLS-1$
		for (EditListener js : getEditListeners()){
			js.onPositionChanged(pe);
		}	
	}

	static CacheRegistry getCacheRegistry(SequenceEditorDialog dialog) {
		return dialog.cacheRegistry;
	}

	public static void setCurrentKey(final String key) {
		currentKey = key;
	}

	public static String getCurrentKey() {
		return currentKey;
	}

	private static String currentKey;

	private static final String[] strings;

	// Decodes the string table of this dialog.
	static {
		String[] decoded = new String[71];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		setCurrentKey("");
		int partLength = '\u0006';
		int index = -1;
		int key = 42;
		boolean lastBlock = false;
		while (true) {
			index++;
			decoded[count++] = decodePart(data.substring(index, index + partLength), key);
			if ((index += partLength) < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			dataLength = "".length();
			partLength = '\u0007';
			index = -1;
			key = 112;
		}
		strings = decoded;
	}

	private static String decodePart(String part, int key) {
		char[] chars = part.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 100;
				break;
			case 1:
				mask = 77;
				break;
			case 2:
				mask = 13;
				break;
			case 3:
				mask = 118;
				break;
			case 4:
				mask = 39;
				break;
			case 5:
				mask = 86;
				break;
			default:
				mask = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
