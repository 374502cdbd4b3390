package unnamed;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point3;
import Services.Point32;
import Services.Quaternion;

import annotations.NonNull;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * The {@code PropertyPanel2} class is a panel for editing the properties of a
 * {@code ScheduleItem}: its name, object, layer, time offset, group and position.
 */
public class PropertyPanel2 extends JPanel implements ClockListener, EditListener, ItemEventListener {

	// Session fields
	protected BaseEditorDialog session = null;
	protected MainWindow4 selectionModel;
	protected Project4 project = null;
	protected AppContext2 treeRoot = null;
	protected Booking frameData;
	protected ScheduleItem item;
	

	// Panel and panel switch fields
	private EntryPickerFrame groupPanelHolder = null;
	private HashMap<String, ProfileEntry2> objectsByName = new HashMap<>();
	private JTextField xField;
	private JTextField yField;
	private JTextField zField;
	private Layer3 layer = null;
	private JComboBox objectCombo;
	private JComboBox layerCombo;
	JComboBox groupCombo = null;
	private JComboBox scaleUnitCombo;
	private JTextField nameField;
	private JTextField scaleField;
	private Point32 originalPosition = new Point32();
	private JLabel zLabel;
	private JLabel yLabel;
	private JLabel xLabel;
	private Point32 currentPosition = new Point32();
	private Point32 offset = new Point32();
	private JCheckBox groupCheckBox;
	private JPanel topPanel;
	JPanel bottomPanel;
	private JCheckBox listenCheckBox;
	


	/**
	 * Calls the static {@code EventQueue.invokeLater} method to perform the {@code run} method of the 
	 * the passed {@code Runnable} on the event-dispatching thread;
	 * @param args A {@link String} array containing the command line arguments to this command line executable.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new MainRunnable());
	}

	/**
	 * Returns the associated item, which is assigned in the constructor.
	 * @return A reference to a {@link ScheduleItem} which can be {@code null}.
	 */
	public ScheduleItem getItem() {
		return item;
	}

	/**
	 * Returns the currently selected {@link Document2} 
	 * @return A reference to a {@code Document2} or {@code null} if none is available.
	 */
	private Document2 getSelectedObject() {
		if(item == null) {
			return null;
		} else {
			Document2 item = null; 
			if(this.item.getContent() != null) {
				item = this.item.getContent();
			} else {
				item = findSelectedObject();
			}
			return item;
		}
	}

	/**
	 * Returns the currently selected {@link Document2} according to what is
	 * indicated in the object combo.
	 * @return A reference to a {@code Document2} or {@code null} if none are available.
	 */
	private Document2 findSelectedObject() {
		String selectedObject = (String) objectCombo.getSelectedItem();
		return project.findDocument(selectedObject);
	}

	/**
	 * Constructor. Sets up the initial state and creates the GUI components of this property
	 * panel for the specified session and item. Nothing is built if the session is {@code null}.
	 * @param session A reference to an instance of {@link BaseEditorDialog}.
	 * @param item A reference to an instance of {@link ScheduleItem}.
	 */
	public PropertyPanel2(BaseEditorDialog session, @NonNull ScheduleItem item) {
		// initialize properties
		this.session = session;
		if(this.session == null) {
			return;
		}
		
		selectionModel = session.getMainWindow();
		project = session.getProject();
		treeRoot = session.getAppContext();
		this.item = item;
		frameData = this.item.getBooking();
		if(this.item == null || selectionModel == null || project == null) {
			return;
		}
		
		// configure this panel
		setBounds(100, 100, 450, 300);
		setLayout(new MigLayout("", strings[46], strings[59]));
		setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), 
				strings[13], TitledBorder.CENTER, TitledBorder.TOP, 
				null, null));

		// initialize the picker frame for the flagged items
		if(!this.item.getFlaggedItems().isEmpty()) {
			groupPanelHolder = new EntryPickerFrame(strings[7], project, this.item);
		}

		// compute the original position
		Matrix4 m2 = this.frameData.getOriginalMatrix();
		CoordinateConverter converter = App.getServices().getConverter();
		if(m2 != null) {
			originalPosition = converter.convert(m2.m03, m2.m13, m2.m23, true);
		}

		// construct GUI control panels and their components.
		buildPanels();
		
		// initialize the GUI fields.
		updateFields();

	}

	/**
	 * Sets the state of the GUI fields to reflect the current state of the item.
	 */
	private void updateFields() {
		if(item != null) {
			if(item.getContent() != null) {
				objectCombo.setSelectedItem(item.getContent().getName());
			}
			
			if(item.getTiming() != null) {
				layerCombo.setSelectedItem(item.getTiming().getName());
			}
			
			Layer3 layer = item.getTiming();
			if(layer != null) {
				this.layer = layer;
			}
			
			long timeOffset = item.getOffset();
			TimeUnit2 unit = AmountUtil.largestUnit(timeOffset);
			double representation = timeOffset / TimeUnit2.convert(1, unit);
			scaleField.setText("" + representation);
			scaleUnitCombo.setSelectedItem(unit);
			
			// Update the offset fields to reflect the state of the item.
			Matrix4 m1 = item.getOriginalMatrix();
			Matrix4 m2 = item.getOffsetMatrix();
			
			CoordinateConverter converter = App.getServices().getConverter();
			if(m1 != null) {
				currentPosition = converter.convert(m1.getM03(), m1.getM13(), m1.getM23(), true);
			}
			Point32 offsetPoint = new Point32();
			if(m2 != null) {
				offsetPoint = converter.convert(m2.getM03(), m2.getM13(), m2.getM23(), true);
			}
			offset = offsetPoint;
			xField.setText(m1 != null ? "" + AmountUtil.round3(currentPosition.x) : "");
			yField.setText(m1 != null ? "" + AmountUtil.round3(currentPosition.y) : "");
			zField.setText(m1 != null ? "" + AmountUtil.round3(currentPosition.z) : "");
			
			xLabel.setText(strings[44] + ((offset.x >= 0) ? strings[37] : "") + AmountUtil.round3(offset.x) + "");
			yLabel.setText(strings[14] + ((offset.y >= 0) ? strings[37] : "") + AmountUtil.round3(offset.y) + "");
			zLabel.setText(strings[52] + ((offset.z >= 0) ? strings[37] : "") + AmountUtil.round3(offset.z)+ "");
			
			// Select the group if the item has one
			if(item.hasShape()) {
				groupCombo.setSelectedItem(item.getShapeName());
			}
		}
	}

	/**
	 * Builds the panel and its associated content panels.
	 */
	protected void buildPanels() {
		// (1) top panel
		topPanel = new JPanel();
		topPanel.setLayout(new MigLayout("", strings[69], strings[78]));
		add(topPanel, strings[24]);

		// (2) check box and its listener
		listenCheckBox = new JCheckBox(strings[22]);
		add(listenCheckBox, strings[45]);
		listenCheckBox.addActionListener(new ListenCheckListener(this));
		
		// (3) bottom panel
		bottomPanel = new BottomPanel(this);
		bottomPanel.setLayout(new MigLayout("", strings[69], strings[43]));

		// (4) build the rows
		buildRows();

		// (5) build the remaining rows with enabled controls
		setControlsEnabled(true);

		// UI cascade and repaint
		validate();
		repaint(50);
		
	}
	
	/**
	 * Builds the first row of the layout grid containing the name field.
	 */
	private void buildNameRow() {
		JLabel nameLabel = new JLabel(strings[28]);
		topPanel.add(nameLabel, strings[23]);
		
		nameField = new JTextField();
		nameField.setText(item != null ? item.getName() : "");
		nameField.setColumns(10);
		topPanel.add(nameField, strings[65]);
	}

	/**
	 * Builds the rows of the top panel.
	 */
	private void buildRows() {
		buildNameRow();
		buildLayerRow();
		buildGroupRow();
	}

	/**
	 * Builds the rows of the bottom panel with their controls enabled or disabled.
	 * @param enabled Set to {@code true} to enable objects, {@code false} to disable objects.
	 */
	private void setControlsEnabled(boolean enabled) {		
		buildScaleRow(enabled);
		buildGroupCheckRow(enabled);
		buildTransformRow(enabled);
		buildActionRow(enabled);
	}

	/**
	 * Builds the action row with the group combo and a button that registers the selected object.
	 * @param enabled Set to {@code true} to enable objects, {@code false} to disable objects.
	 */
	private void buildActionRow(boolean enabled) {
		// build the lambda: the declaration of this object must be processed before its use
		Consumer<Project> projectHandler = j -> {
			String contextName = SequenceEditorDialog.getCurrentKey();
			if(j instanceof Column3) {
				Column3 t = (Column3)j;
				project.getGuard().register(t, session);
				if(contextName != null) {
					return;
				}
			} 
			
			if(j instanceof BodyPart) {
				BodyPart o = (BodyPart)j;
				project.getGuard().register(o, session);
			}
		};
		
		JLabel controlsLabel = new JLabel(strings[61]);
		controlsLabel.setEnabled(enabled);
		bottomPanel.add(controlsLabel, strings[71]);
		
		buildGroupCombo(enabled);
		
		JButton  actionButton = new JButton(strings[4]);
		actionButton.setEnabled(true);
		actionButton.addActionListener(e -> {
			Document2 selectedObject = findSelectedObject();
			if(selectedObject instanceof Project) {
				Project t = (Project)selectedObject;
				projectHandler.accept(t);
			}
		});
		actionButton.setEnabled(enabled);
		bottomPanel.add(actionButton, strings[26]);
 	}
	
	/**
	 * Builds the scale row with the time offset field, its label and the time unit combo.
	 * @param enabled Set to {@code true} to enable objects, {@code false} to disable objects.
	 */
	private void buildScaleRow(boolean enabled) {
		JLabel scaleLabel = new JLabel(strings[15]);
		scaleLabel.setEnabled(enabled);
		bottomPanel.add(scaleLabel, strings[62]);
 		 
		scaleField = new JTextField();
		scaleField.setEnabled(enabled);
		bottomPanel.add(scaleField, strings[64]);
		scaleField.setColumns(10);
		scaleField.setText("");
		 
		scaleUnitCombo = new JComboBox<TimeUnit2>(TimeUnit2.values());
		scaleUnitCombo.setEnabled(enabled);
		bottomPanel.add(scaleUnitCombo, strings[81]);
	}
	
	/**
	 * Builds the row with the layer combo and a button opening the entry list.
	 */
	private void buildGroupRow() {
		JLabel groupLabel = new JLabel(strings[40]);
		topPanel.add(groupLabel, strings[33]);
		
		buildLayerCombo();
		
		JButton groupEntryDialogButton = new JButton(strings[21]);
		groupEntryDialogButton.addActionListener(e -> {
			EntryListFrame frame = new EntryListFrame(project, layer);
			frame.setVisible(true);
		});
		topPanel.add(groupEntryDialogButton, strings[5]);
	}
	
	/**
	 * Builds the row with the group check box and the button showing the picker frame.
	 * @param enabled Set to {@code true} to enable objects, {@code false} to disable objects.
	 */
	private void buildGroupCheckRow(boolean enabled) {
		if(item.getFlaggedItems().size() == 0) {
			return;
		}
		
		groupCheckBox = new JCheckBox(strings[68]);
		JButton groupFrameButton = new JButton(strings[41]);
		groupFrameButton.setEnabled(false);
		if(!item.getFlaggedItems().isEmpty()) {
			groupFrameButton.setEnabled(true);
			groupCheckBox.setSelected(true);
		}
		groupCheckBox.addActionListener(e -> {
			JCheckBox c = (JCheckBox)e.getSource();
			groupFrameButton.setEnabled(c.isSelected());
		});
		groupCheckBox.setEnabled(enabled);
		bottomPanel.add(groupCheckBox, strings[63]);
		
		groupFrameButton.addActionListener(e -> {
			groupPanelHolder.setVisible(true);
			groupPanelHolder.pack();
		});
		bottomPanel.add(groupFrameButton, strings[51]);
	}
	
	
	/**
	 * @deprecated
	 * Builds the transform row with the transform label, the coordinate fields, the
	 * offset labels and the transform button.
	 * @param enabled Set to {@code true} to enable objects, {@code false} to disable objects.
	 */
	@Deprecated
	private void buildTransformRow(boolean enabled) {
		// Add row which provides up the transforms
		JLabel transformLabel = new JLabel(strings[17]);
		transformLabel.setEnabled(enabled);
		bottomPanel.add(transformLabel, strings[80]);
		
		// Add the X, Y and Z fields for entry of the position
		buildCoordinateFields(enabled);
		
			
		JButton transformButton = new JButton(strings[12]);
		transformButton.addActionListener(e -> {
			CoordinateConverter converter = App.getServices().getConverter();
			int maxBoundingElements = 1;
			Matrix4 m1 = AngleCalculator.createMatrix4();
			m1.setTranslation(new Point3(ResultBuilder.convert(currentPosition)));
		
			Document2 selectedObject = getSelectedObject();
			if(selectedObject != null) {
				// take the rotation from the native matrix of the object
				PropertyMap map = selectedObject.getPropertyMap();
				Matrix4 nativeMatrix = ScheduleItem.computeMatrix(map, selectedObject);
				Quaternion rotationActive = new Quaternion();
				nativeMatrix.get(rotationActive);
				m1.setRotation(rotationActive);
				
				Log.logger.error(strings[9]);
				Matrix3 matrix = new Matrix3(m1);
				
				// use this matrix to transform the base item
				selectedObject.applyTransform(matrix, map, true, true);
				
				// update and refresh viewports
				MainWindow4.dispatchEvent(selectedObject);
			}
		});
		transformButton.setEnabled(enabled);
		bottomPanel.add(transformButton, strings[27]);
	}
	
	/**
	 * Builds the row with the object combo and the reset button.
	 */
	private void buildLayerRow() {
		JLabel layerLabel = new JLabel(strings[49]);
		topPanel.add(layerLabel, strings[55]);
		
		buildObjectCombo();
		
		JButton resetButton = new JButton(strings[36]);
		
		// Resets the transform of the selected object to identity and refreshes the views.
		resetButton.addActionListener(e -> {
			Document2 selectedObject = getSelectedObject();
			if(selectedObject != null) {
				PropertyMap map = project.findPropertyMap(selectedObject.getPropertyKey());
				Matrix3 nativeMatrix = new Matrix3();
				nativeMatrix.setIdentity();

				// use this matrix to transform the base item
				selectedObject.applyTransform(nativeMatrix, map, true, true, true);

				// update and refresh viewports
				MainWindow4.dispatchEvent(selectedObject);
			}
		});
		topPanel.add(resetButton, strings[73]);

	}

	/**
	 * Causes the state of the property panel to be transferred - that is applied - to the current scheduler 
	 * object.
	 */
	public void applyChanges() {
		applyToItem(item);
	}

	/**
	 * Applies the settings currently defined in this property panel to the specified target
	 * item using the selected document.
	 * @param target A reference to an instance of {@link ScheduleItem} which is the target of applied
	 * properties, or {@code null} in which case nothing is applied.
	 */
	public void applyToItem(ScheduleItem target) {
		
		// Obtain the time offset value and unit
		double scaleFactor = Double.parseDouble(scaleField.getText());
		TimeUnit2 scaleUnit = (TimeUnit2)scaleUnitCombo.getSelectedItem();

		// Compute the offset
		long offset = (long)TimeUnit2.convert(scaleFactor, scaleUnit);
		
		// Look up the selected profile entry
		CoordinateConverter converter = App.getServices().getConverter();
		String subOperation = (String)groupCombo.getSelectedItem();
		ProfileEntry2 profile = objectsByName.get(subOperation);
		
		// update the project
		if(target != null) {
			Document2 selected = getSelectedObject();

			ArrayList<ScheduleItem> rows = null;
			if(groupCheckBox != null && groupCheckBox.isSelected()) {
				rows = groupPanelHolder.getRows();
			}

			// Compute the property map
			PropertyMap map = null;
			if(selected != null) {
				map = project.findPropertyMap(selected.getPropertyKey());
			}

			Matrix3 m1 = AngleCalculator.createMatrix3();
			// update the item from the current state of the property panel
			target.updateRecord(offset, nameField.getText(), this.layer, selected, map, m1, rows);
		}

		if(target != null) {
			project.applyBooking(target.getBooking());
		}
	}

	/**
	 * Constructs the combo box holding the names of the profile entries of the
	 * selected object.
	 * @param enabled Set to {@code true} to enable objects, {@code false} to disable objects.
	 */
	private void buildGroupCombo(boolean enabled) {
		String contextName = SequenceEditorDialog.getCurrentKey();
		
		List<ProfileEntry2> entries = getSelectedObject() != null ? getSelectedObject().getProfileEntries() : null;
		String[] tags = null;
		if(entries != null) {
			tags = new String[entries.size()];
			// without a current key the first entry is read before the bound check
			for(int i = 0; (contextName == null && i == 0) || i < entries.size(); i++) {
				ProfileEntry2 entry = entries.get(i);
				tags[i] = entry.getName();
				objectsByName.put(entry.getName(), entry);
			}
		}

		if(tags != null && tags.length > 0) {
			groupCombo = new JComboBox<String>(tags);
			if(contextName != null) {
				groupCombo.setEnabled(enabled);
				bottomPanel.add(groupCombo, strings[83]);
				return;
			}
		} 

		// otherwise
		groupCombo = new JComboBox<String>();
		groupCombo.setEnabled(enabled);
		bottomPanel.add(groupCombo, strings[83]);
		return;
	}

	/**
	 * Creates the X, Y and Z fields for entry of the position and the labels
	 * showing the offset from the original position.
	 * @param enabled Set to {@code true} to enable objects, {@code false} to disable objects.
	 */
	private void buildCoordinateFields(boolean enabled) {
		xField = new JTextField();
		xField.setEnabled(enabled);
		bottomPanel.add(xField, strings[39]);
		xField.setColumns(10);
		xField.setText(getSelectedObject() != null ? "" + AmountUtil.round3(currentPosition.x) : "");
		
		// Put the change handler of the X field. Update the offset and current position.
		ChangeListener xChangeListener = e -> {
			currentPosition.x = Float.parseFloat(xField.getText());
         	offset.x = currentPosition.x - originalPosition.x;
         	xLabel.setText(strings[19] + ((offset.x >= 0) ? strings[37] : "") + AmountUtil.round3(offset.x) + "");
		};
		GuiUtils.addChangeListener(xField, xChangeListener);
	
		xLabel = new JLabel(strings[57] + ((offset.x >= 0) ? strings[25] : "") 
				+ AmountUtil.round3(offset.x) + "");
		xLabel.setEnabled(enabled);
		bottomPanel.add(xLabel, strings[58]);

		yField = new JTextField();
		yField.setEnabled(enabled);
		bottomPanel.add(yField, strings[0]);
		yField.setColumns(10);
		yField.setText(getSelectedObject() != null ? "" + AmountUtil.round3(currentPosition.y) : "");
		// Put the change handler of the Y field. Update the offset and current position.
		ChangeListener yChangeListener = e -> {
			currentPosition.y = Float.parseFloat(yField.getText());
         	offset.y = currentPosition.y - originalPosition.y;
         	yLabel.setText(strings[38] + ((offset.y >= 0) ? strings[37] : "") + AmountUtil.round3(offset.y) + "");
		};
		GuiUtils.addChangeListener(yField, yChangeListener);
	
		yLabel = new JLabel(strings[10] + ((offset.y >= 0) ? strings[37] : "") 
				+ AmountUtil.round3(offset.y) + "");
		yLabel.setEnabled(enabled);
		bottomPanel.add(yLabel, strings[82]);

		zField = new JTextField();
		zField.setEnabled(enabled);
		bottomPanel.add(zField, strings[11]);
		zField.setColumns(10);
		zField.setText(getSelectedObject() != null ? "" + AmountUtil.round3(currentPosition.z) : "");
		ChangeListener zChangeListener = e -> {
			currentPosition.z = Float.parseFloat(zField.getText());
         	offset.z = currentPosition.z - originalPosition.z;
			zLabel.setText(strings[76] + ((offset.z >= 0) ? strings[37] : "") + AmountUtil.round3(offset.z) + "");
		};
		GuiUtils.addChangeListener(zField, zChangeListener);

		zLabel = new JLabel(strings[35] + ((offset.z >= 0) ? strings[37] : "") 
				+ AmountUtil.round3(offset.z) + "");
		zLabel.setEnabled(enabled);
		bottomPanel.add(zLabel, strings[54]);
	}
	
	/**
	 * Creates the layer combo box. This combo is constructed and attached to the top panel.
	 */
	private void buildLayerCombo() {
		String context = SequenceEditorDialog.getCurrentKey();
		List<Layer3> layers = project.getLayers();
		String[] tags = null;
		if(layers != null ) {
			tags = new String[layers.size()];
			// without a current key the first layer is read before the bound check
			for(int i = 0; (context == null && i == 0) || i < layers.size(); i++) {
				tags[i] = layers.get(i).getName();
			}
		}
		if(tags != null && tags.length > 0) {
			layerCombo = new JComboBox<String>(tags);
			if(context == null) {
				layerCombo = new JComboBox<String>();
			}
		} else {
			layerCombo = new JComboBox<String>();
		}
		
		String key = (String)layerCombo.getSelectedItem();
		layer = project.findLayer(key);
		layerCombo.addActionListener(e -> {
			String name = (String)layerCombo.getSelectedItem();
			layer = project.findLayer(name);
		});

		topPanel.add(layerCombo, strings[70]);
	}

	/**
	 * Creates the object combo box. This combo is constructed and attached to the top panel
	 * of this property panel and provides the names of the documents of the project.
	 */
	private void buildObjectCombo() {
		String context = SequenceEditorDialog.getCurrentKey();
		List<Document2> items = project.getDocuments();
		String[] objects = null;
		if(items != null) {
			objects = new String[items.size()];
			// without a current key the first document is read before the bound check
			for(int i = 0; (context == null && i == 0) || i < items.size(); i++) {
				objects[i] = items.get(i).getName();
			}
		}
	
		if(objects != null && objects.length > 0) {
			objectCombo = new JComboBox<String>(objects);
			if(context == null) {
				objectCombo = new JComboBox<String>();
			}
		} else {
			objectCombo = new JComboBox<String>();
		}
		
		topPanel.add(objectCombo, strings[77]);
		
		// changes in the current selection update the name, position and group fields
		objectCombo.addActionListener(e -> {
			String contextName = SequenceEditorDialog.getCurrentKey();
			Document2 selectedObject = findSelectedObject();
			nameField.setText(selectedObject != null ? selectedObject.getName() : "");
			
			Matrix4 m4 = selectedObject != null ? selectedObject.getTransform() : null;
			CoordinateConverter converter = App.getServices().getConverter();
			if(m4 != null) {
				currentPosition = converter.convert(m4.getM03(), m4.getM13(), m4.getM23(), true);
			}
			xField.setText(selectedObject != null ? "" + AmountUtil.round3(currentPosition.x) : "");
			yField.setText(selectedObject != null ? "" + AmountUtil.round3(currentPosition.y) : "");
			zField.setText(selectedObject != null ? "" + AmountUtil.round3(currentPosition.z) : "");
			List<ProfileEntry2> entries = selectedObject != null ? selectedObject.getProfileEntries() : null;
			String[] entryNames = new String[0];
			objectsByName.clear();
			if(entries != null) {
				entryNames = new String[entries.size()];
				for(int i = 0; (contextName == null && i == 0) || i < entries.size(); i++) {
					ProfileEntry2 entry = entries.get(i);
					entryNames[i] = entry.getName();
					objectsByName.put(entry.getName(), entry);
				}
			}
			groupCombo.setModel(new DefaultComboBoxModel<String>(entryNames));
		});
	}
	
	/**
	 * Returns a text composed of fixed strings of this {@code PropertyPanel2}.
	 * @return A reference to the instance of {@link String} holding the text.
	 */
	public String buildText() {
		String group = strings[29];
		String lines = strings[31] + strings[56];
		if(group != null) {
			lines += strings[50] + group + strings[42];
		}
		lines += strings[30];
		lines += strings[1];
		lines += strings[79];
		lines += strings[34];
		lines += strings[66];
		lines += strings[48];
		lines += strings[72];
		lines += strings[8];
		lines += strings[20];
		lines += strings[6];
		lines += strings[53];
		lines += strings[8];
		lines += strings[75];
		lines += strings[2];
		lines += strings[3];
		lines += strings[8];
		lines += strings[47];
		lines += strings[32];
		lines += strings[8];
		lines += strings[16];
		lines += strings[60];
		
		return lines;
	}

	
	/**
	 * Resets transforms on all content items of the project. 
	 */
	public void resetTransforms() {
		List<Document2> items = project.getDocuments();
		String contextName = SequenceEditorDialog.getCurrentKey();
		// without a current key the first document is read before the bound check
		for(int i = 0; (contextName == null && i == 0) || i < items.size(); i++) {
			Document2 selectedObject = items.get(i);
			
			PropertyMap map = project.findPropertyMap(selectedObject.getPropertyKey());
			Matrix3 nativeMatrix = new Matrix3();
			nativeMatrix.setIdentity();

			// use this matrix to transform the base item
			selectedObject.applyTransform(nativeMatrix, map, true, true, true);
		}
	}

	/**
	 * Refreshes the model of the source object combo box to reflect the contents
	 * of the current project.
	 */
	private void refreshObjectModel() {
		String contextName = SequenceEditorDialog.getCurrentKey();
		List<Document2> items = project.getDocuments();
		String[] objects = null;
		if(items != null) {
			objects = new String[items.size()];
			for(int i = 0; (contextName == null && i == 0) || i < items.size(); i++) {
				Document2 item = items.get(i);
				objects[i] = item.getName();
			}
		}
		
		String key = (String)objectCombo.getSelectedItem();
		objectCombo.setModel(new DefaultComboBoxModel<String>(objects));
		objectCombo.setSelectedItem(key);
	}
	
	/**
	 * Refreshes the model of the layer combo box to reflect the contents
	 * of the current project.
	 */
	private void refreshLayerModel() {
		String contextName = SequenceEditorDialog.getCurrentKey();
		List<Layer3> layers = project.getLayers();
		String[] names = null;
		if(layers != null) {
			names = new String[layers.size()];
			for(int i = 0; (contextName == null && i == 0) || i < layers.size(); i++) {
				Layer3 layer = layers.get(i);
				names[i] = layer.getName();
			}
		}
		
		String key = (String)layerCombo.getSelectedItem();
		layerCombo.setModel(new DefaultComboBoxModel<String>(names));
		layerCombo.setSelectedItem(key);
	}

	@Override
	public void onClockUpdate(TimelineEvent event) {
		Project4 project = (Project4)event.getAttribute(strings[18]);
		Column3 column = (Column3)event.getAttribute(strings[74]);

		if(this.getSelectedObject() == column) {
			// compute the current position
			Matrix4 m1 = getSelectedObject().getCurrentMatrix();
      
			currentPosition = App.getServices().getConverter().convert(
					m1.getM03(), m1.getM13(), m1.getM23(), true);

			xField.setText("" + AmountUtil.round3(currentPosition.x));
			yField.setText("" + AmountUtil.round3(currentPosition.y));
			zField.setText("" + AmountUtil.round3(currentPosition.z));
      
		} 
	}
	
	@Override
	public void onClockStart(TimelineEvent event) { /* Do nothing */ }
	
	@Override
	public void onClockStop(TimelineEvent event) { /* Do nothing */ }
	
	@Override
	public void onClockPause(TimelineEvent event) { /* Do nothing */ }
	
	@Override
	public void onClockResume(TimelineEvent event) { /* Do nothing */ }

	@Override
	public void onClockMark(TimelineEvent event)  { /* Do nothing */ }

	@Override
	public void onClockRelease(TimelineEvent event)  { /* Do nothing */}

	@Override
	public void onClockHold(TimelineEvent event)  { /* Do nothing */}

	@Override
	public void onClockHalt(TimelineEvent event)  { /* Do nothing */}

	@Override
	public void onClockShift(TimelineEvent event)  { /* Do nothing */ }

	@Override
	public void onClockSkip(TimelineEvent event)  { /* Do nothing */ }

	@Override
	public void onClockAlign(TimelineEvent event)  { /* Do nothing */ }
	
	@Override
	public void onClockRefresh(TimelineEvent event) {
		refreshLayerModel();
	}

	@Override
	public void onClockBlend(TimelineEvent event) { /* Do nothing */ }
	
	@Override
	public void onClockReset(TimelineEvent event) {
		refreshLayerModel();
	}

	@Override
	public void onClockLoop(TimelineEvent event) {
		refreshObjectModel();
	}

	@Override
	public void onClockSync(TimelineEvent event) { /* Do nothing */ }
	
	@Override
	public void onClockJump(TimelineEvent event) {
		refreshObjectModel();
	}

	@Override
	public void onClockWrap(TimelineEvent event) { /* Do nothing */ }

	@Override
	public void onClockDrift(TimelineEvent event) { /* Do nothing */}

	@Override
	public void onClockScale(TimelineEvent event) { /* Do nothing */ }
	
	@Override
	public void onClockSeek(TimelineEvent event) { /* Do nothing */ }

	@Override
	public void onClockTick(TimelineEvent event) { /* Do nothing */ }
	
	public void onPositionAdded(PositionEvent event) { /* Do nothing */ }

	public void onPositionRemoved(PositionEvent event) { /* Do nothing */ }

	public void onPositionSelected(PositionEvent event)  { /* Do nothing */ }

	public void onPositionCleared(PositionEvent event)  { /* Do nothing */ }
	
	public void onPositionReset(PositionEvent event)  { /* Do nothing */ }

	@Override
	public void onPositionChanged(PositionEvent event) {
		originalPosition = (Point32)event.getValue(strings[67]);
       
		xField.setText("" + AmountUtil.round3(originalPosition.x + offset.x));
		yField.setText("" + AmountUtil.round3(originalPosition.y + offset.y));
		zField.setText("" + AmountUtil.round3(originalPosition.z + offset.z));
	}

	@Override
	public void onItemEvent(ItemEvent4 event) {
		String context = SequenceEditorDialog.getCurrentKey();
		switch(event.getEventType()) {
		case SPECIFIC_DATA_MODIFIED:
			Column3 column = event.getItem();
			List<ProfileEntry2> entries = column != null && getSelectedObject() == column ? column.getProfileEntries() : null;
			String[] entryNames = new String[0];
			objectsByName.clear();
			if(entries != null) {
				entryNames = new String[entries.size()];
				for(int i = 0; (context == null && i == 0) || i < entries.size(); i++) {
					ProfileEntry2 entry = entries.get(i);
					entryNames[i] = entry.getName();
					objectsByName.put(entry.getName(), entry);
				}
			}
			groupCombo.setModel(new DefaultComboBoxModel<String>(entryNames));
			break;
		default:
			// do nothing
		}
		
	}


	private static final String[] strings;
	static {
		final String[] table = new String[84];
		int index = 0;
		String encoded = "";
		int len = encoded.length();
		int chunkLength = 14;
		int position = -1;
		int key = 50;
		boolean lastPart = false;
		while(true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			// the first character is decoded before the length check
			do {
				int mask;
				switch(i % 7) {
				case 0: {
					mask = 80;
					break;
				}
				case 1: {
					mask = 124;
					break;
				}
				case 2: {
					mask = 110;
					break;
				}
				case 3: {
					mask = 106;
					break;
				}
				case 4: {
					mask = 80;
					break;
				}
				case 5: {
					mask = 20;
					break;
				}
				default: {
					mask = 21;
				}
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while(i < chars.length);
			table[index++] = new String(chars).intern();
			position += chunkLength;
			if(position < len) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if(lastPart) {
				break;
			}
			// continue with the second encoded part
			encoded = "";
			len = encoded.length();
			chunkLength = 14;
			position = -1;
			key = 107;
			lastPart = true;
		}
		strings = table;
	}

}
