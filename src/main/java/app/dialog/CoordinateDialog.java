package app.dialog;

import Services.Vector3;
import Services.Matrix3;
import Services.Point32;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import unnamed.Messages;
import unnamed.IconLoader;
import unnamed.GuiUtils;
import unnamed.LabelBorder;
import unnamed.ImportFormat;
import unnamed.AngleCalculator;
import unnamed.PropertyMap;
import unnamed.KeyHandler;
import unnamed.FormatSpec;
import unnamed.ImportDialog;
import unnamed.PositionField;
import unnamed.Availability;
import unnamed.ControlType;
import unnamed.LengthUnit;
import unnamed.CellType;
import unnamed.Document2;
import unnamed.App;
import unnamed.Logger3;
import unnamed.AppContext2;
import unnamed.Document3;
import unnamed.ResultBuilder;
import unnamed.CoordinateConverter;
import unnamed.CloseListener;

/**
 * Coordinate and transformation dialog.
 *
 * <p>Supports three modes:
 * <ul>
 *   <li>{@link DialogMode#FREE} - modeless, editable</li>
 *   <li>{@link DialogMode#IMPORT} - modal, import settings</li>
 *   <li>{@link DialogMode#EXPORT} - modal, export settings</li>
 * </ul>
 *
 * <p>Allows entry of absolute position, target position, scale factors,
 * offsets, and format conversion options.</p>
 */
public class CoordinateDialog extends JDialog implements KeyHandler
{
	
	
	private static final long serialVersionUID = -2448291289378697311L;

	static private final String defaultText;

	/** Position field */
	private PositionField positionField;

	/** Relative positioning radio button */
	private JRadioButton relativeRadio;

	// Absolute position
	private JTextField xInput;
	private JTextField yInput;
	private JTextField zInput;
	private JLabel xLabel;
	private JLabel yLabel;
	private JLabel zLabel;

	// Target position
	private JTextField targetXField;
	private JTextField targetYField;
	private JTextField targetZField;

	// Transformation options
	private JRadioButton absoluteRadio;
	private JRadioButton offsetRadio;
	private JRadioButton valueRadio;
	private JTextField ratioField;
	private JTextField offsetXField;
	private JTextField offsetYField;
	private JLabel ratioLabel;
	private JLabel offsetXLabel;
	private JLabel offsetYLabel;
	private JComboBox<ImportFormat> sourceCombo;
	private JComboBox<ImportFormat> targetCombo;
	
	/** Unit conversion - from units */
	private JComboBox<LengthUnit> fromUnitCombo;
	
	/** Unit conversion - to units */
	private JComboBox<LengthUnit> toUnitCombo;

	/** Dialog result code */
	private int resultCode = 2;
	
	/** Unit conversion - from units and label */
	private JLabel fromUnitLabel;
	
	/** Unit conversion to units and label */
	private JLabel toUnitLabel;

	/** Current document model */
	private Document2 document;

	/** Current snapshot */
	private PropertyMap currentSnapshot;
	
	/** Saved snapshot for undo */
	private PropertyMap savedSnapshot;

	/** Edit context */
	private Document3 context;
	
	/** Dialog mode */
	private DialogMode mode;

	/** Action listener for Escape key */
	ActionListener escapeListener =
		(e) -> {
			applyAndClose();
		};

	/** Button that resets the transformation (FREE mode only) */
	private JButton applyButton;
	
	/** OK button */
	private JButton okButton;
	
	/**
	 * Creates the main dialog panel layout.
	 *
	 * @param parent parent window
	 * @param doc document, may be null
	 * @param context edit context
	 * @param mode dialog mode (FREE, IMPORT, EXPORT)
	 */
	public CoordinateDialog(java.awt.Window parent, Document2 doc,
			Document3 context, DialogMode mode)
	{
		super(parent, (mode == DialogMode.FREE)
				? Dialog.ModalityType.MODELESS
				: Dialog.ModalityType.APPLICATION_MODAL);
		boolean debug = DialogMode.isDebug();
		
		this.mode = mode;
		if (this.mode == DialogMode.FREE)
		{
			this.setType(Window.Type.UTILITY);
		}
		this.context = context;

		if (doc != null)
		{
			this.document = doc;
			this.currentSnapshot = document.saveState() ;
			savedSnapshot = document.saveState();
		}

		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeListener, keyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		String documentName = "";
		if ((doc != null) && (doc.getName() != null))
		{
			documentName = doc.getName() + strings[32];
		}
		this.setTitle(documentName + Messages.get(strings[65]));
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(new CloseListener(this));

		JPanel panel = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, strings[36]);
		panel.setLayout(new MigLayout("", strings[20],
				strings[58]));

		// Add all panels to main dialog
		
		// Position panel
		JPanel pnlPosition = this.buildPositionPanel();
		panel.add(pnlPosition, strings[21]);

		// Relative panel
		JPanel pnlRelative = this.buildRelativePanel();
		panel.add(pnlRelative, strings[61]);

		// Target panel
		JPanel pnlTarget = this.buildTargetPanel();
		panel.add(pnlTarget, strings[76]);

		// Scale panel
		JPanel pnlScale = this.buildScalePanel();
		panel.add(pnlScale, strings[66]);
		
		// Source/target data format
		JPanel pnlFormat = this.buildSourcePanel();
		panel.add(pnlFormat, strings[88]);

		// Button panel
		JPanel pnlButton = this.buildButtonPanel();
		getContentPane().add(pnlButton, strings[72]);

		updateVisibility();
		pack();

		if (debug)
		{
			Logger3.log("");
		}
	}

	
	/**
	 * Constructs and returns the source/target data format panel.
	 */
	private JPanel buildSourcePanel()
	{
		JPanel panel = new JPanel();
		boolean busy = DialogMode.isBusy();

		// Enclosing border with title label
		JLabel lblBorder = new JLabel(strings[8]);
		lblBorder.setOpaque(true);

		LabelBorder border = new LabelBorder(lblBorder, panel,
				BorderFactory.createEtchedBorder());
		panel.setBorder(border);

		panel.setLayout(new MigLayout("", strings[77],
				strings[23]));

		// Source format
		JLabel lblSource = new JLabel(Messages.get(strings[33]));
		panel.add(lblSource, strings[35]);
		boolean readOnly = (mode == DialogMode.EXPORT);
		boolean writeOnly = (mode == DialogMode.IMPORT);
		
		sourceCombo = ImportDialog.createFormatCombo();
		sourceCombo.setEnabled(!readOnly);
		panel.add(sourceCombo, strings[49]);
		
		// Target format
		JLabel lblTarget = new JLabel(Messages.get(strings[47]));
		panel.add(lblTarget, strings[16]);
		targetCombo = ImportDialog.createFormatCombo();
		targetCombo.setEnabled(!writeOnly);
		panel.add(targetCombo, strings[78]);

		
		// Initialise combo boxes
		ImportFormat activeFormat = context.getActiveFormat();
		if (activeFormat != null)
		{
			setSourceItem(activeFormat);
			setTargetItem(activeFormat);
			if (busy)
			{
				return panel;
			}
		}

		sourceCombo.setEnabled(false);
		targetCombo.setEnabled(false);

		return panel;
	}
	
	
	/**
	 * Constructs and returns the button panel
	 *
	 * @return button panel component
	 */
	private JPanel buildButtonPanel()
	{
		JPanel panel = new JPanel();
		
		panel.setLayout(new MigLayout("", strings[48],
				strings[51]));

		// Button OK
		JButton btnOK = new JButton(Messages.get(
			(mode == DialogMode.FREE) ? strings[52] : strings[71]));
		
		if (mode != DialogMode.FREE)
		{
			btnOK.setIcon(IconLoader.load(strings[82], 
											strings[9], 16));
		}

		btnOK.addActionListener((e) ->
		{
			applyAndClose();
		});
		panel.add(btnOK, strings[15]);

		// Apply button
		applyButton = new JButton(Messages.get(strings[89]));
		applyButton.setIcon(IconLoader.load(strings[75], strings[40], 16));
		applyButton.addActionListener((e) ->
		{
			applyIdentity();
		});
		applyButton.setVisible(mode == DialogMode.FREE);
		panel.add(applyButton, strings[74]);

		// Applies the current values without closing
		JButton btnClose = new JButton(Messages.get(strings[69]));
		btnClose.setIcon(IconLoader.load(strings[75], strings[45], 24));
		btnClose.addActionListener((e) ->
		{
			onApply();
		});
		panel.add(btnClose, strings[56]);
		btnClose.setVisible(mode == DialogMode.FREE);
		
		// OK button
		okButton = new JButton(Messages.get(
			(mode == DialogMode.FREE) ? strings[84] : strings[28]));
		okButton.setIcon(IconLoader.load(strings[75], strings[86], 16));
		okButton.addActionListener((e) ->
		{
			try
			{
				resultCode = 0;
				
				if ((mode == DialogMode.FREE) && (document != null))
				{
					// Apply the current snapshot as final
					Matrix3 identity = AngleCalculator.identity();
					document.applyState(identity, currentSnapshot,
						false, true, false);
				}
			}
			catch (Exception ex)
			{
				System.err.println(ex.getMessage());
			}
			dispose();
		});

		panel.add(okButton, strings[53]);
		getRootPane().setDefaultButton(okButton);

		// Initially disabled
		setButtonsEnabled(false);

		return panel;
	}

	/**
	 * Constructs and returns the position panel.
	 *
	 * @return position panel component
	 */
	private JPanel buildPositionPanel()
	{
		JPanel panel = new JPanel();
		String lblText = strings[67];
		
		JLabel lblWrapper = new JLabel(Messages.get(lblText));
		lblWrapper.setOpaque(true);
		panel.setToolTipText(Messages.get(lblText + strings[3]));

		panel.setLayout(new MigLayout( strings[83],
										strings[4],
									strings[38]));

		Availability availability = (mode == DialogMode.FREE)
			? Availability.ENABLED 
			: Availability.READ_ONLY;
			
		positionField = new PositionField(new Messages(lblText),
										true, ControlType.POSITION3, availability, null);

		loadPosition();
		panel.add(positionField, strings[1]);

		return panel;
	}
	
	
	/**
	 * Loads the current position.
	 */
	private void loadPosition()
	{
		boolean busy = DialogMode.isBusy();
		if (mode != DialogMode.FREE)
		{
			positionField.setValue(new Point32());
			if (busy)
			{
				return;
			}
		}
		
		Point32 position = (this.document == null)
			? new Point32()
			: this.document.getBoundingBox().getOrigin();
		
		// Convert to active format
		position = this.context.resolve(position.x, position.y, position.z,
										App.getInstance().getFormatSpec());
		positionField.setValue(position);	}

	
	
	
	/**
	 * Constructs and returns the relative positioning panel.
	 *
	 * @return relative positioning panel component
	 */
	private JPanel buildRelativePanel()
	{
		JPanel panel = new JPanel();

		// Enclosing border with title label
		JLabel lblBorder = new JLabel(Messages.get(strings[10]));
		lblBorder.setOpaque(true);

		LabelBorder border = new LabelBorder(lblBorder, panel,
				BorderFactory.createEtchedBorder());
		panel.setBorder(border);

		panel.setLayout(new MigLayout("", strings[34],
				strings[57]));

		// Absolute position radio button
		JRadioButton button = new JRadioButton(Messages.get(strings[6]));
		button.addActionListener((e) ->
		{
			updateVisibility();
		});
		
		ButtonGroup group = new ButtonGroup();
		group.add(button);
		button.setSelected(true);
		panel.add(button, strings[60]);
		
		// Relative position radio button
		relativeRadio = new JRadioButton(Messages.get(strings[91]));
		relativeRadio.addActionListener((e) ->
		{
			updateVisibility();
		});

		relativeRadio.setEnabled(mode == DialogMode.FREE);
		
		group.add(relativeRadio);
		relativeRadio.setSelected(false);

		panel.add(relativeRadio, strings[55]);

		// x position
		xLabel = new JLabel("");
		panel.add(xLabel, strings[0]);

		xInput = new JTextField("");
		panel.add(xInput, strings[29]);

		// y position
		yLabel = new JLabel("");
		panel.add(yLabel, strings[11]);

		yInput = new JTextField("");
		panel.add(yInput, strings[42]);

		// z position
		zLabel = new JLabel("");
		panel.add(zLabel, strings[26]);

		zInput = new JTextField("");
		panel.add(zInput, strings[2]);

		return panel;
	}

	/**
	 * Constructs and returns the target position panel.
	 *
	 * @return target position panel component
	 */
	private JPanel buildTargetPanel()
	{
		JPanel panel = new JPanel();
		
		// Enclosing border with title label
		JLabel lblBorder = new JLabel(Messages.get(strings[46]));
		lblBorder.setOpaque(true);

		LabelBorder border = new LabelBorder(lblBorder, panel,
				BorderFactory.createEtchedBorder());
		panel.setBorder(border);

		panel.setLayout(new MigLayout("", strings[43],
				strings[57]));

		// Column headers
		JLabel lblValue = new JLabel(Messages.get(strings[90]));
		lblValue.setHorizontalAlignment(SwingConstants.CENTER);
		
		panel.add(lblValue, strings[50]);

		JLabel lblOffset = new JLabel(strings[62]);
		lblOffset.setHorizontalAlignment(SwingConstants.CENTER);
		
		panel.add(lblOffset, strings[12]);

		// Target x position
		panel.add(new JLabel(""), strings[18]);

		targetXField = new JTextField();
		targetXField.setText("");
		panel.add(targetXField, strings[64]);

		// Target y position
		panel.add(new JLabel(""), strings[13]);

		targetYField = new JTextField();
		targetYField.setText("");
		panel.add(targetYField, strings[22]);

		// Target z position
		panel.add(new JLabel(""), strings[73]);

		targetZField = new JTextField();
		targetZField.setText("");
		panel.add(targetZField, strings[37]);

		// Disabled when exporting
		if (mode == DialogMode.EXPORT)
		{
			lblBorder.setEnabled(false);
			GuiUtils.setEnabledRecursive(panel, false);
		}
		
		return panel;
	}

	/**
	 * Constructs and returns the scale/offset panel.
	 *
	 * @return scale/offset panel component
	 */
	private JPanel buildScalePanel()
	{
		JPanel panel = new JPanel();

		// Enclosing border with title label
		JLabel lblBorder = new JLabel(Messages.get(strings[79]));
		lblBorder.setOpaque(true);

		LabelBorder border = new LabelBorder(lblBorder, panel,
				BorderFactory.createEtchedBorder());
		panel.setBorder(border);

		panel.setLayout(new MigLayout("", strings[44],
				strings[25]));

		ButtonGroup group = new ButtonGroup();

		// FREE mode only controls
		absoluteRadio = new JRadioButton(Messages.get(strings[59]));
		absoluteRadio.addActionListener((e) -> updateVisibility());
		absoluteRadio.setSelected(true);
		panel.add(absoluteRadio, strings[85]);
		group.add(absoluteRadio);

		offsetRadio = new JRadioButton(Messages.get(strings[80]));
		offsetRadio.addActionListener((e) -> updateVisibility());
		panel.add(offsetRadio, strings[24]);
		group.add(offsetRadio);

		valueRadio = new JRadioButton(Messages.get(strings[5]));
		valueRadio.addActionListener((e) -> updateVisibility());
		panel.add(valueRadio, strings[24]);
		group.add(valueRadio);

		// Scale ratio
		ratioLabel = new JLabel(Messages.get(strings[19], ""));
		panel.add(ratioLabel, strings[0]);

		ratioField = new JTextField(strings[14]);
		panel.add(ratioField, strings[87]);

		// Offset X
		offsetXLabel = new JLabel(Messages.get(strings[30], ""));
		panel.add(offsetXLabel, strings[17]);
		
		offsetXField = new JTextField(strings[54]);
		panel.add(offsetXField, strings[39]);

		// Offset Y
		offsetYLabel = new JLabel(Messages.get(strings[30], ""));
		panel.add(offsetYLabel, strings[68]);
		
		offsetYField = new JTextField(strings[54]);
		panel.add(offsetYField, strings[63]);
		
		// Unit conversion
		fromUnitLabel = new JLabel(Messages.get(strings[70]));
		panel.add(fromUnitLabel, strings[7]);
		
		fromUnitCombo = new JComboBox<>();
		fromUnitCombo.setModel(
			new DefaultComboBoxModel<LengthUnit>(
					LengthUnit.values()));
		
		fromUnitCombo.setSelectedItem(LengthUnit.METRE);
		fromUnitCombo.addActionListener((e) -> updateRatio());
		
		panel.add(fromUnitCombo, strings[27]);

		toUnitLabel = new JLabel(Messages.get(strings[41]));
		panel.add(toUnitLabel, strings[81]);
		
		toUnitCombo = new JComboBox<>();
		toUnitCombo.setModel(
			new DefaultComboBoxModel<LengthUnit>(
					LengthUnit.values()));
		
		toUnitCombo.setSelectedItem(LengthUnit.METRE);
		toUnitCombo.addActionListener((e) -> updateRatio());
		
		fromUnitLabel.setEnabled(mode != DialogMode.EXPORT);
		fromUnitCombo.setEnabled(mode != DialogMode.EXPORT);
		
		toUnitLabel.setEnabled(mode != DialogMode.IMPORT);
		toUnitCombo.setEnabled(mode != DialogMode.IMPORT);
		
		panel.add(toUnitCombo, strings[31]);

		if (mode != DialogMode.FREE)
		{
			absoluteRadio.setEnabled(false);
			offsetRadio.setEnabled(false);
			valueRadio.setSelected(true);
			updateVisibility();
		}
		
		return panel;
	}

	/**
	 * Updates the ratio when the unit selection changes
	 */
	private void updateRatio()
	{
		LengthUnit fromUnit = (LengthUnit) fromUnitCombo.getSelectedItem();
		LengthUnit toUnit = (LengthUnit) toUnitCombo.getSelectedItem();
		
		CellType<LengthUnit> valueFrom = new CellType<>(fromUnit, 1.0);
		CellType<LengthUnit> converted = valueFrom.convert(toUnit);
		ratioField.setText(Double.toString(converted.doubleValue()));
	}
	
	/**
	 * Updates field visibility based on selected options.
	 */
	private void updateVisibility()
	{
		boolean debug = DialogMode.isDebug();
		boolean relativeMode = relativeRadio.isSelected();
		String prefix = relativeMode ? "" : "";

		// Axis labels
		xLabel.setText(prefix + "");
		yLabel.setText(prefix + "");
		zLabel.setText(prefix + "");

		boolean offsetMode = offsetRadio.isSelected();
		boolean valueMode = valueRadio.isSelected();
		
		// Ratio is disabled for value mode
		ratioField.setEnabled(!valueMode);
		ratioLabel.setEnabled(!valueMode);
		
		// Offsets only in offset mode
		offsetXLabel.setVisible(offsetMode);
		offsetXField.setVisible(offsetMode);

		offsetYLabel.setVisible(offsetMode);
		offsetYField.setVisible(offsetMode);
		
		fromUnitLabel.setVisible(valueMode);
		fromUnitCombo.setVisible(valueMode);
		
		toUnitLabel.setVisible(valueMode);
		toUnitCombo.setVisible(valueMode);
		
		if (valueMode)
		{
			updateRatio();
		}
		
		if (!offsetMode)
		{
			ratioLabel.setText(Messages.get(strings[30], ""));
			if (!debug)
			{
				return;
			}
		}
		ratioLabel.setText(Messages.get(strings[30], ""));
	}

	
	/**
	 * Displays the dialog and centers it relative to the parent window.
	 *
	 * @param visible true to show, false to hide
	 */
	@Override
	public void setVisible(boolean visible)
	{
		boolean busy = DialogMode.isBusy();
		if (visible)
		{
			AppContext2.getWindowManager().register(this);
			setLocationRelativeTo(
					AppContext2.getWindowManager().getMainWindow());
			if (!busy)
			{
				AppContext2.getWindowManager().unregister(this);
			}
		}
		else
		{
			AppContext2.getWindowManager().unregister(this);
		}
		
		super.setVisible(visible);
	}

	/**
	 * Returns the dialog result code.
	 *
	 * @return result code
	 */
	public int getResultCode()
	{
		return resultCode;
	}

	/**
	 * Handles the Apply button action.
	 */
	protected void onApply()
	{
		commit(true);
	}

	/**
	 * Sets the transformation to the identity matrix and applies 
	 * it to the document.
	 */
	protected void applyIdentity()
	{
		try
		{
			Matrix3 identity = new Matrix3();
			identity.setIdentity();
			
			if (document != null)
			{
				document.applyState(identity, savedSnapshot, false, true, true);
				currentSnapshot = savedSnapshot;
			}
			
			setButtonsEnabled(false);
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
		}
	}
	
	/**
	 *	Enable or disable the OK and Apply buttons
	 */
	private void setButtonsEnabled(boolean state)
	{
		applyButton.setEnabled(state);

		if (mode == DialogMode.FREE)
		{
			okButton.setEnabled(state);
		}
	}
	
	/**
	 * Resets the transformation and closes the dialog.
	 */
	protected void applyAndClose()
	{
		applyIdentity();
		dispose();
	}

	/**
	 * Commits the current values and closes the dialog.
	 */
	protected void cancelAndClose()
	{
		commit(false);
		dispose();
	}
	
	/**
	 * Commits the current dialog values to the model.
	 *
	 * @param preview true if this is a preview operation
	 */
	private void commit(boolean preview)
	{
		try
		{
			resultCode = 0;

			if (document == null)
			{
				return;
			}

			Matrix3 transform = buildResult();
			document.applyState(transform, currentSnapshot, false, true, preview);
			currentSnapshot = document.saveState();
			setButtonsEnabled(preview);
			
			if (!preview)
			{
				markSaved();
			}
			
			if (relativeRadio.isSelected())
			{
				// Transformed position has changed
				this.loadPosition();
			}
		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
		}
	}
	
	/**
	 * Marks the document as saved and disables actions 
	 * until the model has been edited.
	 */
	protected void markSaved()
	{
		savedSnapshot = currentSnapshot;
		resultCode = 0;
		setButtonsEnabled(false);
	}
	
	
	protected Matrix3 buildResult()
	{
		Matrix3 transform = ResultBuilder.build(relativeRadio.isSelected(), getPositionValue(), readAbsolute(),
						readTarget(), computeOffset(), context,
						getTargetItem(), getSourceItem());
		return transform;
	}
	
	
	protected Point32 getPositionValue()
	{
		return positionField.getValue();
	}
	
	/**
	 * Sets the absolute position display values.
	 *
	 * @param p position to display
	 */
	public void setAbsoluteValues(Vector3 p)
	{
		xInput.setText(Double.toString(p.x));
		yInput.setText(Double.toString(p.y));
		zInput.setText(Double.toString(p.z));
	}

	/**
	 * Reads and returns the absolute position values.
	 *
	 * @return position from displayed values
	 */
	public Vector3 readAbsolute()
	{
		Vector3 position = new Vector3();
		Double value = null;
		
		value = LengthUnit.parse(xInput.getText());
		position.x = (value == null) ? 0.0 : value.doubleValue();
		
		value = LengthUnit.parse(yInput.getText());
		position.y = (value == null) ? 0.0 : value.doubleValue();
		
		value = LengthUnit.parse(zInput.getText());
		position.z = (value == null) ? 0.0 : value.doubleValue();
		
		return position;
	}

	/**
	 * Sets the target position display values.
	 *
	 * @param p position to display
	 */
	public void setTargetValues(Vector3 p)
	{
		targetXField.setText(Double.toString(p.x));
		targetYField.setText(Double.toString(p.y));
		targetZField.setText(Double.toString(p.z));
	}

	/**
	 * Reads and returns the target position values.
	 *
	 * @return target position from displayed values
	 */
	public Vector3 readTarget()
	{
		boolean debug = DialogMode.isBusy();
		
		Vector3 position = new Vector3();
		
		Double value = null;
		value = LengthUnit.parse(targetXField.getText());
		
		position.x = (value == null) ? 0.0 : value.doubleValue();
		
		value = LengthUnit.parse(targetYField.getText());
		position.y = (value == null) ? 0.0 : value.doubleValue();
		
		value = LengthUnit.parse(targetZField.getText());
		position.z = (value == null) ? 0.0 : value.doubleValue();
		
		if (Logger3.getLogFile() != null)
		{
			DialogMode.setDebug(!debug);
		}
		
		return position;
	}

	
	public ImportFormat getSourceItem()
	{
		return (ImportFormat) sourceCombo.getSelectedItem();
	}

	
	public ImportFormat getTargetItem()
	{
		return (ImportFormat) targetCombo.getSelectedItem();
	}

	
	public void setSourceItem(ImportFormat value)
	{
		sourceCombo.setSelectedItem(value);
	}

	
	public void setTargetItem(ImportFormat value)
	{
		targetCombo.setSelectedItem(value);
	}

	
	/**
	 * Returns the source format units
	 *
	 * @return unit type being converted from
	 */
	public LengthUnit getFromUnit()
	{
		return (LengthUnit) fromUnitCombo.getSelectedItem();
	}
	
	
	/**
	 * Returns the target format units
	 *
	 * @return unit type being converted to
	 */
	public LengthUnit getToUnit()
	{
		return (LengthUnit) toUnitCombo.getSelectedItem();
	}
	
	
	/**
	 * Sets the source units
	 *
	 * @param unit unit type being converted from
	 */
	public void setFromUnit(LengthUnit unit)
	{
		fromUnitCombo.setSelectedItem(unit);
	}
	
	
	/**
	 * Sets the target units
	 *
	 * @param unit unit type being converted to
	 */
	public void setToUnit(LengthUnit unit)
	{
		toUnitCombo.setSelectedItem(unit);
	}
	
	/**
	 * Returns the computed scale vector.
	 *
	 * <p>Without offset mode the ratio is used for all three components;
	 * in offset mode the second and third components come from the
	 * offset fields. Missing values default to 1.0. The result is
	 * converted and made positive.</p>
	 *
	 * @return scale vector
	 */
	private Vector3 computeOffset()
	{
		// Ratio field - default to 1.0
		Double value = LengthUnit.parse(ratioField.getText());
		value = (value == null) ? 1.0 : value;

		// Offset mode reads separate values
		Double ofsX = offsetRadio.isSelected()
			? LengthUnit.parse(offsetXField.getText())
			: value;
			
		ofsX = (ofsX == null) ? 1.0 : ofsX;
		
		// Offset Y
		Double ofsY = offsetRadio.isSelected()
			? LengthUnit.parse(offsetYField.getText())
			: value;
				
		ofsY = (ofsY == null) ? 1.0 : ofsY;

		FormatSpec spec = App.getInstance().getFormatSpec();
		Vector3 ofs = new Vector3(value.doubleValue(),
								 ofsX.doubleValue(),
								 ofsY.doubleValue());

		ofs = CoordinateConverter.convert(ofs, spec, context);
		ofs.x = Math.abs(ofs.x);
		ofs.y = Math.abs(ofs.y);		
		ofs.z = Math.abs(ofs.z);
		
		return ofs;
	}

	/**
	 * Determines whether the current key event should be handled.
	 *
	 * @param evt key event
	 * @return true if the event should be consumed
	 */
	@Override
	public boolean handleKey(KeyEvent evt)
	{
		return isActive();
	}
	
	
	// Dialog strings
	static private final String[] strings;
	static
	{
		String[] decoded = new String[92];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char partLength = '\u0018';
		int key = 116;
		boolean secondTable = false;
		int offset = -1;
		while (true)
		{
			offset++;
			String part = encoded.substring(offset, offset + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			// Each part is XOR-decoded with the table key and a 7-step mask
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 16;
					break;
				case 5:
					mask = 121;
					break;
				default:
					mask = 95;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			offset += partLength;
			if (offset < length)
			{
				partLength = encoded.charAt(offset);
				continue;
			}

			if (secondTable)
			{
				break;
			}

			encoded = "";
			length = encoded.length();
			partLength = '\'';
			key = 46;
			offset = -1;
			secondTable = true;
		}

		strings = decoded;
		defaultText = strings[30];
	}
}
