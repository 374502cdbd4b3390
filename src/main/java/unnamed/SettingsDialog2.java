/*
 * Builds a tabbed settings dialog whose sliders, combo boxes, check boxes and radio buttons edit
 * the view settings of the node shown in the host's active editor. The constructor builds the
 * general and distance tabs, adds further tabs depending on feature flags, then loads current
 * values into the controls with syncSliders. Control listeners flow back through pushSettings and
 * writeSettings, which convert slider steps to metres, write them into ViewSettings and repaint
 * the views showing that node. A shared processing flag makes these write-backs return early while
 * values are being loaded into the controls. The dialog registers with the settings context while
 * shown and unregisters when hidden or disposed.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Implements KeyHandler only to report whether this dialog is the active window; the key itself is
 * not inspected.
 */
public class SettingsDialog2 extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;
	private JPanel contentPanel;
	private JTabbedPane tabbedPane;
	private JPanel generalTab;
	private JRadioButton radioOne;
	private JRadioButton radioTwo;
	private JRadioButton radioThree;
	private JPanel radioPanel;
	private JPanel optionsPanel;
	private JPanel mainPanel;
	private JPanel sizePanel;
	private JPanel scalePanel;
	private JPanel extraTab;
	private ExtraPanelTwo extraTab2;
	private JPanel firstPanel;
	private FontComboBox fontCombo;
	private JCheckBox chckbxDisplayIds_1;
	private JCheckBox chckbxDisplayLocations;
	private JComboBox<Object> styleCombo;
	private JSlider lengthSlider;
	private JSlider positionSlider;
	private JSlider thicknessSlider;
	private JSlider ratioSlider;
	private JSlider spacingSlider;
	private JSlider distanceSlider;
	private JSlider elevationSlider;
	private JSlider kstSlider;
	private JSlider kstSlider2;
	private JSlider kstSlider3;
	JSlider rotationSlider;
	private JSlider angleSlider2;
	private JSlider angleSlider3;
	JSlider heightSlider;
	JSlider carOffsetSlider;
	JSlider travOffsetSlider;
	/**
	 * Re-entrancy guard. It is true while values are loaded into the controls or forwarded to the
	 * context, so pushSettings, writeSettings, syncSliders and the apply methods return early
	 * instead of writing values back.
	 */
	private boolean processing = false;

	/**
	 * Bound to the Escape key in the constructor, so pressing Escape anywhere in the focused
	 * window disposes the dialog; dispose also unregisters it from the settings context.
	 */
	private ActionListener escListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			dispose();
		}
	};

	/**
	 * Set only when the POC tab is built and null otherwise, which is why refreshOverlay checks
	 * it.
	 */
	private OptionsWindow overlayPanel;
	@NonNull
	private ParentWindow host;
	private JLabel hintLabel;

	/**
	 * Re-applies a 430x450 minimum on every layout pass, so the resizable dialog cannot be shrunk
	 * below it. The 437x500 size set in the constructor sits above this floor.
	 */
	@Override
	public void doLayout() {
		this.setMinimumSize(new Dimension(430, 450));
		super.doLayout();
	}

	/**
	 * Looked up on each call rather than cached, so the dialog always uses whatever context the
	 * host currently returns.
	 */
	@NonNull
	private AppContext2 getSettings() {
		return this.host.getContext();
	}

	public SettingsDialog2(JFrame ipw, @NonNull ParentWindow host) {
		super(ipw);
		// A null host throws NullPointerException here, before the try block, so construction
		// fails instead of the error being logged and swallowed.
		this.host = Objects
				.requireNonNull(host, strings[154]);
		// Excluded from toolkit-wide modal blocking, so this dialog stays usable while a modal
		// dialog elsewhere in the application is open.
		this.setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this.escListener,
				escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Any exception while building the UI is logged and swallowed. The caller then gets a
		// partly built dialog instead of a failed construction.
		try {
			setSize(437, 500);
			setLocationRelativeTo(host.getWindow());
			setTitle(Localizer.localize(strings[28]));
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			setResizable(true);
			this.contentPanel = new JPanel();
			this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.contentPanel.setLayout(new BorderLayout(0, 0));
			setContentPane(this.contentPanel);
			this.tabbedPane = new JTabbedPane(SwingConstants.TOP);
			this.tabbedPane.setBorder(null);

			this.contentPanel.add(this.tabbedPane, strings[37]);
			// The three radio buttons are created here, before buildGeneralTab, because that
			// method lays them out, groups them and wires their listeners.
			this.radioOne = new JRadioButton(Localizer.localize(strings[72]));
			this.radioTwo = new JRadioButton(Localizer.localize(strings[0]));
			this.radioThree = new JRadioButton(Localizer.localize(strings[104]));
			this.radioPanel = new JPanel();
			this.radioPanel.setBorder(null);

			// Tabs are appended in the order they are built, so tab indexes depend on which
			// features are enabled; selectTab and the remembered selectedTabIndex use these
			// positions.
			buildGeneralTab();
			buildDistanceTab();
			if (!Feature.TOUCH_SCREEN.isEnabled()) {
				buildViewTab();
				buildCloudTab();
				buildMigrationTab();
				buildPocTab();
			}

			addPanelTab();
			addSecondPanelTab();
			// The listener is attached after all tabs exist, so the selection change fired when
			// the first tab is added does not overwrite the remembered tab index.
			this.tabbedPane
					.addChangeListener(SettingsDialog2.this::onTabChanged);
			// syncSliders runs before updateVisibility, so the radio choice read from the node's
			// view settings decides which sub-panels start visible.
			syncSliders();
			updateVisibility();
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}

	}

	/**
	 * Returns a colour chooser with an empty preview panel. Each built-in chooser panel whose
	 * display name equals one of five string-table entries is removed, and any other panel is
	 * kept.
	 */
	public static JColorChooser createColorChooser() {
		JColorChooser colorChooser = new JColorChooser();
		colorChooser.setPreviewPanel(new JPanel());
		for (AbstractColorChooserPanel panel : colorChooser
				.getChooserPanels()) {
			String displayName = panel.getDisplayName();
			if (displayName.equals(strings[58])) {
				colorChooser.removeChooserPanel(panel);
			} else if (displayName.equals(strings[70])) {
				colorChooser.removeChooserPanel(panel);
			} else if (displayName.equals(strings[46])) {
				colorChooser.removeChooserPanel(panel);
			} else if (displayName.equals(strings[96])) {
				colorChooser.removeChooserPanel(panel);
			} else if (displayName.equals(strings[136])) {
				colorChooser.removeChooserPanel(panel);
			}
		}
		return colorChooser;
	}

	/**
	 * Builds the first tab: a main panel holding the three-way radio choice, the length and style
	 * panel, the scale panel and the options panel, plus a size panel beneath it. Each slider gets
	 * its own listener object that receives this dialog, while the combo boxes and radio buttons
	 * call pushSettings or applyState directly.
	 */
	private void buildGeneralTab() {
		this.generalTab = new JPanel();
		this.generalTab.setBorder(null);
		this.tabbedPane.addTab(Localizer.localize(strings[143]), null,
				generalTab, null);
		this.generalTab.setLayout(new MigLayout(strings[132], strings[160],
				strings[48]));

		mainPanel = new JPanel();
		mainPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.RAISED, null, null), Localizer
				.localize(strings[26]), TitledBorder.LEADING,
				TitledBorder.TOP, null));
		this.generalTab.add(mainPanel, strings[133]);
		mainPanel.setLayout(new MigLayout("", strings[40],
				strings[38]));
		mainPanel.add(this.radioPanel, strings[51]);
		ButtonGroup group = new ButtonGroup();
		this.radioPanel.setLayout(new MigLayout(strings[138],
				strings[61], strings[124]));

		this.radioPanel.add(this.radioOne, strings[29]);
		// Default choice only; syncSliders later overrides it from the node's view settings when
		// they can be found.
		this.radioOne.setSelected(true);
		group.add(this.radioOne);

		this.radioPanel.add(this.radioTwo, strings[73]);
		group.add(this.radioTwo);

		this.radioPanel.add(this.radioThree, strings[116]);
		group.add(this.radioThree);

		firstPanel = new JPanel();
		mainPanel.add(firstPanel, strings[12]);
		firstPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
				null, null));
		firstPanel.setLayout(new MigLayout("", strings[147],
				strings[4]));

		JLabel lblLength = new JLabel(Localizer.localize(strings[9]));
		firstPanel.add(lblLength, strings[97]);
		lblLength.setToolTipText(Localizer.localize(strings[76]));
		// Range comes from ViewSettings, and the labels show whole centimetres. writeSettings
		// converts the value to metres, so 150 is stored as 1.5.
		this.lengthSlider = new JSlider(ViewSettings.getMinLength(),
				ViewSettings.getMaxLength());
		this.lengthSlider.addChangeListener(new LengthSliderListener(
				SettingsDialog2.this));
		FormRowFactory
				.initSliderWithLabels(this.lengthSlider,
						(v) -> new CellType<>(LengthUnit.CENTIMETER, v)
								.format(0));
		firstPanel.add(this.lengthSlider, strings[13]);

		JLabel lblStyle_1_2 = new JLabel(Localizer.localize(strings[84]));
		firstPanel.add(lblStyle_1_2, strings[36]);
		this.styleCombo = new JComboBox<Object>();
		this.firstPanel.add(this.styleCombo, strings[17]);
		this.styleCombo.addItem(Localizer.localize(strings[80]));
		this.styleCombo.addItem(Localizer.localize(strings[110]));
		// Also fires when syncSliders sets the index, but processing is true at that moment, so
		// pushSettings returns at once.
		styleCombo.addActionListener((e) -> {
			pushSettings();
		});
		this.scalePanel = new JPanel();
		mainPanel.add(this.scalePanel, strings[34]);
		this.scalePanel.setBorder(null);
		this.scalePanel.setLayout(new MigLayout("", strings[14],
				strings[22]));

		JCheckBox chckbxDisplayLicensePlate = new JCheckBox(
				Localizer.localize(strings[1]));
		chckbxDisplayLicensePlate.setEnabled(false);
		this.scalePanel.add(chckbxDisplayLicensePlate, strings[152]);

		JCheckBox chckbxEnableQuality = new JCheckBox(
				Localizer.localize(strings[127]));
		chckbxEnableQuality.setEnabled(true);
		// This check box bypasses the view settings entirely: it reads and writes the Queue2
		// default directly.
		chckbxEnableQuality.setSelected(Queue2.isEnabledDefault());
		this.scalePanel.add(chckbxEnableQuality, strings[159]);
		chckbxEnableQuality.addActionListener((e) -> {
			Queue2.setEnabledDefault(chckbxEnableQuality.isSelected());
		});

		JLabel lblViewingDistance = new JLabel(
				Localizer.localize(strings[8]));
		lblViewingDistance.setToolTipText(Localizer
				.localize(strings[91]));
		this.scalePanel.add(lblViewingDistance, strings[65]);
		// Steps are decimetres: 10..300 is labelled 1.0 m to 30.0 m. A value of 25 shows 2.5 m,
		// and writeSettings stores 25 dm as 2.5 m.
		this.distanceSlider = new JSlider(10, 300);
		this.distanceSlider.addChangeListener(new DistanceSliderListener(
				SettingsDialog2.this));
		FormRowFactory.initSliderWithLabels(
				this.distanceSlider,
				(v) -> new CellType<>(LengthUnit.METRE,
						v.intValue() * 0.1f).format(1));
		this.scalePanel.add(this.distanceSlider, strings[105]);

		JLabel lblMapScale_1 = new JLabel(Localizer.localize(strings[23]));
		lblMapScale_1.setToolTipText(Localizer.localize(strings[134]));
		this.scalePanel.add(lblMapScale_1, strings[112]);
		// Whole metres from 0 to 40, stored without unit conversion.
		this.elevationSlider = new JSlider(0, 40);
		this.elevationSlider.addChangeListener(new HeightSliderListener(
				SettingsDialog2.this));
		FormRowFactory.initSliderWithLabels(this.elevationSlider,
				(v) -> new CellType<>(LengthUnit.METRE, v).format(1));
		this.scalePanel.add(this.elevationSlider, strings[79]);

		this.optionsPanel = new JPanel();
		this.optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
				null, null));
		mainPanel.add(this.optionsPanel, strings[93]);
		this.optionsPanel.setLayout(new MigLayout("", strings[156],
				strings[74]));

		this.fontCombo = new FontComboBox();
		this.fontCombo.setEditable(false);
		this.fontCombo.setSelectedFont(strings[117]);
		this.fontCombo.setSelectedIndex(0);
		this.fontCombo.setFont(new Font(strings[15],
				Font.BOLD, 12));
		this.fontCombo.addActionListener((e) -> {
			pushSettings();
		});
		this.optionsPanel.add(this.fontCombo, strings[7]);

		this.chckbxDisplayIds_1 = new JCheckBox(
				Localizer.localize(strings[43]));
		this.chckbxDisplayIds_1.addChangeListener(new CheckBoxAListener(
				SettingsDialog2.this));
		this.optionsPanel.add(this.chckbxDisplayIds_1, strings[53]);

		this.chckbxDisplayLocations = new JCheckBox(
				Localizer.localize(strings[137]));
		this.chckbxDisplayLocations
				.setHorizontalAlignment(SwingConstants.TRAILING);
		this.chckbxDisplayLocations
				.addChangeListener(new CheckBoxBListener(
						SettingsDialog2.this));
		this.optionsPanel.add(this.chckbxDisplayLocations, strings[30]);

		JCheckBox chckbxArchiveFilepaths = new JCheckBox(
				Localizer.localize(strings[69]));
		this.optionsPanel.add(chckbxArchiveFilepaths, strings[67]);
		chckbxArchiveFilepaths.setVisible(false);

		JLabel lblSeparation = new JLabel(Localizer.localize(strings[83]));
		lblSeparation.setToolTipText(Localizer.localize(strings[63]));
		this.optionsPanel.add(lblSeparation, strings[99]);
		// Each step is 10 cm. A value of 5 is labelled 50 cm and stored as 0.5 m; syncSliders
		// divides the centimetres by 10 to get back to 5.
		this.spacingSlider = new JSlider(1, 100);
		this.spacingSlider.addChangeListener(new SpacingSliderListener(
				SettingsDialog2.this));
		FormRowFactory.initSliderWithLabels(this.spacingSlider,
				(v) -> new CellType<>(LengthUnit.CENTIMETER, 10 * v.intValue())
						.format(0));
		this.optionsPanel.add(this.spacingSlider, strings[86]);

		// The third choice passes false and the first two pass true. The same flag goes to both
		// context options in applyState.
		radioThree.addActionListener((e) -> {
			applyState(false);
		});

		radioTwo.addActionListener((e) -> {
			applyState(true);
		});

		radioOne.addActionListener((e) -> {
			applyState(true);
		});
		sizePanel = new JPanel();
		sizePanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.RAISED, null, null), Localizer
				.localize(strings[153]), TitledBorder.LEADING,
				TitledBorder.TOP, null));
		this.generalTab.add(sizePanel, strings[163]);
		sizePanel.setLayout(new MigLayout("", strings[125],
				strings[24]));

		JLabel lblPosition = new JLabel(Localizer.localize(strings[145]));
		lblPosition.setToolTipText(Localizer.localize(strings[66]));
		sizePanel.add(lblPosition, strings[129]);

		JLabel lblDistance = new JLabel(Localizer.localize(strings[108]));
		lblDistance.setHorizontalAlignment(SwingConstants.LEFT);
		sizePanel.add(lblDistance, strings[85]);
		lblDistance.setToolTipText(Localizer
				.localize(strings[120]));
		// Whole centimetres from 20 to 250, stored in metres, so 120 becomes 1.2.
		this.positionSlider = new JSlider(20, 250);
		FormRowFactory.initSliderWithLabels(this.positionSlider,
				(v) -> new CellType<>(LengthUnit.CENTIMETER, v).format(0));
		sizePanel.add(this.positionSlider, strings[54]);
		this.positionSlider.addChangeListener(new OffsetSliderListener(
				SettingsDialog2.this));

		// Whole centimetres 1..10 with no labels; 4 is stored as 0.04 m.
		this.thicknessSlider = new JSlider(1, 10);
		FormRowFactory.initSlider(this.thicknessSlider);
		sizePanel.add(this.thicknessSlider, strings[121]);
		this.thicknessSlider.addChangeListener(new ThicknessSliderListener(
				SettingsDialog2.this));

		JLabel lblThickness = new JLabel(Localizer.localize(strings[109]));
		lblThickness.setToolTipText(Localizer
				.localize(strings[131]));
		sizePanel.add(lblThickness, strings[56]);

		// Each step stands for 200 cm. A value of 3 is stored as 6 m; syncSliders rounds the
		// stored metres to centimetres and integer-divides by 200, so 6.5 m becomes 650 cm and
		// then 3.
		this.ratioSlider = new JSlider(1, 10);
		FormRowFactory.initSlider(this.ratioSlider);
		this.ratioSlider.addChangeListener(new RatioSliderListener(
				SettingsDialog2.this));
		sizePanel.add(this.ratioSlider, strings[150]);
		this.generalTab.setBounds(0, 0, 425, 500);

	}

	/**
	 * Refreshes which sub-panels show, writes the same flag into both the enable and auto options
	 * of the context, then pushes every control into the view settings.
	 */
	private void applyState(boolean state) {
		updateVisibility();
		host.getContext().setEnableOption(state);
		host.getContext().setAutoOption(state);
		pushSettings();
	}

	/**
	 * Builds the second tab: two metre offset sliders, an area-display radio group preset from the
	 * stored mode, a hidden panel of absolutely positioned controls, and a transformation panel
	 * with rotation and scale sliders.
	 */
	private void buildDistanceTab() {
		JPanel panel = new JPanel();
		this.tabbedPane.addTab(Localizer.localize(strings[102]),
				null, panel, null);
		panel.setLayout(new MigLayout(strings[20], strings[90],
				strings[126]));

		JPanel panel_2 = new JPanel();
		panel.add(panel_2, strings[62]);

		JPanel panel_6 = new JPanel();
		panel_6.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.RAISED, null, null), Localizer
				.localize(strings[59]), TitledBorder.LEADING,
				TitledBorder.TOP, null));
		panel.add(panel_6, strings[92]);
		panel_6.setLayout(new MigLayout("", strings[88],
				strings[139]));

		JLabel lblThreshold = new JLabel(Localizer.localize(strings[75]));
		lblThreshold.setToolTipText(Localizer
				.localize(strings[47]));
		panel_6.add(lblThreshold, strings[129]);

		JLabel lblDistance_3 = new JLabel(
				Localizer.localize(strings[41]));
		lblDistance_3.setToolTipText(Localizer
				.localize(strings[162]));
		lblDistance_3.setHorizontalAlignment(SwingConstants.LEFT);
		panel_6.add(lblDistance_3, strings[85]);

		// The upper bound comes from DefaultSettings.getSizeA(); reloadValues clamps the stored
		// value to the same bound before setting it.
		this.travOffsetSlider = new JSlider(1, DefaultSettings.getSizeA());
		FormRowFactory.initSliderWithLabels(this.travOffsetSlider,
				(v) -> new CellType<>(LengthUnit.METRE, v).format(0));

		this.travOffsetSlider
				.addChangeListener(new MetreSliderAListener(
						SettingsDialog2.this));
		panel_6.add(this.travOffsetSlider, strings[54]);

		this.carOffsetSlider = new JSlider(1, DefaultSettings.getSizeB());
		FormRowFactory.initSliderWithLabels(this.carOffsetSlider,
				(v) -> new CellType<>(LengthUnit.METRE, v).format(0));

		this.carOffsetSlider.addChangeListener(new MetreSliderBListener(
				SettingsDialog2.this));
		panel_6.add(this.carOffsetSlider, strings[118]);

		JPanel panel_5 = new JPanel();
		panel.add(panel_5, strings[151]);
		panel_5.setLayout(new MigLayout("", strings[68],
				strings[111]));

		// The stored display mode falls back to DEFAULT when the property map is null or has no
		// entry for the key.
		PropertyMap map = getSettings().getSettings();
		DisplayMode mode = DisplayMode.DEFAULT;
		if (map != null) {
			mode = ItemSource.parseMode(map
					.getOrDefault((Object) strings[89], DisplayMode.DEFAULT.toString()));
		}
		// Stays false when the project has no settings; otherwise it reflects whether those
		// settings are locked.
		boolean enabled = false;
		Project3 project = App.getDocument().getProject();
		if (project.getSettings() != null) {
			enabled = project.getSettings().isLocked();
		}
		// When not locked, the two site-local-area modes fall back to DEFAULT, matching the two
		// buttons that are disabled below in that case.
		if (!enabled) {
			if (mode == DisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS
					|| mode == DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS) {
				mode = DisplayMode.DEFAULT;
			}
		}

		JLabel lblAreaDisplay = new JLabel(Localizer
				.localize(strings[39]));
		panel_5.add(lblAreaDisplay, strings[57]);
		if (!enabled) {
			lblAreaDisplay.setText(Localizer
					.localize(strings[27]));
		}
		// The array lets the mode index pick a button: index k above 0 selects element k-1, so
		// index 3 selects the third button, and index 0 leaves all four unselected.
		JRadioButton[] areaDisplayOptions = new JRadioButton[4];
		JRadioButton rbAttachedProjectSites = new JRadioButton(
				Localizer.localize(strings[122]));
		panel_5.add(rbAttachedProjectSites, strings[142]);

		rbAttachedProjectSites.setEnabled(true);
		areaDisplayOptions[0] = rbAttachedProjectSites;

		JRadioButton rdbtnAllConnectedInstances = new JRadioButton(
				Localizer.localize(strings[33]));
		panel_5.add(rdbtnAllConnectedInstances, strings[128]);

		rdbtnAllConnectedInstances.setEnabled(true);
		areaDisplayOptions[1] = rdbtnAllConnectedInstances;
		JRadioButton rbNearestProjectSite = new JRadioButton(
				Localizer.localize(strings[16]));
		panel_5.add(rbNearestProjectSite, strings[123]);
		rbNearestProjectSite.setEnabled(enabled);
		areaDisplayOptions[2] = rbNearestProjectSite;
		JRadioButton rbAllProjectSites = new JRadioButton(
				Localizer.localize(strings[141]));
		panel_5.add(rbAllProjectSites, strings[44]);
		rbAllProjectSites.setEnabled(enabled);
		areaDisplayOptions[3] = rbAllProjectSites;
		ButtonGroup areaDisplayGroup = new ButtonGroup();

		areaDisplayGroup.add(rbAttachedProjectSites);
		areaDisplayGroup.add(rdbtnAllConnectedInstances);
		areaDisplayGroup.add(rbNearestProjectSite);
		areaDisplayGroup.add(rbAllProjectSites);
		if (mode.getIndex() > 0) {
			areaDisplayOptions[mode.getIndex() - 1].setSelected(true);
		}

		JPanel panel_8 = new JPanel();
		// Null layout means every child of this hidden panel is placed by its own setBounds call.
		panel_8.setLayout(null);
		panel_8.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				null, null), Localizer.localize(strings[77]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		panel.add(panel_8, strings[3]);
		panel_8.setVisible(false);

		JLabel lblStyle_1_2_1 = new JLabel(Localizer.localize(strings[18]));
		lblStyle_1_2_1.setToolTipText(Localizer
				.localize(strings[98]));
		lblStyle_1_2_1.setBounds(10, 77, 64, 14);
		panel_8.add(lblStyle_1_2_1);
		FontComboBox fontCombo_5 = new FontComboBox();
		fontCombo_5.setSelectedIndex(0);
		fontCombo_5.setSelectedFont(strings[25]);
		fontCombo_5.setFont(new Font(strings[35], Font.BOLD, 12));
		fontCombo_5.setEditable(false);
		fontCombo_5.setBounds(10, 20, 218, 20);
		panel_8.add(fontCombo_5);

		JCheckBox chckbxDisplayIds = new JCheckBox(
				Localizer.localize(strings[78]));
		chckbxDisplayIds.setBounds(253, 20, 58, 23);
		panel_8.add(chckbxDisplayIds);

		JCheckBox chckbxDisplayLocations = new JCheckBox(
				Localizer.localize(strings[55]));
		chckbxDisplayLocations.setHorizontalAlignment(SwingConstants.TRAILING);
		chckbxDisplayLocations.setBounds(313, 20, 70, 23);
		panel_8.add(chckbxDisplayLocations);

		JLabel lblPointSize = new JLabel(Localizer.localize(strings[50]));
		lblPointSize.setToolTipText(Localizer
				.localize(strings[45]));
		lblPointSize.setBounds(10, 54, 55, 14);
		panel_8.add(lblPointSize);
		this.kstSlider = new JSlider(1, 100);
		this.kstSlider.setBounds(70, 51, 330, 20);
		FormRowFactory.initSlider(this.kstSlider);
		panel_8.add(this.kstSlider);

		this.kstSlider2 = new JSlider(1, 30);
		this.kstSlider2.setBounds(70, 74, 330, 20);
		FormRowFactory.initSlider(this.kstSlider2);
		panel_8.add(this.kstSlider2);

		this.kstSlider3 = new JSlider(1, 10);
		this.kstSlider3.setBounds(70, 97, 330, 20);
		FormRowFactory.initSlider(this.kstSlider3);
		panel_8.add(this.kstSlider3);

		JLabel lblThickness_2 = new JLabel(Localizer.localize(strings[161]));
		lblThickness_2.setToolTipText(Localizer
				.localize(strings[157]));
		lblThickness_2.setBounds(10, 100, 64, 14);
		panel_8.add(lblThickness_2);

		JSlider arrowRatioSlider = new JSlider(1, 100);
		arrowRatioSlider.setBounds(70, 120, 330, 20);
		panel_8.add(arrowRatioSlider);
		FormRowFactory.initSlider(arrowRatioSlider);
		JLabel lblLength_1 = new JLabel(Localizer.localize(strings[130]));
		lblLength_1.setBounds(10, 123, 64, 14);
		panel_8.add(lblLength_1);
		lblLength_1.setToolTipText(Localizer.localize(strings[19]));

		// Also absolutely positioned, so the sliders and labels below rely on their setBounds
		// values.
		JPanel transformationPanel = new JPanel();
		transformationPanel.setLayout(null);
		transformationPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.RAISED, null, null), Localizer
				.localize(strings[11]), TitledBorder.LEADING,
				TitledBorder.TOP, null));
		panel.add(transformationPanel, strings[164]);

		JLabel lblRotation = new JLabel(Localizer.localize(strings[42]));
		lblRotation.setToolTipText(Localizer
				.localize(strings[82]));
		lblRotation.setHorizontalAlignment(SwingConstants.LEFT);
		lblRotation.setBounds(10, 53, 58, 14);
		transformationPanel.add(lblRotation);

		// Steps are hundredths. reloadValues sets it to 100 times the stored value, truncated, so
		// 0.257 becomes 25.
		this.rotationSlider = new JSlider(1, 100);
		this.rotationSlider.setBounds(70, 50, 330, 20);
		FormRowFactory.initSlider(this.rotationSlider);
		transformationPanel.add(this.rotationSlider);
		this.rotationSlider.addChangeListener(new AngleSliderListener(
				SettingsDialog2.this));

		this.angleSlider2 = new JSlider(1, 10);
		this.angleSlider2.setEnabled(false);
		this.angleSlider2.setVisible(true);
		this.angleSlider2.setBounds(70, 73, 330, 20);
		FormRowFactory.initSlider(this.angleSlider2);
		transformationPanel.add(this.angleSlider2);
		this.angleSlider2.setVisible(false);

		this.angleSlider3 = new JSlider(1, 10);
		this.angleSlider3.setEnabled(false);
		this.angleSlider3.setVisible(true);
		this.angleSlider3.setBounds(70, 96, 330, 20);
		FormRowFactory.initSlider(this.angleSlider3);
		transformationPanel.add(this.angleSlider3);
		this.angleSlider3.setVisible(false);

		JLabel lblScale_1 = new JLabel(Localizer.localize(strings[6]));
		lblScale_1.setToolTipText(Localizer.localize(strings[95]));
		lblScale_1.setHorizontalAlignment(SwingConstants.LEFT);
		lblScale_1.setBounds(10, 30, 58, 14);
		transformationPanel.add(lblScale_1);

		// Uses the same hundredths scale as the rotation slider when reloadValues fills it.
		this.heightSlider = new JSlider(1, 100);
		this.heightSlider.setVisible(true);
		FormRowFactory.initSlider(this.heightSlider);
		this.heightSlider.setBounds(70, 27, 330, 20);
		transformationPanel.add(this.heightSlider);
		this.heightSlider.addChangeListener(new ScaleSliderListener(
				SettingsDialog2.this));
	}

	/**
	 * The appearance tab is added only when the 3D view feature is available and the quality level
	 * does not match MemoryTier.NONE.
	 */
	private void buildViewTab() {
		if (!Feature.view3D.isAvailable()
				|| MemoryTier.NONE.matches(getSettings().getQualityLevel())) {
			return;
		}
		AppearancePanel appearancePanel = new AppearancePanel(this.host);
		this.tabbedPane.addTab(Localizer.localize(strings[32]),
				null, appearancePanel, null);
	}

	/**
	 * Added in every configuration, including touch-screen mode, after the feature-gated tabs.
	 */
	private void addPanelTab() {
		this.extraTab = createSfPanel();
		this.tabbedPane.addTab(Localizer.localize(strings[87]),
				null, this.extraTab, null);
	}

	private void addSecondPanelTab() {
		this.extraTab2 = createSgPanel();
		this.tabbedPane.addTab(Localizer.localize(strings[158]),
				null, this.extraTab2, null);
	}

	/**
	 * Built when either of the two features is enabled. Its title is used as is, not localized,
	 * and a failure while building is logged and the tab is left out.
	 */
	private void buildCloudTab() {
		if (!Feature.DEMOL_VIEW.isEnabled()
				&& !Feature.CloudSegmentation.isEnabled()) {
			return;
		}
		try {
			DeviceSelectPanel p = new DeviceSelectPanel();
			this.tabbedPane.addTab(strings[81], null,
					wrapInScrollPane(p), null);
		} catch (Exception ex) {
			Log.logger.error(Log.describe(ex));
		}
	}

	/**
	 * Built only when Feature.areEnabled accepts the three flags. A null component from the
	 * factory still yields the tab, with an empty panel.
	 */
	private void buildMigrationTab() {
		boolean enabled = Feature.areEnabled(Feature.ObjectConstruction,
				Feature.DebugMode, Feature.AutoDetection);
		if (!enabled) {
			return;
		}
		try {
			JComponent comp = PanelFactory
					.create(Defaults.getRuntimeFlags());
			JPanel panel = new JPanel();
			panel.setLayout(new MigLayout(strings[5], strings[64],
					strings[31]));
			if (comp != null) {
				panel.add(comp);
			}
			this.tabbedPane.addTab(strings[52], null, panel, null);
		} catch (Exception ex) {
			Log.logger.error(Log.describe(ex));
		}
	}

	/**
	 * Built when either the POC or the debug feature is enabled; this is the only place
	 * overlayPanel is assigned.
	 */
	private void buildPocTab() {
		if (!Feature.POCFeatures.isEnabled() && !Feature.DebugMode.isEnabled()) {
			return;
		}
		this.overlayPanel = buildColorOptions();
		this.tabbedPane.addTab(Localizer.localize(strings[144]),
				null, this.overlayPanel, null);
	}

	private void buildSiTab() {
		SettingsPanel panel = new SettingsPanel();
		this.tabbedPane.addTab(Localizer.localize(strings[114]),
				null, wrapInScrollPane(panel), null);
	}

	/**
	 * Records the selection in the static selectedTabIndex, which updateVisibility restores.
	 * Because that field is static, the remembered tab is shared by every instance of this dialog.
	 */
	private void onTabChanged(ChangeEvent e) {
		Component component = this.tabbedPane.getSelectedComponent();
		selectedTabIndex = this.tabbedPane.getSelectedIndex();
		if (component != null) {
			component.validate();
		}
	}

	/**
	 * The horizontal bar is never shown, so the content must fit the width, and the vertical bar
	 * appears only when needed.
	 */
	private JScrollPane wrapInScrollPane(Component wrapped) {
		JScrollPane spanel = new JScrollPane(wrapped);

		spanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		spanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		return spanel;
	}

	/**
	 * Builds the POC tab. A radio pair chooses which of two static DefaultSettings sets the
	 * sliders edit: the primary sliders hold a 0..255 low and high range, and the secondary
	 * sliders hold -100..100 percentages converted to floats. Every edit writes the static fields
	 * and then deactivates every view source through resetPrimaryColors. refreshEditor chooses the
	 * radio from the flag holder or the active document's colour mode and reloads the sliders.
	 */
	private OptionsWindow buildColorOptions() {
		FlagHolder isInverted = new FlagHolder(this);
		ValueSelectorPanel primarySlider1 = new ValueSelectorPanel(
				Localizer.localize(strings[106]), 0, 255,
				DefaultSettings.rangeLowA);
		ValueSelectorPanel primarySlider2 = new ValueSelectorPanel(
				Localizer.localize(strings[60]), 0, 255,
				DefaultSettings.rangeHighA);
		// Marks every view returned for ViewType.ALL inactive after a setting changes.
		Runnable resetPrimaryColors = () -> {
			for (ItemSource src : getSettings().getViews(ViewType.ALL)) {

				src.setActive(false);

			}
		};
		JRadioButtonMenuItem radio1 = new JRadioButtonMenuItem(
				Localizer.localize(strings[2]));
		JRadioButtonMenuItem radio2 = new JRadioButtonMenuItem(
				Localizer.localize(strings[148]));
		ButtonGroup group = new ButtonGroup();
		group.add(radio1);
		group.add(radio2);
		// With radio1 selected the primary range goes into the B fields, otherwise into the A
		// fields. The view reset is then handed to the Scheduler instead of being run at once.
		ActionListener actionListener = (evt) -> {
			if (!radio1.isSelected()) {
				DefaultSettings.rangeLowA = primarySlider1.getValue();
				DefaultSettings.rangeHighA = primarySlider2.getValue();
			} else {
				DefaultSettings.rangeLowB = primarySlider1.getValue();
				DefaultSettings.rangeHighB = primarySlider2.getValue();
			}
			Scheduler.schedule(resetPrimaryColors, 500000000L, 50L);
		};
		primarySlider1.setEnabled(true);
		primarySlider2.setEnabled(true);
		primarySlider1.addActionListener(actionListener);
		primarySlider2.addActionListener(actionListener);
		int secondaryColorStateA = DefaultSettings.scaleToInt(DefaultSettings.zoomA);
		ValueSelectorPanel secondarySlider1 = new ValueSelectorPanel(
				Localizer.localize(strings[155]), -100, 100,
				secondaryColorStateA);
		int secondaryColorStateB = DefaultSettings.factorToPercent(DefaultSettings.tiltA);
		ValueSelectorPanel secondarySlider2 = new ValueSelectorPanel(
				Localizer.localize(strings[146]), -100, 100,
				secondaryColorStateB);
		int secondaryColorStateC = DefaultSettings.zoomToPercent(DefaultSettings.zoomC);
		ValueSelectorPanel thirdSlider = new ValueSelectorPanel(
				Localizer.localize(strings[71]), -100, 100,
				secondaryColorStateC);
		// The event argument is never read, which lets refreshEditor call this with null. With
		// radio1 selected it shows the A zoom and tilt, shows the B range with both range sliders
		// disabled, and enables the third slider. Otherwise it shows the B zoom and tilt and the A
		// range, enables both range sliders and disables the third.
		ChangeListener setColors = (event) -> {
			if (radio1.isSelected()) {
				secondarySlider1.setValue(DefaultSettings.scaleToInt(DefaultSettings.zoomA));
				secondarySlider2.setValue(DefaultSettings.factorToPercent(DefaultSettings.tiltA));
				thirdSlider.setValue(DefaultSettings.zoomToPercent(DefaultSettings.zoomC));

				primarySlider1.setValue(DefaultSettings.rangeLowB);
				primarySlider2.setValue(DefaultSettings.rangeHighB);
				primarySlider1.setEnabled(false);
				primarySlider2.setEnabled(false);
				thirdSlider.setEnabled(true);
				return;
			}

			secondarySlider1.setValue(DefaultSettings.scaleToInt(DefaultSettings.zoomB));
			secondarySlider2.setValue(DefaultSettings.factorToPercent(DefaultSettings.tiltB));
			thirdSlider.setValue(DefaultSettings.zoomToPercent(DefaultSettings.zoomC));

			primarySlider1.setValue(DefaultSettings.rangeLowA);
			primarySlider2.setValue(DefaultSettings.rangeHighA);
			primarySlider1.setEnabled(true);
			primarySlider2.setEnabled(true);
			thirdSlider.setEnabled(false);
		};
		// An explicit value in the flag holder wins. Otherwise the choice is true when the active
		// document's colour mode is not GRAY, and false when there is no active document.
		Runnable refreshEditor = () -> {
			boolean altSettings = false;
			if (isInverted.value != null) {
				altSettings = isInverted.value;
			} else {
				ActiveDocument panel = ActiveDocument.current();
				if (panel != null) {
					altSettings = panel.getAppearance().getColorMode() != ColorMode.GRAY;
				}
			}
			// Flipping the radio triggers radio1's change listener, which already reloads the
			// sliders, so the method returns here instead of calling setColors a second time.
			if (radio1.isSelected() != altSettings) {
				radio1.setSelected(altSettings);
				radio2.setSelected(!altSettings);
				return;
			}
			setColors.stateChanged(null);

		};

		OptionsWindow container = new OptionsWindow(SettingsDialog2.this, BoxLayout.Y_AXIS, refreshEditor);
		container.addFocusListener(new FocusRunListener(SettingsDialog2.this, resetPrimaryColors, refreshEditor));
		container.addComponentListener(new ShownRunListener(SettingsDialog2.this, resetPrimaryColors, refreshEditor,radio1, radio2, isInverted));
		// Converts the three slider percentages to floats. With radio1 selected it writes zoomA,
		// tiltA and zoomC; otherwise only zoomB and tiltB, leaving zoomC unchanged, which matches
		// the third slider being disabled in that mode. It then deactivates the views at once
		// rather than through the Scheduler.
		ActionListener alistener = e -> {
			float angleA = DefaultSettings.scaleToFloat(secondarySlider1.getValue().intValue());
			float angleB = DefaultSettings.percentToFactor(secondarySlider2.getValue().intValue());
			float angleC = DefaultSettings.percentToZoom(thirdSlider.getValue().intValue());

			if (radio1.isSelected()) {
				DefaultSettings.zoomA = angleA;
				DefaultSettings.tiltA = angleB;
				DefaultSettings.zoomC = angleC;
			} else {
				DefaultSettings.zoomB = angleA;
				DefaultSettings.tiltB = angleB;
			}
			resetPrimaryColors.run();
		};
		// A change listener on the button fires when radio1 is selected and also when it is
		// deselected, so switching to radio2 reloads the sliders as well.
		radio1.addChangeListener(setColors);
		secondarySlider1.addActionListener(alistener);
		secondarySlider2.addActionListener(alistener);
		thirdSlider.addActionListener(alistener);
		Box firstHorizontal = Box.createHorizontalBox();
		firstHorizontal.add(radio1);
		firstHorizontal.add(radio2);
		container.add(firstHorizontal);
		Box firstBox = Box.createHorizontalBox();

		firstBox.add(primarySlider1);
		firstBox.add(primarySlider2);
		container.add(firstBox);
		JSeparator sepBetweenColors = new JSeparator(SwingConstants.HORIZONTAL);
		container.add(sepBetweenColors);
		Box secondBox = Box.createHorizontalBox();
		secondBox.add(secondarySlider1);
		secondBox.add(secondarySlider2);
		container.add(secondBox);
		container.add(thirdSlider);
		// Caps the height at the slider's own maximum and takes its width from the dialog's
		// maximum, so the vertical box layout stretches the slider sideways but not upward.
		thirdSlider.setMaximumSize(
				new Dimension(getMaximumSize().width, thirdSlider.getMaximumSize().height));

		JSeparator sepBetweenColors2 = new JSeparator(SwingConstants.HORIZONTAL);
		container.add(sepBetweenColors2);
		JButton reset = new JButton(strings[94]);

		// Restores the saved defaults, deactivates the views, then reloads the radio choice and
		// the slider values from the restored fields.
		reset.addActionListener(e -> {
			DefaultSettings.restoreSaved();
			resetPrimaryColors.run();
			refreshEditor.run();
		});
		container.add(reset);
		return container;
	}

	/**
	 * Does nothing when the POC tab was not built or is not visible.
	 */
	public void refreshOverlay() {
		if (this.overlayPanel != null && this.overlayPanel.isVisible()) {
			this.overlayPanel.refresh();
		}
	}

	private JPanel createSfPanel() {
		return new ExtraPanelOne(this.host);
	}

	/**
	 * Unlike the first panel, this one takes the AppContext2 singleton instead of the host's
	 * context.
	 */
	private ExtraPanelTwo createSgPanel() {
		return new ExtraPanelTwo(AppContext2.getInstance());
	}

	/**
	 * Filled once by the static initializer; its entries serve as localization keys, layout
	 * constraints, property keys and names compared in mapSize and createColorChooser.
	 */
	private static final String strings[];

	/**
	 * An index at or above the tab count is ignored. Tab positions shift with the enabled
	 * features.
	 */
	public void selectTab(int i) {
		if (i < this.tabbedPane.getTabCount()) {
			this.tabbedPane.setSelectedIndex(i);
			this.tabbedPane.getSelectedComponent().invalidate();
		}
	}

	/**
	 * The first radio shows the length and style panel, the second shows the options panel, and
	 * the third hides both. The remembered tab is then reselected.
	 */
	private void updateVisibility() {

		boolean first = this.radioOne.isSelected();
		boolean second = this.radioTwo.isSelected();
		this.firstPanel.setVisible(first);
		this.optionsPanel.setVisible(second);
		firstPanel.revalidate();
		optionsPanel.revalidate();
		mainPanel.revalidate();
		tabbedPane.setSelectedIndex(selectedTabIndex);
		revalidate();
	}
	/**
	 * Static, so it persists across dialog instances; the static initializer sets it to 0.
	 */
	private static int selectedTabIndex;
	// decodes the string table from two length-prefixed blocks
	static {
		String[] tab = new String[165];
		int[] initialState = new int[2];
		int ptr = 0;
		// The two-element state array is stored before decoding begins.
		SettingsDialog2.setState(initialState);
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '(';
		int pos = -1;
		int xorKey = 116;
		boolean lastBlock = false;
		// Each chunk is XOR-ed character by character with the block key combined with a mask
		// cycling through seven values. The result is interned and stored at the next table slot.
		for (;;) {
			pos += 1;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 35;
					break;
				case 5:
					mask = 14;
					break;
				default:
					mask = 101;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index += 1;
			} while (index < chars.length);
			tab[ptr++] = new String(chars).intern();
			pos += chunkLength;
			// While the current block has data left, the next character gives the following
			// chunk's length. Once the block is exhausted, the loop either stops after the last
			// block or switches to the second block with its own first chunk length and key.
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = ""
					.length();
			chunkLength = (char) 26;
			pos = -1;
			xorKey = 73;
			lastBlock = true;
		}
		strings = tab;
		selectedTabIndex = 0;
	}

	public static boolean isEnabled(String[] strings) {
		return false;
	}

	/**
	 * Forwards to the context while processing is set, so any call back into this dialog during
	 * setDistance returns early instead of looping.
	 */
	final void applyDistance(final double distance, final boolean adjust) {
		if (this.processing)
			return;
		this.processing = true;
		getSettings().setDistance(distance, adjust);

		this.processing = false;
	}

	/**
	 * Same guard pattern as applyDistance, applied to the length setting.
	 */
	final void applyLength(final double distanceInCm, final boolean adjust) {
		if (this.processing)
			return;
		this.processing = true;
		getSettings().setLength(distanceInCm, adjust);

		this.processing = false;
	}

	/**
	 * Same guard pattern as applyDistance, applied to the offset setting.
	 */
	final void applyOffset(double offset, boolean adjust) {

		if (this.processing)
			return;
		this.processing = true;
		getSettings().setOffset(offset, adjust);

		this.processing = false;

	}

	/**
	 * This method checks processing but does not set it around the call to setScale.
	 */
	final void applyScale(final double angle, final boolean adjust) {
		if (this.processing) {
			return;
		}
		getSettings().setScale(angle, adjust);
	}

	/**
	 * Walks from the host through the workspace, editor, viewer and node to the node's view
	 * settings. Any null link ends the call silently, and only a complete chain reaches
	 * writeSettings.
	 */
	final void pushSettings() {
		if (this.processing) {
			return;
		}
		if ((this.host == null)) {
			return;
		}
		Workspace ws = this.host.getWorkspace();
		HtmlPageEditor viewer = ws != null ? ws.getEditor() : null;

		if (viewer == null) {
			return;
		}

		SiteView canvas = viewer.getViewer();
		if (canvas == null) {
			return;
		}

		Image2 i = canvas.getNode();
		if (i == null) {
			return;
		}

		ViewSettings vs = i.getViewSettings();
		if (vs == null) {
			return;
		}

		writeSettings(i, vs);
	}

	/**
	 * Copies every general-tab control into the view settings, converting each value to metres.
	 * The third option is always written as false and the scale as 1.0. Any exception is logged at
	 * debug level and the remaining fields keep their old values.
	 */
	private void writeSettings(Image2 i, ViewSettings vs) {
		if (this.processing) {
			return;
		}
		try {
			String fontname = null;
			if (vs != null) {
				boolean option1 = this.radioOne.isSelected();
				boolean option2 = this.radioTwo.isSelected();
				boolean option3 = false;
				vs.setFirstOption(option1);
				vs.setSecondOption(option2);
				vs.setThirdOption(option3);

				vs.setStyleIndex(this.styleCombo.getSelectedIndex());

				float valueCm = (float) this.lengthSlider.getValue();
				// Whole centimetres to metres: 150 becomes 1.5.
				vs.setLength(new CellType(LengthUnit.CENTIMETER, valueCm)
						.convert(LengthUnit.METRE).floatValue());
				float valueDm = (float) this.distanceSlider.getValue();
				// The distance slider counts decimetres, so 25 becomes 2.5 m.
				vs.setDistance(new CellType(LengthUnit.DECIMETER, valueDm)
						.convert(LengthUnit.METRE).floatValue());
				float valueMetres = (float) this.elevationSlider.getValue();
				vs.setHeight(new CellType(LengthUnit.METRE, valueMetres).floatValue());

				float valueSpacingCm = (float) (10 * this.spacingSlider.getValue());
				vs.setSpacing(new CellType(LengthUnit.CENTIMETER, valueSpacingCm)
						.convert(LengthUnit.METRE).floatValue());

				float valueOffsetDistanceCm = (float) this.positionSlider.getValue();
				vs.setScale(1.0F);
				vs.setOffset(new CellType(LengthUnit.CENTIMETER, valueOffsetDistanceCm)
						.convert(LengthUnit.METRE).floatValue());

				float valueThicknessCm = (float) this.thicknessSlider.getValue();
				vs.setThickness(new CellType(LengthUnit.CENTIMETER, valueThicknessCm)
						.convert(LengthUnit.METRE).floatValue());

				// Each ratio step is 200 cm: a value of 3 becomes 600 cm and then 6 m.
				float valueRatioCm = (float) (200 * this.ratioSlider.getValue());
				vs.setRatio(new CellType(LengthUnit.CENTIMETER, valueRatioCm)
						.convert(LengthUnit.METRE).floatValue());

				vs.setFontName(this.fontCombo.getSelectedFontName());

				// Bit mask: the IDs check box adds 1 and the locations check box adds 2, so both
				// checked gives 3 and neither gives 0.
				int flags = 0;

				if (this.chckbxDisplayIds_1.isSelected()) {
					flags += 1;
				}

				if (this.chckbxDisplayLocations.isSelected()) {
					flags += 2;
				}
				vs.setFlags(flags);
				// Repaints after the write, so the changed settings become visible at once.
				refreshTabSelection();
			}
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
	}

	/**
	 * Repaints only when the edited canvas is the editor's active view. It then repaints that
	 * canvas and every other view whose editor shows the same node, skipping views that have no
	 * editor panel.
	 */
	private void refreshTabSelection() {
		if (this.host == null) {
			return;
		}
		Workspace ws = this.host.getWorkspace();
		HtmlPageEditor view = ws != null ? ws.getEditor() : null;
		if (view == null) {
			return;
		}
		SiteView canvas = view.getViewer();
		Image2 i = canvas.getNode();
		if (i == null) {
			return;
		}
		if (canvas == view.getActiveView()) {
			canvas.repaint();
			for (ItemSource src : getSettings().getViews(ViewType.ALL)) {

				if (src.getEditorPanel() == null) {
					continue;
				}
				SiteView areas = src.getEditorPanel().getViewer();
				if (areas.getNode() == i) {
					areas.repaint();
				}

			}
		}
	}

	/**
	 * Takes the longer side of the node's background image, or 1000 when the node has no source,
	 * divides it by 70, truncates, and caps the result at 100. For example, 4000x3000 gives 57, no
	 * source gives 14, an 8000 px side gives 100, and an image under 70 px gives 0.
	 */
	public int computeSampleCount(Image2 img) {

		float width;
		if (img.hasSource() && img.getSource() != null) {
			ViewModel3 s = img.getSource();
			String loc = s.getLocation();
			final File f = img.getBaseDirectory().resolve(loc).toFile();
			final Dimension bgDim = ImageIoUtil.readDimensions(f);
			if (bgDim.height < bgDim.width) {
				width = bgDim.width;
			} else {
				width = bgDim.height;
			}
		} else {
			width = 1000;
		}
		width /= 70;
		int step = (int) (width);
		if (step > 100) {
			step = 100;
		}
		return step;
	}

	/**
	 * Five of the named entries halve the size with integer division, so 7 becomes 3. One entry
	 * triples it, and every other name, including unknown ones, returns the size unchanged.
	 */
	public int mapSize(String name, int size) {

		if (name.equals(strings[49])) {
			return size;
		} else if (name.equals(strings[103])) {
			return size / 2;
		} else if (name.equals(strings[100])) {
			return size / 2;
		} else if (name.equals(strings[149])) {
			return size / 2;
		} else if (name.equals(strings[113])) {
			return size / 2;
		} else if (name.equals(strings[115])) {
			return size / 2;
		} else if (name.equals(strings[135])) {
			return size;
		} else if (name.equals(strings[119])) {
			return 3 * size;
		} else {
			return size;
		}

	}

	/**
	 * Loads stored values with processing set, so slider listeners do not write them back. A
	 * missing or non-double property makes the cast throw; the exception is logged and the
	 * remaining sliders keep their previous values. The flag is always cleared before syncSliders
	 * runs.
	 */
	public void reloadValues() {

		try {
			processing = true;
			double obj = (double) getSettings().getSettings()
					.get(strings[21]);

			// This value goes straight into the context rather than into a slider.
			getSettings().setDistance(obj, false);

			obj = 100 * (double) getSettings().getSettings()
					.get(strings[101]);
			this.rotationSlider.setValue((int) obj);

			obj = 100 * (double) getSettings().getSettings()
					.get(strings[140]);

			this.heightSlider.setValue((int) obj);

			obj = (double) getSettings().getSettings()
					.get(strings[10]);
			// Clamped to the slider's maximum: with a bound of 50, a stored 80 sets the slider to
			// 50.
			obj = Math.min(obj, DefaultSettings.getSizeB());

			this.carOffsetSlider.setValue((int) obj);
			obj = (double) getSettings().getSettings()
					.get(strings[107]);
			obj = Math.min(obj, DefaultSettings.getSizeA());
			this.travOffsetSlider.setValue((int) obj);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		} finally {
			processing = false;
		}
		syncSliders();
	}

	@Override
	public void dispose() {

		// Unregisters before the window resources are released, so the context stops calling back
		// into a disposed dialog.
		getSettings().unregister(this);
		super.dispose();
	}

	@Override
	public void setVisible(boolean state) {
		if (state) {
			// Values are reloaded before registering, so the controls are current before the
			// context starts sending updates.
			reloadValues();
			getSettings().register(this);
		} else {
			getSettings().unregister(this);
		}

		super.setVisible(state);
	}

	/**
	 * Reverses the conversions in writeSettings. The sliders are filled from
	 * ViewSettings.current(), while the radio choice comes from the node's own view settings and
	 * is left unchanged when those cannot be found. The slider model clamps any value outside a
	 * slider's range. The processing flag keeps the listeners fired by these setValue calls from
	 * writing back.
	 */
	private void syncSliders() {
		if (this.processing) {
			return;
		}
		this.processing = true;
		try {

			int idx = 0;
			// The style index is the display-mode index of the active editor's viewer, or 0 when
			// there is no editor or no mode.
			HtmlPageEditor view = getSettings().getActiveEditor();
			if (view != null) {
				if (view.getViewer().getDisplayMode() != null) {
					idx = view.getViewer().getDisplayMode().getIndex();
				}
			}
			this.styleCombo.setSelectedIndex(idx);
			float lengthCm = ViewSettings.current().getLength();
			lengthCm = new CellType(LengthUnit.METRE, lengthCm)
					.convert(LengthUnit.CENTIMETER).floatValue();
			// For example, 1.234 m becomes 123.4 cm and then 123.
			int lengthValue = Math.round(lengthCm);
			this.lengthSlider.setValue(lengthValue);
			float distM = ViewSettings.current().getDistance();
			distM = new CellType(LengthUnit.METRE, distM)
					.convert(LengthUnit.DECIMETER).floatValue();
			int decimetres = Math.round(distM);
			this.distanceSlider.setValue(decimetres);
			float hm = ViewSettings.current().getHeight();
			hm = new CellType(LengthUnit.METRE, hm).floatValue();
			int mh = Math.round(hm);
			this.elevationSlider.setValue(mh);
			float offsetM = ViewSettings.current().getOffset();
			offsetM = new CellType(LengthUnit.METRE, offsetM)
					.convert(LengthUnit.CENTIMETER).floatValue();
			mh = Math.round(offsetM);
			this.positionSlider.setValue(mh);
			float ratioM = ViewSettings.current().getRatio();
			ratioM = new CellType(LengthUnit.METRE, ratioM)
					.convert(LengthUnit.CENTIMETER).floatValue();
			mh = Math.round(ratioM);
			this.ratioSlider.setValue(mh / 200);
			float spaceM = ViewSettings.current().getSpacing();
			spaceM = new CellType(LengthUnit.METRE, spaceM)
					.convert(LengthUnit.CENTIMETER).floatValue();
			mh = Math.round(spaceM);
			// For example, 0.47 m becomes 47 cm and then 4 steps of 10 cm.
			this.spacingSlider.setValue(mh / 10);

			findViewSettings().ifPresent((ds) -> {
				boolean option1 = ds.isFirstOption();
				boolean option2 = ds.isSecondOption();
				if (option1) {
					this.radioOne.setSelected(true);
				} else if (option2) {
					this.radioTwo.setSelected(true);
				} else {
					this.radioThree.setSelected(true);
				}

			});
		} finally {
			this.processing = false;
		}
	}

	/**
	 * Returns empty as soon as any link from workspace to node settings is null.
	 */
	private Optional<ViewSettings> findViewSettings() {
		return Optional.ofNullable(this.host.getWorkspace())
				.map(Workspace::getEditor).map(HtmlPageEditor::getViewer)
				.map(SiteView::getNode).map(Image2::getViewSettings);
	}

	@Override
	public boolean handleKey(KeyEvent ke) {
		return isActive();
	}
	private static int[] state;

	public static void setState(int[] aState) {
		state = aState;
	}

	public static int[] getState() {
		return state;
	}

	private static Exception wrapException(Exception ex) {
		return ex;
	}
}
