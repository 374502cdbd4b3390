/*
 * Builds a scrollable Swing panel for editing mouse, 3D navigation and viewpoint settings,
 * stacking a mode selector, three SettingGroup editors and two hand-built panels of checkboxes and
 * spinners. The hand-built widgets are registered in an EnumMap by SettingKey2, so setApplySetting
 * can push one string value into the matching widget. Each SyncBinding pairs a load action, which
 * copies settings into widgets, with a store action, which copies widgets back into settings.
 * refresh runs the group checks and then each load, and commitAll runs the group commits and then
 * each store, while each widget listener calls notifyChanged to fire the optional callback and
 * recount pending group changes.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/** 
 * Encapsulates the mouse settings  
*/
public class MouseSettingsPanel extends JPanel {
	
	private static final long serialVersionUID = 4624285160587398383L;
	/**
	 * Bounds shared by every integer speed spinner and by the tooltips that describe those
	 * spinners.
	 */
	private static final int MAX_SPEED = 40;
	private static final int MIN_SPEED = 1;
	/**
	 * Optional callback run on each widget edit; the same reference is also handed to each
	 * SettingGroup when it is created.
	 */
	@Nullable  protected Runnable onChange;
	/**
	 * Filled by addGroups in 3D, mouse, viewpoint order, which is the order validation and commit
	 * walk them.
	 */
	@NonNull   private List<SettingGroup> groups = new ArrayList<>();
	/**
	 * Filled while the rotation and 3D panels are built, one binding each; load and store run in
	 * that creation order.
	 */
	@NonNull   List<SyncBinding> bindings = new ArrayList<>();
	@NonNull   private ApplicationController model;
	           /**
	            * Cached result of the last countChanges call.
	            */
	           private int changeCount = 0;
	           JComboBox<ModeOption> modeCombo;                           
	/**
	 * Widgets addressable by setting key for setApplySetting; a key put twice keeps only the later
	 * widget.
	 */
	private EnumMap<SettingKey2, JComponent> components = new EnumMap<SettingKey2, JComponent>(SettingKey2.class);
	/**
	 * Table used as MigLayout constraints, message keys and log formats, filled once by the static
	 * block below.
	 */
	private static final String[] STRINGS;

	// Decodes the string table
	static {
		// Walks the data in chunks, appending each decoded chunk to the table in order.
		String[] decoded = new String[58];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 14;
		int pos = -1;
		int key = 122;
		boolean lastPart = false;
		while (true) {
			pos++;
			// Each pass takes chunkLength characters starting just after pos.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			for (int n = 0; n < chars.length; n++) {
				int mask;
				// The mask cycles through seven values by position modulo 7 and is combined with
				// the current key by XOR.
				switch (n % 7) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 79;
					break;
				default:
					mask = 49;
					break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			// After a chunk, the character that follows it holds the length of the next chunk.
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// Once the first data runs out, the loop switches to the second data with a new key
			// and start length; lastPart makes the loop stop when that data also runs out.
			if (lastPart)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = '/';
			pos = -1;
			key = 87;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	@NonNull  ApplicationController getModel() { return model; }

	/**
	 * Delegates to the application controller, so it needs the constructor to have set model
	 * first.
	 */
	@NonNull  AppContext3 getController() {return model.getController(); }

	MouseSettingsPanel(ApplicationController applicationController, @Nullable Runnable onChange) {
		
		// A null controller throws NullPointerException here, before any widget is built.
		this.model = Objects.requireNonNull(applicationController);
		this.onChange = onChange;
		// Layout
		setLayout(new MigLayout("", STRINGS[29], STRINGS[46]));
		// Scrollpane
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, STRINGS[7]);
		// Panel
		JPanel panel = new JPanel();
		scrollPane.setViewportView(panel);	
		panel.setLayout(new MigLayout(STRINGS[22], STRINGS[46], STRINGS[6]));	
		// Add Bindings
		bindings.clear();
		// Mode selector
		panel.add(createModePanel());
		
		// Groups go between the mode selector and the hand-built panels, so the vertical layout
		// shows them in that order.
		addGroups(panel);

		// rotation panel
		panel.add(createRotationPanel());
		// 3D panel
		panel.add(create3DPanel());
		// Runs after both bindings exist, so the widgets start out showing the current settings
		// instead of the spinner defaults.
		refresh();
	}
	
	/** Adds the setting groups to the panel */
	private void addGroups(JPanel panel) {
		// Clearing first means a second call rebuilds the group list instead of adding to it.
		groups.clear();
		// 3D group
		panel.add(addGroup(Mouse3DSettings.getSettingItems(), Mouse3DSettings.getGroupName().toString()));
		// Mouse Group
		panel.add(addGroup(MouseSettings.getSettingItems(), MouseSettings.getGroupName().toString()));
		// Viewpoint group
		panel.add(addGroup(ViewSettings.getSettingItems(), ViewSettings.getGroupName().toString()));
	}

	/**
	 * The callback runs before the recount, so it sees changeCount as it stood before this edit.
	 */
	private void notifyChanged() {
		if (onChange != null)
			onChange.run();
		countChanges();
	}
	
	/**
	 * Sums the pending change counts of all groups; for example, groups reporting 2, 0 and 1 give
	 * 3, which is cached and returned.
	 */
	protected int countChanges() {
		changeCount = 0;
		for (SettingGroup g : groups) {
			changeCount += g.countChanges();
		}
		return changeCount;
	}

	/**
	 * Copies the mode options into an array for ModeComboModel, which also receives this panel.
	 */
	private JPanel createModePanel() {
		JPanel panelMode = new JPanel();
		panelMode.setLayout(new MigLayout(STRINGS[44], STRINGS[47], STRINGS[18]));
		panelMode.add(new JLabel(Messages.get(STRINGS[5], new Object[0])), STRINGS[4]);
		panelMode.setToolTipText(Messages.get(STRINGS[9], new Object[0]));
		
		// Combo with modes
		List<ModeOption> modes = new ArrayList<>();
		modes.addAll(AppContext.getInstance().getModeOptions());
		ModeOption[] optionsArray = modes.toArray(new ModeOption[modes.size()]);
		ModeComboModel modeComboModel = new ModeComboModel(this, optionsArray);
		modeCombo = new JComboBox<ModeOption>(modeComboModel);
		panelMode.add(modeCombo);
		return panelMode;
	}
	
	/**
	 * Ignores non-numeric values for spinner keys and logs unparsable booleans. MOUSE_BUTTON keys
	 * are allowed with no registered widget because they are routed to the groups instead.
	 */
	public void setApplySetting(SettingKey2 key, String value) {
		JComponent c = components.get(key);
		if (key.getControlType() != ControlType.MOUSE_BUTTON && c == null) {
			Log.warn(STRINGS[37], key);
			return;
		}
		switch (key.getControlType()) {
		case INTEGER -> {
			JSpinner sp = (JSpinner) c;
			if (!NumberParser.isNumeric(value))
				return;
			sp.setValue(NumberParser.parseInteger(value));
		}
		case SCALE -> {
			JSpinner sp = (JSpinner) c;
			if (!NumberParser.isNumeric(value))
				return;
			sp.setValue(NumberParser.parseDecimal(value));
		}
		case ENUMERATION -> {
			// Only the panel rotation mode key is handled; RotationMode.valueOf throws
			// IllegalArgumentException on a name it does not know.
			syncModeCheckBox(key, value);
		}
		case BOOLEAN -> {
			JCheckBox cb = (JCheckBox) c;
			Boolean b = NumberParser.parseBoolean((Object) value);
			if (b == null) {
				Log.error(STRINGS[8], value);
				return;
			}
			cb.setSelected(b);
		}
		case MOUSE_BUTTON -> {
			applyToGroups(key, value);
		}
		default -> Log.error(STRINGS[51], key.getControlType());
		}
		
	}

	/**
	 * Selects the checkbox only for SMOOTH; any other mode clears it.
	 */
	private void syncModeCheckBox(SettingKey2 key, String value) {
		if (key != SettingKey2.MOUSE_ROTATION_IN_PANEL_MODE)
			return;
		JCheckBox c = (JCheckBox) components.get(key);
		c.setSelected(RotationMode.valueOf(value) == RotationMode.SMOOTH);
	}

	/**
	 * Stops at the first group that reports it accepted the key, so later groups never see it.
	 */
	private void applyToGroups(SettingKey2 key, String value) {
		if (key == null || key.getControlType() != ControlType.MOUSE_BUTTON)
			return;
		for (SettingGroup g : groups) {
			if (g.applySetting(key, value))
				return;
		}
		
	}

	private SettingGroup addGroup(@NonNull List<SettingItem> list, @NonNull String title) {
		SettingGroup g = new SettingGroup(list,title, onChange);		
		groups.add(g);
		return g;
	}
		
	/**
	 * Loads the bindings only if every group check passes; one failing group leaves the hand-built
	 * widgets as they are.
	 */
	public boolean validateAll() {
		for (SettingGroup g : groups) {
			if (!g.check())
				return false;
		}		
		for (SyncBinding sb : bindings) {
			sb.load();
		}
		return true;
	}
		
	/**
	 * Commits groups in order and returns false at the first failure, so in that case no binding
	 * stores anything.
	 */
	public boolean commitAll() {
		for (SettingGroup g : groups) {
			if (!g.commit())
				return false;
		}		
		for (SyncBinding sb : bindings) {
			sb.store();
		}
		return true;
	}
	
	/**
	 * Warns if any setting group has pending changes.
	 * Otherwise we configure the global settings from the fields.
	 * 
	 * @return true if the settings were successfully applied. 
	 */
	public final boolean confirmAndCommit() {
		// Any pending group change makes this show a warning and return false without committing.
		if (hasChanges()) {
			JOptionPane.showMessageDialog(getModel().getFrame(), 
					Messages.get(STRINGS[13], new Object[0]),
					Messages.get(STRINGS[55], new Object[0]),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return commitAll();
	}
	
	/** Identifies if any of the editable options has changed
	 * 
	 * @return true if a setting group has pending changes
	 */
	private boolean hasChanges() {
		if (countChanges() > 0)
			return true;
		return false;
	}

	/** Refresh all widgets from new model
	 * 
	 * @return always true
	 */
	public final boolean refresh() {
		// The result of validateAll is discarded, so this returns true even if a group check
		// fails.
		validateAll();
		return true;
	}


	// -----------------  Panels -----------------------


	public final JPanel createRotationPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[21]), Messages.get(STRINGS[34], new Object[0]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		panel.setLayout(new MigLayout("", STRINGS[41], STRINGS[0]));	
		/// Smooth Rotation
		JCheckBox rtc1 = new JCheckBox(Messages.get(STRINGS[30], new Object[0]));
		// Checkbox ActionListeners fire only on user clicks, not on setSelected, so loading a
		// binding does not trigger them.
		rtc1.addActionListener(e -> notifyChanged());
		panel.add(rtc1, STRINGS[26]);
		components.put(SettingKey2.MOUSE_ROTATION_IN_PANEL_MODE, rtc1);
		// Speed			
		panel.add(new JLabel(Messages.get(STRINGS[27], new Object[0])), STRINGS[10]);
		JSpinner rtc2 = new JSpinner();
		rtc2.setToolTipText(Messages.get(STRINGS[35], MIN_SPEED, MAX_SPEED));
		// Spinner change listeners do fire on setValue, so loading a binding that changes this
		// value also calls notifyChanged.
		rtc2.addChangeListener(e -> notifyChanged());
		rtc2.setModel(new SpinnerNumberModel(5, MIN_SPEED,  MAX_SPEED, 1));
		panel.add(rtc2, STRINGS[2]);
		components.put(SettingKey2.MOUSE_ROTATION_DIRECTION_SPEED, rtc2);
		// Invert		
		JCheckBox rtc3 = new JCheckBox(Messages.get(STRINGS[40], new Object[0]));
		rtc3.addActionListener(e -> notifyChanged());
		// Not registered in components, so setApplySetting cannot reach the invert checkbox; its
		// state travels only as the sign of the stored speed.
		panel.add(rtc3, STRINGS[38]);

		// Zoom
		JCheckBox rtc4 = new JCheckBox(Messages.get(STRINGS[15], new Object[0]));
		rtc4.setEnabled(true);
		rtc4.addActionListener(e -> notifyChanged());
		components.put(SettingKey2.MOUSE_ZOOM_CONTROL_INVERT, rtc4);
		panel.add(rtc4, STRINGS[25]);
		// Zoom speed
		panel.add(new JLabel(Messages.get(STRINGS[3], new Object[0])), STRINGS[50]);
		JSpinner rtc5 = new JSpinner();
		rtc5.setEnabled(true);
		rtc5.setToolTipText(Messages.get(STRINGS[56], MIN_SPEED, MAX_SPEED));
		rtc5.addChangeListener(e -> notifyChanged());
		rtc5.setModel(new SpinnerNumberModel(5, MIN_SPEED,  MAX_SPEED, 1));
		components.put(SettingKey2.MOUSE_ZOOM_SPEED, rtc5);
		
		// Bindings to settings
		bindings.add(new SyncBinding(
				() -> {
					rtc1.setSelected(MouseSettings.getRotationMode()==RotationMode.SMOOTH);
					int speed = MouseSettings.getRotationSpeed();
					// A negative stored speed means inverted; for example, -7 selects invert and
					// shows 7 in the speed spinner.
					rtc3.setSelected(speed < 0);
					rtc2.setValue(Math.abs(speed));
					rtc5.setValue(Math.abs(MouseSettings.getZoomSpeed()));
					rtc4.setSelected(MouseSettings.isZoomInverted());
				},
				() -> {
					RotationMode rM = rtc1.isSelected()?RotationMode.SMOOTH:RotationMode.MANUAL;
					MouseSettings.setRotationMode(rM);
					// The model was built from ints, so it holds Integer values; storing speed 7
					// with invert selected saves -7.
					int speed = (Integer) rtc2.getValue();
					if (rtc3.isSelected())
						speed = -speed;
					MouseSettings.setRotationSpeed(speed);
					int zoom = (Integer) rtc5.getValue();
					MouseSettings.setZoomSpeed(zoom);
					// Zoom settings go both to MouseSettings and to the live controller, so they
					// take effect without a reload.
					getController().setZoomSpeed(zoom);
					MouseSettings.setZoomInverted(rtc4.isSelected());
					getController().setZoomInverted(rtc4.isSelected());
				}				
				)
			);
		// Added after the binding is built, so it sits last in the panel layout.
		panel.add(rtc5, STRINGS[12]);
		return panel;
	}

	public final JPanel create3DPanel() {
		JPanel panel3D = new JPanel();
		panel3D.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[57]), Messages.get(STRINGS[48], new Object[0]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		panel3D.setLayout(new MigLayout("", STRINGS[53], STRINGS[31]));
		////// ROTATION ////////
		// Invert X
		JCheckBox p3d2 = new JCheckBox(Messages.get(STRINGS[49], new Object[0]));
		p3d2.addActionListener(e -> notifyChanged());
		panel3D.add(p3d2, STRINGS[23]);
		// This key is put again for p3d12 below, and the later put replaces this entry.
		components.put(SettingKey2.MOUSE_ZOOM_CONTROL_INVERT_IN_3D, p3d2);
		// Speed X
		panel3D.add(new JLabel(Messages.get(STRINGS[11], new Object[0])), STRINGS[45]);
		JSpinner p3d3 = new JSpinner();
		p3d3.setToolTipText(Messages.get(STRINGS[42], MIN_SPEED, MAX_SPEED));
		p3d3.addChangeListener(e -> notifyChanged());
		p3d3.setModel(new SpinnerNumberModel(5, MIN_SPEED,  MAX_SPEED, 1));
		panel3D.add(p3d3, STRINGS[32]);
		components.put(SettingKey2.MOUSE_ROTATION_DIRECTION_SPEED_IN_3D, p3d3);
		
		// Invert Z
		JCheckBox p3d12 = new JCheckBox(Messages.get(STRINGS[39], new Object[0]));
		p3d12.setEnabled(true);
		p3d12.addActionListener(e -> notifyChanged());
		panel3D.add(p3d12, STRINGS[36]);
		components.put(SettingKey2.MOUSE_ZOOM_CONTROL_INVERT_IN_3D, p3d12);
		// Speed Z
		panel3D.add(new JLabel(Messages.get(STRINGS[52], new Object[0])), STRINGS[43]);
		JSpinner p3d13 = new JSpinner();
		p3d13.setToolTipText(Messages.get(STRINGS[19], MIN_SPEED, MAX_SPEED));
		p3d13.setEnabled(true);
		p3d13.addChangeListener(e -> notifyChanged());
		p3d13.setModel(new SpinnerNumberModel(5, MIN_SPEED,  MAX_SPEED, 1));
		panel3D.add(p3d13, STRINGS[24]);
		components.put(SettingKey2.MOUSE_ZOOM_SPEED_IN_3D, p3d13);
		
		////// WORLD ////////////
		// Linear speed
		panel3D.add(new JLabel(Messages.get(STRINGS[1], new Object[0])), STRINGS[33]);
		JSpinner p3d5 = new JSpinner();
		p3d5.setToolTipText(Messages.get(STRINGS[17], MIN_SPEED, MAX_SPEED));
		p3d5.setEnabled(true);
		p3d5.addChangeListener(e -> notifyChanged());
		// Built from doubles, so the spinner holds Double values; the stored linear speed must lie
		// between 0.001 and 40.0, or the SpinnerNumberModel constructor throws
		// IllegalArgumentException.
		p3d5.setModel(new SpinnerNumberModel(Mouse3DSettings.getLinearSpeed(), 0.001, 40.0, 1.0));
		panel3D.add(p3d5, STRINGS[54]);
		components.put(SettingKey2.LINEAR_SPEED_3D, p3d5);

		// Smooth Height 
		JSpinner p3d16 = new JSpinner();
		// The stored height must lie between 0.1 and 10.0 for the same reason, and the spinner
		// steps by 0.2.
		p3d16.setModel(new SpinnerNumberModel(Mouse3DSettings.getHumanHeight(), 0.1, 10.0, 0.2));
		panel3D.add(new JLabel(Messages.get(STRINGS[20], new Object[0])), STRINGS[16]);
		panel3D.add(p3d16, STRINGS[14]);
		p3d16.setToolTipText(Messages.get(STRINGS[28], new Object[0]));
		p3d16.addChangeListener(e -> notifyChanged());
		components.put(SettingKey2.HEIGHT_HUMAN_METERS, p3d16);
		
		// Bindings
		bindings.add(new SyncBinding(
				() -> {
					int speed = Mouse3DSettings.getRotationSpeed();
					p3d3.setValue(Math.abs(speed));					
					// Here the sign means the opposite of the 2D panel: a positive stored speed
					// selects the invert X checkbox, for example 6 gives checked and 6.
					p3d2.setSelected(speed > 0);
					p3d13.setValue(Math.abs(Mouse3DSettings.getZoomSpeed()));
					p3d12.setSelected(Mouse3DSettings.isZoomInverted());
				},
				() -> {
					int speed = (Integer) p3d3.getValue();
					// Checked stores the spinner value as it is and unchecked stores it negated;
					// for example, 6 unchecked saves -6.
					if (p3d2.isSelected()) {
						Mouse3DSettings.setRotationSpeed(speed);
					} else {
						Mouse3DSettings.setRotationSpeed(-speed);
					}
					Mouse3DSettings.setZoomSpeed(((Integer) p3d13.getValue()).intValue());
					getController().setZoomSpeed3D(((Integer) p3d13.getValue()).intValue());
					Mouse3DSettings.setZoomInverted(p3d12.isSelected());
					getController().setZoomInverted3D(p3d12.isSelected());
					Mouse3DSettings.setLinearSpeed(((Double) p3d5.getValue()).doubleValue());
					// The spinner holds a Double, which is narrowed to float for the height
					// setting.
					Mouse3DSettings.setHumanHeight((float) ((Double) p3d16.getValue()).doubleValue());
					
				}			
				)
			);
		return panel3D;
	}

}
