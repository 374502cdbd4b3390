package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import imaging.keys.ImageKeyFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class MainWindow5 extends JFrame {

	private static final long serialVersionUID = 1L;

	public static final String appTitle;

	static MainWindow5 instance;

	private FolderScanController folderScanner = null;
	private static final Font fieldFont;
	private static final Font labelFont;
	static final Font statusFont;

	private static final String groupLabel;
	static final String outputTitle;
	static final String inputTitle;
	private JButton inputBrowseButton;
	JButton startButton;
	private JButton exitButton;
	private ProgressPanel inputMeter;
	private ProgressPanel outputMeter;
	private ProgressPanel combinedMeter;
	ProgressPanel reserveMeter;
	private ProgressPanel finalMeter;
	private JTextField inputField;
	JPanel optionsPanel;
	JLabel statusLabel;
	private JScrollPane logScrollPane;
	private LogArea logArea;
	private JPanel logPanel;
	private JPanel inputPanel;
	private JLabel inputSpaceLabel;
	private JLabel outputSpaceLabel;
	private JLabel reserveLabel;
	private JSpinner chunkSpinner;
	private JLabel chunkLabel;
	private JCheckBox previewCheck;
	JSpinner matrixValue1;
	JSpinner matrixValue2;
	JSpinner matrixValue3;
	JSpinner matrixValue4;
	JSpinner matrixValue5;
	JSpinner matrixValue6;
	JCheckBox matrixEnableCheck;
	private JSpinner threadCountSpinner;
	JPanel matrixPanel;
	JTextField outputField;
	private JLabel outputLabel;
	JLabel inputSpaceInfo;
	JLabel outputSpaceInfo;
	private JButton outputBrowseButton;
	private JTextField tempField;
	private JLabel tempLabel;
	private JLabel tempSpaceInfo;
	private JButton tempBrowseButton;
	private JPanel formatPanel;
	private ProgressPanel scanProgress;
	PrefixLabel folderPrefix;
	PrefixLabel sizePrefix;
	PrefixLabel depthPrefix;
	PrefixLabel countPrefix;
	PrefixLabel warnPrefix;
	PrefixLabel totalPrefix;
	PrefixLabel filePrefix;
	JCheckBox overwriteCheck;

	private boolean inputValid = false;
	boolean outputValid = false;
	private boolean tempValid = false;
	long outputSpaceRequired = 0;
	long tempSpaceRequired = 0;

	float sigmaHigh = 3.0f;
	float sigmaLow = 1.8f;
	boolean running = false;
	private boolean busy = false;

	short resultCode;
	private JToggleButton highlightToggle;
	private JCheckBox optionCheck;
	private final ButtonGroup formatGroup = new ButtonGroup();
	private JRadioButton rawRadio;
	private JRadioButton tiffRadio;
	private JRadioButton pngRadio;
	private JCheckBox flagCheck;
	private JCheckBox extraCheck;
	private JLabel ratioLabel;
	private JLabel sigmaLabel;
	PrefixLabel dirPrefix;
	private JSpinner ratioSpinner;
	private JLabel ratioHintLabel;
	private JCheckBox useSigmaCheck;
	private JCheckBox chunkEnableCheck;
	private JPanel settingsPanel;
	private JPanel inputFieldsPanel;
	private JPanel tempPanel;
	private JCheckBox tempEnableCheck;
	private JTextField inputInfoField;
	private JTextField outputInfoField;

	private PointCloudLoader processor;
	private SecondaryWorker secondaryWorker;
	private StatsBar inputStats;
	private SettingsDialog3 settingsDialog;
	private StatsBar outputStats;
	JLabel formatWarning;
	private JPanel actionPanel;
	private JToggleButton startToggle;
	private JToggleButton verboseToggle;

	private Color defaultButtonColor;
	private JSpinner scaleSpinner;
	private JSpinner blockSizeSpinner;
	private JLabel scaleLabel;
	private JLabel blockLabel;
	private static final long MEGABYTE = 1024L * 1024L;

	private JCheckBox limitCheck;

	private JTextField limitField;

	private JComboBox<String> interpolationCombo;

	boolean hasScanResults;
	boolean hasFileList;
	List<File> fileList;

	private boolean tempFieldEnabled = true;

	private long progress = 0L;

	Thread workerThread = null;

	private static final AppContext appContext;
	private Path inputPath;
	private Path outputPath;
	private Path tempPath;
	private Consumer<Float> progressConsumer;
	private Consumer<String> logConsumer;
	private float sigma;
	private float scaleValue;
	private long blockBytes;

	private static final String[] stringTable;

	public PointCloudLoader getProcessor() {
		return processor;
	}

	public JToggleButton getStartToggle() {
		return startToggle;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long value) {
		this.progress = value;
	}

	public MainWindow5(Map<OptionKey, String> options) {
		initialize(options);
	}

	private void initialize(Map<OptionKey, String> options) {
		Log.init(Paths.get(System.getProperty(stringTable[258]), stringTable[172]),
				stringTable[83]);
		appContext.register(MainWindow5.class);
		Localizer.init();

		boolean success = Dialogs.isFeatureEnabled(appContext, Feature.MSCREATOR_SCAN);

		if (!success) {
			JOptionPane.showMessageDialog(this, stringTable[41],
					stringTable[18], JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		}
		setupWindow(options);
	}

	private void setupWindow(final Map<OptionKey, String> options) {
		String mode = Context.getMode();
		String initialInput = null;
		String initialOutput = null;
		for (Map.Entry<OptionKey, String> entry : options.entrySet()) {
			switch (entry.getKey()) {
			case FOLDER_INPUT_PATH:
				initialInput = entry.getValue();
				if (mode != null) {
					initialOutput = entry.getValue();
				}
				break;
			case FOLDER_OUTPUT_PATH:
				initialOutput = entry.getValue();
				break;
			default:
				break;
			}
		}
		tempFieldEnabled = CollectionUtils.isEmpty(initialOutput);

		addWindowListener(new WindowClosingListener(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				MainWindow5.class.getResource(stringTable[222])));
		setTitle(stringTable[7]);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(
				new MigLayout(stringTable[229], stringTable[208],
						stringTable[84]));

		buildInputPanel(initialInput);
		buildOutputPanel(initialOutput);
		logPanel = new JPanel();
		getContentPane().add(logPanel, stringTable[282]);
		logPanel.setLayout(new MigLayout(stringTable[230], stringTable[48],
				stringTable[159]));
		logArea = new LogArea();
		logArea.setFont(new Font(stringTable[27], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		logScrollPane = new JScrollPane(logArea);
		logPanel.add(logScrollPane, stringTable[9]);
		buildPathPanel();
		buildButtonPanel();
		scanProgress.setVisible(false);

		setContainerEnabled(matrixPanel, transformCheck.isSelected());
		if (!CollectionUtils.isEmpty(initialInput)) {
			loadInputFolder();
		}
		if (!CollectionUtils.isEmpty(initialOutput)) {
			validateOutput();
		}
	}

	private void buildOutputPanel(String initialOutput) {
		optionsPanel = new JPanel();
		JLabel titleLabel = new JLabel(stringTable[203]);
		titleLabel.setOpaque(true);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD
				| Font.ITALIC));
		LabelBorder gy = new LabelBorder(titleLabel, optionsPanel,
				BorderFactory.createEtchedBorder());
		optionsPanel.setBorder(gy);
		new DropHandler(optionsPanel, GuiUtils.createTitledBorder(Color.BLUE,
				titleLabel.getText()), true, this::setOutputFromFiles);
		getContentPane().add(optionsPanel, stringTable[25]);
		optionsPanel.setLayout(new MigLayout("", stringTable[254],
				stringTable[269]));

		inputFieldsPanel = new JPanel();
		optionsPanel.add(inputFieldsPanel, stringTable[42]);
		inputFieldsPanel.setLayout(new MigLayout("", stringTable[155],
				stringTable[249]));

		outputLabel = new JLabel(stringTable[126]);
		inputFieldsPanel.add(outputLabel, stringTable[188]);

		inputSpaceInfo = new JLabel(stringTable[71]);
		inputFieldsPanel.add(inputSpaceInfo, stringTable[118]);

		outputSpaceInfo = new JLabel(stringTable[44]);
		inputFieldsPanel.add(outputSpaceInfo, stringTable[81]);

		outputField = new JTextField();
		inputFieldsPanel.add(outputField, stringTable[13]);
		outputField.setFont(fieldFont);
		outputField.setColumns(10);

		outputBrowseButton = new JButton(stringTable[10]);
		String mode = Context.getMode();
		inputFieldsPanel.add(outputBrowseButton, stringTable[22]);
		outputBrowseButton.addActionListener(e -> chooseDirectory(outputField,
				null, stringTable[200], stringTable[35]));

		outputField.getDocument().addDocumentListener(
				new OutputFieldListener(this));

		tempPanel = new JPanel();
		optionsPanel.add(tempPanel, stringTable[294]);
		tempPanel.setLayout(new MigLayout("", stringTable[255],
				stringTable[171]));

		tempEnableCheck = new JCheckBox(stringTable[280]);
		tempEnableCheck.setSelected(true);
		tempEnableCheck.setEnabled(tempFieldEnabled);
		tempEnableCheck.setFocusable(tempFieldEnabled);
		tempPanel.add(tempEnableCheck, stringTable[273]);

		tempLabel = new JLabel(stringTable[267]);
		tempPanel.add(tempLabel, stringTable[292]);

		tempSpaceInfo = new JLabel(stringTable[64]);
		tempPanel.add(tempSpaceInfo, stringTable[65]);

		tempField = new JTextField(initialOutput);
		tempField.setEditable(tempFieldEnabled);
		tempPanel.add(tempField, stringTable[95]);
		tempField.setFont(fieldFont);
		tempField.setColumns(10);

		tempBrowseButton = new JButton(stringTable[119]);
		String modeCopy = mode;
		tempPanel.add(tempBrowseButton, stringTable[21]);
		tempBrowseButton.setEnabled(tempFieldEnabled);

		if (tempFieldEnabled) {
			tempEnableCheck.addActionListener(e -> updateControls());

			tempEnableCheck.addActionListener(e -> updateButtonState(tempEnableCheck));
			tempBrowseButton.addActionListener(e -> chooseDirectory(
					tempField, null, stringTable[277], stringTable[260]));
			tempField.getDocument().addDocumentListener(
					new TempFieldListener(this));
			if (modeCopy == null) {
				buildOptionsPanel();
				buildSettingsPanel();
				return;
			}
		}

		// a fixed temp folder cannot be toggled by the mouse
		MouseListener[] listeners = tempEnableCheck
				.getListeners(MouseListener.class);
		for (MouseListener listener : listeners) {
			tempEnableCheck.removeMouseListener(listener);
		}

		buildOptionsPanel();
		buildSettingsPanel();
	}

	public boolean isReady() {
		if (inputValid && outputValid && tempValid) {
			return true;
		}
		return false;
	}

	private void buildSettingsPanel() {
		transformCheck = new JCheckBox(stringTable[173]);
		transformCheck.addChangeListener(new TransformCheckListener(this));
		optionsPanel.add(transformCheck, stringTable[56]);

		matrixPanel = new JPanel();
		matrixPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, null, null), stringTable[150],
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		optionsPanel.add(matrixPanel, stringTable[58]);
		matrixPanel.setLayout(new MigLayout("", stringTable[142],
				stringTable[111]));
		matrixPanel.setToolTipText(stringTable[59]);

		JPanel panel2 = new JPanel();
		matrixPanel.add(panel2, stringTable[250]);
		panel2.setLayout(new MigLayout(stringTable[51], stringTable[12],
				stringTable[181]));

		matrixEnableCheck = new JCheckBox(stringTable[216]);
		panel2.add(matrixEnableCheck, stringTable[5]);
		matrixEnableCheck.setEnabled(true);

		JLabel spacerLabel = new JLabel("");
		matrixPanel.add(spacerLabel, stringTable[261]);

		matrixValue1 = new JSpinner();
		matrixValue1.setModel(new SpinnerNumberModel(new Double(0),
				null, null, new Double(1)));
		matrixValue1.setMinimumSize(new Dimension(50, 20));
		matrixPanel.add(matrixValue1, stringTable[11]);

		matrixPanel.add(new JLabel(stringTable[231]), stringTable[263]);
		matrixPanel.add(new JLabel(stringTable[97]), stringTable[121]);

		matrixPanel.add(new JLabel(stringTable[226]), stringTable[106]);

		matrixPanel.add(new JLabel(stringTable[50]), stringTable[240]);
		matrixPanel.add(new JLabel(stringTable[92]), stringTable[194]);
		matrixPanel.add(new JLabel(""), stringTable[99]);
		matrixPanel.add(new JLabel(""), stringTable[291]);

		matrixValue2 = new JSpinner();
		matrixPanel.add(matrixValue2, stringTable[156]);
		matrixValue2.setModel(new SpinnerNumberModel(new Double(0),
				null, null, new Double(1)));
		matrixValue2.setMinimumSize(new Dimension(50, 20));

		matrixValue3 = new JSpinner();
		matrixPanel.add(matrixValue3, stringTable[238]);
		matrixValue3.setModel(new SpinnerNumberModel(new Double(0),
				null, null, new Double(1)));
		matrixValue3.setMinimumSize(new Dimension(50, 20));

		matrixValue4 = new JSpinner();
		matrixPanel.add(matrixValue4, stringTable[270]);
		matrixValue4.setModel(new SpinnerNumberModel(new Double(0),
				null, null, new Double(1)));
		matrixValue4.setMinimumSize(new Dimension(50, 20));

		matrixValue5 = new JSpinner();
		matrixPanel.add(matrixValue5, stringTable[134]);
		matrixValue5.setModel(new SpinnerNumberModel(new Double(0),
				null, null, new Double(1)));
		matrixValue5.setMinimumSize(new Dimension(50, 20));

		matrixPanel.add(new JLabel(stringTable[32]), stringTable[114]);
		matrixValue6 = new JSpinner();
		matrixPanel.add(matrixValue6, stringTable[206]);
		matrixValue6.setModel(new SpinnerNumberModel(new Double(0),
				null, null, new Double(1)));
		matrixValue6.setMinimumSize(new Dimension(50, 20));

		matrixPanel.add(new JLabel(""), stringTable[244]);
		matrixPanel.add(new JLabel(""), stringTable[284]);
		matrixPanel.add(new JLabel(""), stringTable[153]);

		threadCountSpinner = new JSpinner();
		panel2.add(threadCountSpinner, stringTable[77]);
		threadCountSpinner.setMinimumSize(new Dimension(50, 20));

		panel2.add(new JLabel(""), stringTable[52]);
	}

	private void buildOptionsPanel() {
		settingsPanel = new JPanel();
		settingsPanel.setBorder(new TitledBorder(null, stringTable[268],
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		optionsPanel.add(settingsPanel, stringTable[127]);
		settingsPanel.setLayout(new MigLayout("", stringTable[192],
				stringTable[4]));

		chunkEnableCheck = new JCheckBox(stringTable[70]);
		chunkEnableCheck.addActionListener(e -> updateButtonState(chunkEnableCheck));
		settingsPanel.add(chunkEnableCheck, stringTable[287]);
		chunkEnableCheck.setSelected(true);

		chunkSpinner = new JSpinner();
		chunkSpinner.setFont(labelFont);
		settingsPanel.add(chunkSpinner, stringTable[189]);
		chunkSpinner.setMinimumSize(new Dimension(50, 20));
		chunkSpinner.setValue(40);

		chunkLabel = new JLabel("");
		chunkLabel.setFont(labelFont);
		settingsPanel.add(chunkLabel, stringTable[283]);

		limitCheck = new JCheckBox(stringTable[116]);
		limitCheck.addActionListener(e -> updateButtonState(limitCheck));
		settingsPanel.add(limitCheck, stringTable[20]);
		limitCheck.setSelected(false);

		limitField = new JTextField(stringTable[14]);
		limitField.setFont(new Font(stringTable[40], Font.BOLD, 11));
		limitField.setHorizontalAlignment(SwingConstants.CENTER);
		settingsPanel.add(limitField, stringTable[49]);

		useSigmaCheck = new JCheckBox(stringTable[47]);
		useSigmaCheck.setSelected(true);
		useSigmaCheck.addActionListener(e -> updateButtonState(useSigmaCheck));
		extraCheck = new JCheckBox(stringTable[137]);
		settingsPanel.add(extraCheck, stringTable[263]);
		extraCheck.setFont(labelFont);
		extraCheck.setSelected(false);

		settingsPanel.add(useSigmaCheck, stringTable[106]);

		ratioSpinner = new JSpinner();
		ratioSpinner.setFont(labelFont);
		settingsPanel.add(ratioSpinner, stringTable[293]);
		ratioSpinner
				.setModel(new SpinnerNumberModel(3.0, 1.0, 50.0, 1.0));
		ratioSpinner.setMinimumSize(new Dimension(50, 20));

		ratioHintLabel = new JLabel(stringTable[271]);
		ratioHintLabel.setFont(labelFont);
		settingsPanel.add(ratioHintLabel, stringTable[89]);

		ratioLabel = new JLabel(stringTable[239]);
		settingsPanel.add(ratioLabel, stringTable[139]);

		scaleSpinner = new JSpinner();
		scaleSpinner.setFont(labelFont);
		scaleSpinner.setModel(new SpinnerNumberModel(1.0, 0.001, 50.0,
				1.0));
		scaleSpinner.setMinimumSize(new Dimension(50, 20));
		settingsPanel.add(scaleSpinner, stringTable[16]);

		scaleLabel = new JLabel(stringTable[199]);
		scaleLabel.setFont(labelFont);
		settingsPanel.add(scaleLabel, stringTable[85]);
		sigmaLabel = new JLabel(stringTable[38]);
		settingsPanel.add(sigmaLabel, stringTable[128]);
		blockSizeSpinner = new JSpinner(new SpinnerNumberModel(2048.0,
				10.0, 2048.0, 10.0));
		blockSizeSpinner.setFont(labelFont);
		blockSizeSpinner.setMinimumSize(new Dimension(50, 20));
		settingsPanel.add(blockSizeSpinner, stringTable[300]);

		blockLabel = new JLabel(stringTable[154]);
		blockLabel.setFont(labelFont);
		settingsPanel.add(blockLabel, stringTable[168]);

		JLabel interpolationLabel = new JLabel(stringTable[195]);
		settingsPanel.add(interpolationLabel, stringTable[213]);

		interpolationCombo = new JComboBox<>();
		interpolationCombo.setFont(new Font(stringTable[40], Font.BOLD, 11));
		interpolationCombo.setModel(new DefaultComboBoxModel<>(
				new String[] { stringTable[187], stringTable[295],
						stringTable[91], stringTable[165],
						stringTable[272], stringTable[169],
						stringTable[276], stringTable[138],
						stringTable[100] }));
		interpolationCombo.setSelectedIndex(3);
		JLabel renderer = (JLabel) interpolationCombo.getRenderer();
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		settingsPanel.add(interpolationCombo, stringTable[145]);

		tiffRadio = new JRadioButton(stringTable[60]);
		settingsPanel.add(tiffRadio, stringTable[144]);
		formatGroup.add(tiffRadio);
		tiffRadio.setSelected(true);

		pngRadio = new JRadioButton(stringTable[196]);
		settingsPanel.add(pngRadio, stringTable[160]);
		formatGroup.add(pngRadio);

		rawRadio = new JRadioButton(stringTable[8]);
		settingsPanel.add(rawRadio, stringTable[80]);
		formatGroup.add(rawRadio);

		optionCheck = new JCheckBox(stringTable[123]);
		settingsPanel.add(optionCheck, stringTable[141]);

		flagCheck = new JCheckBox(stringTable[55]);
		settingsPanel.add(flagCheck, stringTable[101]);
		flagCheck.setSelected(true);
	}

	private void buildButtonPanel() {
		highlightToggle = new JToggleButton(stringTable[76]);
		defaultButtonColor = highlightToggle.getBackground();
		highlightToggle.addActionListener(e -> highlightButton(highlightToggle));
		getContentPane().add(highlightToggle, stringTable[202]);

		verboseToggle = new JToggleButton(stringTable[130]);
		verboseToggle.addActionListener(e -> highlightButton(verboseToggle));
		getContentPane().add(verboseToggle, stringTable[79]);

		actionPanel = new JPanel();
		getContentPane().add(actionPanel, stringTable[248]);
		actionPanel.setLayout(new MigLayout(stringTable[51],
				stringTable[183], stringTable[286]));

		startToggle = new JToggleButton(stringTable[102]);
		startToggle.setIcon(IconLoader.load(stringTable[69],
				stringTable[115], 24));
		startToggle.setEnabled(false);
		startToggle.addActionListener(e -> setRunToggled(startToggle.isSelected()));
		actionPanel.add(startToggle, stringTable[2]);

		startButton = new JButton(stringTable[211]);
		startButton.setIcon(IconLoader.load(stringTable[265],
				stringTable[45], 24));
		actionPanel.add(startButton, stringTable[74]);
		startButton.setEnabled(false);
		startButton.addActionListener(e -> {
			if ((!running) && startProcessing()) {
				runJob(outputPath, tempPath, reportFile,
						isTempEnabled(), monitor, logConsumer, progressConsumer,
						monitorFuture);
			}
		});
		startButton.setEnabled(false);
		exitButton = new JButton(stringTable[262]);
		exitButton.setIcon(IconLoader.load(stringTable[265],
				stringTable[234], 24));
		actionPanel.add(exitButton, stringTable[236]);
		exitButton.addActionListener(e -> confirmExit());
	}

	private void buildPathPanel() {
		JPanel pathPanel = new JPanel();
		pathPanel.setLayout(new MigLayout("", stringTable[191],
				stringTable[266]));
		pathPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				stringTable[15], TitledBorder.CENTER, TitledBorder.TOP,
				null, null));
		getContentPane().add(pathPanel, stringTable[190]);

		JPanel meterPanel = new JPanel();
		pathPanel.add(meterPanel, stringTable[247]);
		meterPanel.setLayout(new MigLayout("", stringTable[129],
				stringTable[63]));

		JLabel inputInfoLabel = new JLabel(stringTable[132]);
		meterPanel.add(inputInfoLabel, stringTable[188]);

		inputInfoField = new JTextField();
		meterPanel.add(inputInfoField, stringTable[278]);
		inputInfoField.setFont(fieldFont);
		inputInfoField.setColumns(10);
		inputInfoField.setEditable(false);
		inputMeter = new ProgressPanel();
		inputMeter.getBar().setForeground(Palette2.highlight);
		meterPanel.add(inputMeter, stringTable[245]);

		JLabel outputInfoLabel = new JLabel(stringTable[198]);
		meterPanel.add(outputInfoLabel, stringTable[146]);

		outputInfoField = new JTextField();
		meterPanel.add(outputInfoField, stringTable[62]);
		outputInfoField.setFont(fieldFont);
		outputInfoField.setColumns(10);
		outputInfoField.setEditable(false);
		outputMeter = new ProgressPanel();
		outputMeter.getBar().setForeground(Palette2.highlight);
		meterPanel.add(outputMeter, stringTable[37]);

		inputSpaceLabel = new JLabel(stringTable[113]);
		meterPanel.add(inputSpaceLabel, stringTable[1]);

		combinedMeter = new ProgressPanel();
		combinedMeter.getBar().setForeground(Palette2.highlight);
		meterPanel.add(combinedMeter, stringTable[66]);

		outputSpaceLabel = new JLabel(stringTable[176]);
		meterPanel.add(outputSpaceLabel, stringTable[275]);

		reserveMeter = new ProgressPanel();
		meterPanel.add(reserveMeter, stringTable[237]);

		reserveLabel = new JLabel(stringTable[68]);
		meterPanel.add(reserveLabel, stringTable[158]);

		finalMeter = new ProgressPanel();
		meterPanel.add(finalMeter, stringTable[164]);
		finalMeter.getBar().setForeground(Palette2.highlight);
		
		reserveMeter.getBar().setForeground(Palette2.highlight);

		JPanel statsPanel = new JPanel();
		pathPanel.add(statsPanel, stringTable[298]);
		JLabel inputLabel = new JLabel(stringTable[108]);
		inputLabel.setFont(new Font(stringTable[210], Font.PLAIN, 12));
		statsPanel.add(inputLabel, stringTable[289]);
		statsPanel.setLayout(new MigLayout("", stringTable[286],
				stringTable[17]));

		inputStats = new StatsBar(this);
		statsPanel.add(inputStats, stringTable[201]);

		JLabel outputLbl2 = new JLabel(stringTable[152]);
		outputLbl2.setFont(new Font(stringTable[40], Font.PLAIN, 12));
		statsPanel.add(outputLbl2, stringTable[105]);

		outputStats = new StatsBar(this);
		statsPanel.add(outputStats, stringTable[75]);
	}

	private void buildInputPanel(String initialInput) {
		final JFXPanel jfxPanel = new JFXPanel();
		inputPanel = new JPanel();
		String borderTitle = stringTable[180];
		TitledBorder border = new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, null, null), borderTitle, 4, 2,
				null, new Color(0, 0, 0));
		border.setTitleFont(border.getTitleFont().deriveFont(Font.BOLD
				| Font.ITALIC));
		inputPanel.setBorder(border);
		getContentPane().add(inputPanel, stringTable[93]);
		inputPanel.setLayout(new MigLayout("", stringTable[163],
				stringTable[251]));
		new DropHandler(inputPanel, GuiUtils.createTitledBorder(
				Color.BLUE, borderTitle), true, this::setInputFromFiles);

		JLabel label = new JLabel(stringTable[175]);
		inputPanel.add(label, stringTable[224]);

		scanProgress = new ProgressPanel();
		inputPanel.add(scanProgress, stringTable[264]);

		inputField = new JTextField(initialInput);
		inputPanel.add(inputField, stringTable[73]);
		inputField.setFont(fieldFont);
		inputField.setColumns(10);
		new DropHandler(inputField, this::setInputFromFiles);
		inputBrowseButton = new JButton(stringTable[119]);
		inputPanel.add(inputBrowseButton, stringTable[235]);
		inputBrowseButton.addActionListener(e -> chooseDirectory(inputField,
				null, stringTable[31], null));
		inputField.getDocument().addDocumentListener(
				new InputFieldListener(this));

		scanResultsPanel = new JPanel();
		inputPanel.add(scanResultsPanel, stringTable[26]);
		scanResultsPanel.setLayout(new MigLayout("", stringTable[179],
				stringTable[185]));
		scanResultsPanel.setVisible(false);

		formatPanel = new JPanel();
		scanResultsPanel.add(formatPanel, stringTable[124]);
		formatPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		folderPrefix = new PrefixLabel(stringTable[167]);
		formatPanel.add(folderPrefix, stringTable[23]);

		filePrefix = new PrefixLabel(stringTable[299]);
		formatPanel.add(filePrefix, stringTable[24]);

		dirPrefix = new PrefixLabel(stringTable[3]);
		formatPanel.add(dirPrefix, stringTable[24]);

		sizePrefix = new PrefixLabel(stringTable[161]);
		formatPanel.add(sizePrefix, stringTable[24]);

		depthPrefix = new PrefixLabel(stringTable[94]);
		formatPanel.add(depthPrefix, stringTable[24]);

		countPrefix = new PrefixLabel(stringTable[136]);
		formatPanel.add(countPrefix, stringTable[24]);

		warnPrefix = new PrefixLabel(stringTable[57]);
		formatPanel.add(warnPrefix, stringTable[24]);

		totalPrefix = new PrefixLabel(stringTable[296]);
		formatPanel.add(totalPrefix, stringTable[24]);

		formatPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		overwriteCheck = new JCheckBox(stringTable[6]);
		scanResultsPanel.add(overwriteCheck, stringTable[246]);

		previewCheck = new JCheckBox(stringTable[104]);
		scanResultsPanel.add(previewCheck, stringTable[233]);
		previewCheck.setEnabled(false);
		formatWarning = new JLabel(stringTable[36]);
		scanResultsPanel.add(formatWarning, stringTable[186]);
		formatWarning.setFont(new Font(stringTable[40], Font.BOLD | Font.ITALIC, 12));
		formatWarning.setForeground(Color.RED);
		formatWarning.setVisible(false);

		previewCheck.addActionListener(e -> updateButtonState(previewCheck));

		overwriteCheck.addActionListener(e -> updateButtonState(overwriteCheck));

		statusLabel = new JLabel(stringTable[120]);
		inputPanel.add(statusLabel, stringTable[125]);
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
	}

	public MainWindow5() {
		this(null);
	}

	protected void highlightButton(AbstractButton abstractButton) {
		String mode = Context.getMode();
		if (abstractButton.isSelected()) {
			abstractButton.setBackground(Palette2.highlight);
			if (mode == null) {
				return;
			}
		}
		abstractButton.setBackground(defaultButtonColor);
	}

	protected void validateOutput() {
		String mode = Context.getMode();
		outputValid = checkDiskSpace(stringTable[35],
				outputField.getText(), outputSpaceRequired, 0L,
				inputSpaceInfo, outputSpaceInfo);

		String modeCopy = mode;
		if (tempEnableCheck.isSelected()) {
			Path rootPath1 = new File(outputField.getText()).toPath()
					.getRoot();
			Path rootPath2 = new File(tempField.getText()).toPath()
					.getRoot();
			long tempSpaceRequired2 = 0;
			if (rootPath1 != null && rootPath1.equals(rootPath2)) {
				tempSpaceRequired2 = outputSpaceRequired;
			}

			tempValid = checkDiskSpace(stringTable[260],
					tempField.getText(), tempSpaceRequired, tempSpaceRequired2,
					tempLabel, tempSpaceInfo);
			if (modeCopy != null) {
				tempValid = true;
			}
		} else {
			tempValid = true;
		}
		startButton.setEnabled(isReady());
		updateControls();
	}

	protected void updateControls() {
		String mode = Context.getMode();
		if (tempFieldEnabled) {
			tempLabel.setEnabled(tempEnableCheck.isSelected());
			tempSpaceInfo.setEnabled(tempEnableCheck.isSelected());
			tempField.setEnabled(tempEnableCheck.isSelected());
			tempBrowseButton.setEnabled(tempEnableCheck.isSelected());
			reserveMeter.setEnabled(tempEnableCheck.isSelected());
			outputSpaceLabel.setEnabled(tempEnableCheck.isSelected());
		}
		if (tempFieldEnabled && tempEnableCheck.isSelected()) {
			Path folderPath = AppPaths.get(outputField.getText(), new String[0]);
			Path rootPath1 = folderPath.getRoot();
			Path rootPath2 = AppPaths.get(tempField.getText(), new String[0])
					.getRoot();
			long tempSpaceRequired2 = 0;
			if (rootPath1 != null && rootPath1.equals(rootPath2)) {
				tempSpaceRequired2 = outputSpaceRequired;
			}
			tempValid = checkDiskSpace(stringTable[96],
					tempField.getText(), tempSpaceRequired, tempSpaceRequired2,
					tempLabel, tempSpaceInfo);
			if (mode != null) {
				tempValid = true;
			}
		} else {
			tempValid = true;
		}
		startButton.setEnabled(isReady());
	}

	final void confirmExit() {
		String mode = Context.getMode();
		if (running) {
			String message = stringTable[274];
			if (JOptionPane.showConfirmDialog(instance, message,
					stringTable[112], JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			System.exit(2);
			if (mode == null) {
				return;
			}
		}
		System.exit(2);
	}

	public static void main(String[] args) {
		Properties p = new Properties();
		p.put(stringTable[46], "");
		p.put(stringTable[0], stringTable[193]);
		p.put(stringTable[221], stringTable[61]);
		p.put(stringTable[290], stringTable[61]);
		p.put(stringTable[212], stringTable[184]);
		p.put(stringTable[253], stringTable[288]);
		p.put(stringTable[177], stringTable[147]);
		try {
			UIManager.setLookAndFeel(stringTable[30]);
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
		}

		Map<OptionKey, String> options = OptionKey.parse(args);
		instance = new MainWindow5(options);
		instance.pack();
		instance.setLocationRelativeTo(null);
		instance.setVisible(true);
	}

	private void updateButtonState(AbstractButton btn) {
		applyButtonFont(btn);
		ratioSpinner.setEnabled(
				!busy && useSigmaCheck.isSelected() && inputValid);
		if (!useSigmaCheck.isSelected()) {
			ratioSpinner.setValue(3.0f);
		}
		ratioHintLabel.setEnabled(
				!busy && useSigmaCheck.isSelected() && inputValid);
		chunkSpinner.setVisible(chunkEnableCheck.isSelected());
		chunkLabel.setVisible(chunkEnableCheck.isSelected());
		formatWarning.setVisible(overwriteCheck.isSelected());
		limitField.setEnabled(limitCheck.isSelected());
		if (btn == tempEnableCheck) {
			updateControls();
		}
	}

	public void applyFontRecursively(Container container) {
		for (Component comp : container.getComponents()) {
			if (comp instanceof AbstractButton) {
				applyButtonFont((AbstractButton) comp);
			}
			if (comp instanceof Container) {
				applyFontRecursively((Container) comp);
			}
		}
		updateProgress(true, 0.0f, 0.0f, 0.0f);
	}

	private void applyButtonFont(AbstractButton btn) {
		String mode = Context.getMode();
		if (btn != null) {
			if (btn.isSelected()) {
				btn.setFont(Theme.boldFont);

				if (mode == null) {
					return;
				}
			}
			btn.setFont(Theme.plainFont);
		}
	}

	final boolean loadInputFolder() {
		hasScanResults = (hasFileList = inputValid = false);
		statusLabel.setText(stringTable[54]);
		scanResultsPanel.setVisible(false);
		statusLabel.setForeground(Color.black);
		Path folderPath = AppPaths.get(inputField.getText(), new String[0]);

		File dir = CollectionUtils.isEmptyPath(folderPath) ? null
				: folderPath.toFile();
		if (dir != null && dir.exists()) {
			inputValid = true;
			folderScanner = new FolderScanController(this, dir,
					statusLabel, scanProgress);

			folderScanner.startScan(dir);
			outputField.setText(AppPaths.getBaseDir()
					.resolve(stringTable[67]).toString());

			Path folderPath1 = folderPath.getParent()
					.resolve(stringTable[260]);
			if (tempFieldEnabled) {
				tempField.setText(folderPath1.toString());
			}
		}
		setContainerEnabled(optionsPanel, inputValid);
		pack();
		return inputValid;
	}

	private void loadFiles(List<File> files) {
		if (fileList == null) {
			return;
		}
		loadedImages = fileList.parallelStream()
				.map(file -> FileUtil.open(file, true))
				.collect(Collectors.toList());
		Consumer<Double> progressCallback = 
				score -> {
			long progress2 = Double.valueOf(Math.floor(score * 100))
					.longValue();
			if (getProgress() != progress2 && workerThread != null) {
				setProgress(progress2);
				statusLabel.setFont(statusFont);
				statusLabel.setForeground(Color.ORANGE);
				statusLabel.setText(stringTable[218]
						+ progress2 + stringTable[166]);
			}
		};
		workerThread = new ScanWorker(this, progressCallback);
		workerThread.start();
	}

	final void updateStatus() {
		String mode = Context.getMode();
		StringBuilder sb = new StringBuilder();
		String modeCopy = mode;
		if (hasScanResults) {
			sb.append(folderScanner.getItems().size()
					+ stringTable[257]);
		}
		if (hasFileList) {
			if (hasScanResults) {
				sb.append(stringTable[207]);
			}
			sb.append(fileList.size() + stringTable[297]);
		}
		if (!hasScanResults && !hasFileList) {
			statusLabel.setText(stringTable[34]);
			statusLabel.setFont(statusFont);
			statusLabel.setForeground(Color.RED);
			scanResultsPanel.setVisible(false);
			inputValid = false;
			if (modeCopy == null) {
				return;
			}
		}
		statusLabel.setFont(statusFont);
		statusLabel.setForeground(Theme.okColor);
		statusLabel.setText(sb.toString());
	}

	final boolean checkDiskSpace(String dirName, String dirPath,
			long requiredBytes, long overlappingBytes, JLabel spaceLabel,
			JLabel spaceInfoLabel) {
		if (CollectionUtils.isEmpty(dirPath)
				|| dirPath.isBlank()) {
			return false;
		}
		Path pathObj = AppPaths.get(dirPath, new String[0]);
		if (pathObj == null) {
			return false;
		}
		if (dirPath.toUpperCase().endsWith(dirName)) {
			pathObj = pathObj.getParent();
		}
		return checkFreeSpace(pathObj, requiredBytes,
				overlappingBytes, spaceLabel, spaceInfoLabel);
	}

	private float toGigabytes(long bytes) {
		return bytes / MEGABYTE / 1024F;
	}

	private boolean checkFreeSpace(@Nullable Path targetPath,
			long requiredBytes, long overlapBytes, JLabel spaceLabel,
			JLabel spaceInfoLabel) {
		long availableSpace = 0L;
		if (targetPath != null) {
			availableSpace = targetPath.getRoot().toFile()
					.getUsableSpace() - overlapBytes;
		}
		float availableGB = toGigabytes(availableSpace);
		String availableStr = String.format(stringTable[43],
				availableGB);
		spaceLabel.setText(
				stringTable[72] + availableStr + stringTable[279]);

		float requiredGB = toGigabytes(requiredBytes);
		String requiredStr = String.format(stringTable[219],
				requiredGB);
		spaceInfoLabel.setText(
				stringTable[227] + requiredStr + stringTable[78]);

		if (requiredBytes > availableSpace * 1.001d) {

			spaceLabel.setForeground(Color.RED);
			spaceLabel.setFont(statusFont);
			spaceInfoLabel.setForeground(Color.RED);
			spaceInfoLabel.setFont(statusFont);
			return false;
		}
		spaceLabel.setForeground(Theme.okColor);
		
		
		spaceLabel.setFont(statusFont);
		spaceInfoLabel.setForeground(Theme.okColor);
		spaceInfoLabel.setFont(statusFont);
		return true;
	}

	@NonNull
	private Settings jobConfig;
	private File reportFile;
	private int threadCount;
	private String filterText;
	private List<FileEntry2> scannedFiles;
	private ScheduledFuture<?> monitorFuture;
	private Log2 monitor;
	JCheckBox transformCheck;
	List<FileUtil> loadedImages;
	JPanel scanResultsPanel;

	public Settings getJobConfig() {
		return jobConfig;
	}

	public void setJobConfig(Settings jobConfig) {
		this.jobConfig = jobConfig;
	}

	private void setInputFromFiles(File[] files) {
		if (!CollectionUtils.isEmptyArray(files)) {
			File first = files[0];
			if (first.exists()) {
				inputField.setText(first.getAbsolutePath());
			}
		}
	}

	private void setOutputFromFiles(File[] files) {
		File firstFile = files[0];
		if (firstFile != null && firstFile.exists()) {
			Path path = firstFile.toPath().toAbsolutePath();
			outputField
					.setText(path.resolve(stringTable[35]).toString());
			if (tempFieldEnabled) {
				tempField.setText(path.resolve(stringTable[260])
						.toString());
			}
		}
	}

	private Path chooseDirectory(JTextField targetField,
			Path initialDir, String title2, String subPath) {
		DirectoryChooser dc = new DirectoryChooser();
		dc.setTitle(title2 == null ? "" : title2);
		if (initialDir != null) {
			dc.setInitialDirectory(initialDir.toFile());
		}
		FileChooserHelper helper = new FileChooserHelper(dc);
		File selected = helper.showDialog();
		if (selected != null) {
			Path selectedPath = selected.toPath();
			if (!CollectionUtils.isEmpty(subPath)) {
				selectedPath = selectedPath.resolve(subPath);
			}
			targetField.setText(selectedPath.toString());
			return selectedPath;
		}
		return null;
	}

	public void setContainerEnabled(Container c1, boolean enabled) {
		GuiUtils.setPanelEnabled(c1, enabled);
		updateButtonState((AbstractButton) null);
		startButton.setEnabled(inputValid && !running);
	}

	private boolean prepareFolder(Path path, boolean verbose) {
		logArea.addLine(stringTable[90] + path.toString());
		return AppPaths.prepare(path, verbose);
	}

	protected boolean isTempEnabled() {
		return tempEnableCheck.isSelected();
	}

	protected boolean isExtraEnabled() {
		return extraCheck.isSelected();
	}

	public boolean startProcessing() {
		boolean isTempFolder = isTempEnabled();
		updateProgress(isTempFolder, 0.0f, 0.0f, 0.0f);
		if (!validateInputs()) {
			return false;
		}
		pack();
		jobConfig = Settings.create();
		if (hasFileList) {
			configureJob(inputPath, outputPath, sigma,
					scaleValue, blockBytes);
			reportFile = outputPath
					.resolve(stringTable[281]).toFile();
			if (transformCheck.isSelected()) {
				GeometryData matrix = new GeometryData();
				matrix.addPoint(ResultBuilder.create(
						((Double) matrixValue1.getValue()).doubleValue(),
						((Double) matrixValue2.getValue()).doubleValue(),
						((Double) matrixValue3.getValue()).doubleValue()));
				matrix.addPoint(ResultBuilder.create(
						((Double) matrixValue4.getValue()).doubleValue(),
						((Double) matrixValue5.getValue()).doubleValue(),
						((Double) matrixValue6.getValue()).doubleValue()));
				jobConfig.transform = matrix;
			}
		}
		if (hasScanResults) {
			scannedFiles = folderScanner.getItems();
			ItemParser.registerClass(3431, Cuboid.class);
			FilenameFilter filter = (currentDir, filename) -> filename
					.toLowerCase().endsWith(stringTable[205]);
			File[] list = inputPath
					.resolve(stringTable[174]).toFile()
					.listFiles(filter);
			List<Column3> filteredEntries = collectFiles(list);
			reportFile = outputPath.resolve(stringTable[228])
					.toFile();
			StringBuilder report = new StringBuilder();
			int formatCode = ExportPlanner.plan(scannedFiles, reportFile,
					overwriteCheck.isSelected(), report);
			logArea.addLine(report.toString());
			if (formatCode > Short.MAX_VALUE) {
				String tooManyFiles = stringTable[214];
				logConsumer.accept(tooManyFiles);
				JOptionPane.showMessageDialog(this, tooManyFiles,
						stringTable[162], JOptionPane.WARNING_MESSAGE);
				return false;
			}
			resultCode = (short) formatCode;
			threadCount = 130;
			if (chunkEnableCheck.isSelected()) {
				threadCount = Integer
						.parseInt(chunkSpinner.getValue().toString());
			}
			filterText = "";
			if (limitCheck.isSelected()) {
				filterText = limitField.getText();
			}
			logSettings();
			ImageKeyFactory.prepare();
			configureJobFull(inputPath, outputPath,
					threadCount, filterText,
					sigma, scaleValue, blockBytes,
					isExtraEnabled(), Integer.parseInt(
							(String) interpolationCombo
									.getSelectedItem()),
					false,
					flagCheck.isSelected(), optionCheck
							.isSelected(),
					resultCode, getFormat());
			if (!applyFilter(filteredEntries)) {
				return false;
			}
		}
		if (hasFileList && hasScanResults) {
			jobConfig.sourceType = SourceType.MULTI_SOURCE;
		}
		setRunning(true);
		JobRunner loader = new JobRunner<>(TreeIndex.class, null, jobConfig);
		if (hasScanResults) {
			loader.setEntries(folderScanner.getItems());
		}
		processor = new PointCloudLoader(loader);
		startMonitor();
		settingsDialog = new SettingsDialog3(this);
		setRunToggled(true);

		return true;
	}

	private Log2 startMonitor() {
		monitor = new Log2();
		Runnable task = () -> {
			try {
				if (!monitor.isActive()) {
					return;
				}
				boolean isTempFolder = isTempEnabled();
				float mainProgress = processor.getProgressPercent();
				float depthProgress = processor.getCompletionPercent();
				float cpuProgress = 0.0f;
				if (secondaryWorker != null) {
					cpuProgress = secondaryWorker.getProgress();
				}
				updateProgress(isTempFolder, mainProgress, depthProgress, cpuProgress);
				updateStats();
				showMonitorStatus(monitor);
			} catch (Exception ex) {
				Log.logger.error(ex.getMessage());
				StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
				Log.logger.error(stackTraceElements[1].toString());
				Log.logger.error(stackTraceElements[2].toString());

				System.err.println(ex.getStackTrace());
			}
		};
		monitorFuture = Executors.newSingleThreadScheduledExecutor()
				.scheduleAtFixedRate(task, 10000, 100, TimeUnit.MILLISECONDS);
		return monitor;
	}

	private void logSettings() {
		String tempPathStr = isTempEnabled() ? tempPath.toString() : stringTable[232];
		logArea.addLine(stringTable[217]);
		logArea.addLine(stringTable[109]);
		logArea.addLine(stringTable[223] + String.valueOf(outputPath));
		logArea.addLine(stringTable[39] + tempPathStr);
		logArea.addLine(stringTable[204] + scannedFiles.size());
		logArea.addLine(stringTable[170] + resultCode);
		logArea.addLine(stringTable[88] + threadCount
				+ stringTable[28]);
		logArea.addLine(stringTable[241] + sigma + stringTable[82]);
		logArea.addLine(stringTable[178] + scaleValue
				+ stringTable[82]);
		logArea.addLine(stringTable[107] + blockBytes / MEGABYTE
				+ stringTable[122]);
		logArea.addLine(stringTable[151] + isExtraEnabled());
		logArea.addLine(stringTable[103]);
	}

	private boolean validateInputs() {
		String mode = Context.getMode();
		inputPath = Paths.get(inputField.getText());
		String modeCopy = mode;
		outputPath = Paths.get(outputField.getText());
		tempPath = Paths.get(tempField.getText());
		progressConsumer = new ProgressConsumer(this);
		
		logConsumer = this::logLine;
		if (tempEnableCheck.isSelected() && !prepareFolder(tempPath, true)) {
			JOptionPane.showMessageDialog(this,
					stringTable[197] + String.valueOf(tempPath), "",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (!prepareOutput()) {
			return false;
		}
		Log.addFile((tempEnableCheck.isSelected() ? tempPath
				: outputPath).resolve(stringTable[182]));
		if (useSigmaCheck.isSelected()) {
			sigma = Float
					.parseFloat(ratioSpinner.getValue().toString()) / 1000F;
			if (modeCopy != null) {
				sigma = 0.003F;
			}
		} else {
			sigma = 0.003F;
		}
		double castThemeNumberValue5 = NumberParser
				.parseOrDefault(scaleSpinner.getValue().toString(), Double.NaN)
				.doubleValue();
		if (castThemeNumberValue5 == Double.NaN) {
			String error3 = stringTable[29];
			logConsumer.accept(error3);
			JOptionPane.showMessageDialog(this, error3,
					stringTable[225], JOptionPane.WARNING_MESSAGE);
			return false;
		}
		scaleValue = (float) castThemeNumberValue5 / 1000F;
		double castThemeNumberValue6 = NumberParser.parseOrDefault(
				blockSizeSpinner.getValue().toString(), Double.NaN)
				.doubleValue();
		if (castThemeNumberValue6 == Double.NaN) {
			String error4 = stringTable[33];
			logConsumer.accept(error4);
			JOptionPane.showMessageDialog(this, error4,
					stringTable[143], JOptionPane.WARNING_MESSAGE);
			return false;
		}
		blockBytes = (long) (castThemeNumberValue6 * MEGABYTE);
		return true;
	}

	private void logLine(String line) {
		if (highlightToggle.isSelected() || !line.startsWith("")) {
			logArea.addText(line + "\r", !verboseToggle.isSelected());
		}
		System.out.print(line + "\r");
	}

	private List<Column3> collectFiles(File[] files) {
		String mode = Context.getMode();
		ArrayList<Column3> collectedFiles = new ArrayList<>();
		if (files != null) {
			for (File file : files) {
				BodyPart body = TreeLoader.load(file.toPath()).getBody();
				if (body == null && mode == null) {
					continue;
				}
				body.forEachColumn(collectedFiles::add);
			}
		}
		return collectedFiles;
	}

	private boolean applyFilter(List<Column3> columns) {
		ItemGrid byWidth = CollectionUtils.isEmptyCollection(columns)
				? null
				: new ItemGrid(columns, 1.0, null);
		if (byWidth == null) {
			return true;
		}
		final ItemGrid fromWidth = byWidth;
		jobConfig.sourceFilter = box -> {
			List<Context> columnsInArea = fromWidth.query(box.minX(),
					box.minY(), box.minZ());
			if (CollectionUtils.isEmptyCollection(columnsInArea)) {
				return true;
			}

			Set<Column3> todo = new HashSet<>();
			FilterState state = new FilterState();
			state.setOpen(true);
			for (Context c : columnsInArea) {
				c.forEachEntry(entry -> {
					String innerMode = Context.getMode();
					if (entry instanceof Column3) {
						Column3 column = (Column3) entry;
						if (todo.contains(column) || !state.isOpen()) {
							return;
						}

						if (column.contains(box.maxX(), box.maxY(), box.maxZ())) {
							state.setOpen(false);
							if (innerMode == null) {
								return;
							}
						}
						todo.add(column);
					}
				});
			}
			return true;
		};
		return true;
	}

	private void updateStats() {
		if (settingsDialog == null || processor == null) {
			return;
		}

		ArrayList selected = processor.getPending();
		int total = processor.getDepthLimit();
		int percentSelected = selected.size() * 100 / total;
		settingsDialog.setSelected(selected.size(), percentSelected);

		Queue queued = processor.getQueue();
		int percentQueued = queued.size() * 100 / total;
		settingsDialog.setQueued(queued.size(), percentQueued);

		Queue fronts = processor.getPipelineQueue();
		int percentFronts = fronts.size() * 100 / total;
		settingsDialog.setFronts(fronts.size(), percentFronts);

		long fakeTotalMemory = Runtime.getRuntime().maxMemory();
		Runtime rt = Runtime.getRuntime();
		long usedMemory = fakeTotalMemory
				- (rt.freeMemory() + fakeTotalMemory - rt.totalMemory());
		long percentMemory = (usedMemory * 100) / fakeTotalMemory;
		settingsDialog.setMemory(
				usedMemory / 1000L / 1000L / 1000L,
				(int) percentMemory);

		settingsDialog.setTotal(total);

		float v = (float) DateFormatter.toMillis(processor.getStartTime()) / 60000.0F;
		settingsDialog.setMinutes(v);

	}

	private void showMonitorStatus(Log2 monitor2) {

		String measuredSpeed = monitor2.getInputSpeed();
		if (measuredSpeed != null)
			measuredSpeed = measuredSpeed.replace(stringTable[252], "");
		inputInfoField.setText(measuredSpeed);
		String speedInfo = monitor2.getOutputSpeed();
		if (speedInfo != null)
			speedInfo = speedInfo.replace(stringTable[53], "");
		outputInfoField.setText(speedInfo);
	}

	private boolean prepareOutput() {
		try {
			if (outputPath.toFile().exists() && !AppPaths.isEmptyDirectory(outputPath)) {
				int result = JOptionPane.showConfirmDialog(null, stringTable[149]
						+ String.valueOf(outputPath) + stringTable[19],
						stringTable[256], JOptionPane.YES_NO_OPTION);
				if (result != JOptionPane.YES_OPTION) {
					setRunning(true);
					try {
						JobRunner deleting = new JobRunner<>(
								TreeIndex.class, outputPath);
						deleting.prepare();
						SecondaryWorker deleter = new SecondaryWorker(
								deleting, tempPath);
						CompletableFuture
								.supplyAsync(
										() -> {
											deleter.run(progressConsumer,
													logConsumer);
											return true;
										})
								.exceptionally(deleteException -> {
									Log.logger.error(
											Log.describe(deleteException));
									return false;
								});
					} catch (IOException ex) {
						Log.logger.error(Log.describe(ex));
					}
					setRunning(false);
					return false;
				}
				logConsumer.accept(stringTable[117] + String.valueOf(outputPath));
				if (!prepareFolder(outputPath, false)) {
					logConsumer.accept(stringTable[259]
							+ String.valueOf(outputPath));
					JOptionPane.showMessageDialog(this,
							stringTable[285] + String.valueOf(outputPath), "",
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
				return true;
			} else {
				outputPath.toFile().mkdirs();
				return true;
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	private void setRunning(boolean finalOut) {
		busy = finalOut;
		running = finalOut;
		startToggle.setEnabled(finalOut);
		startButton.setEnabled(false);
		setContainerEnabled(inputPanel, !finalOut);
		setContainerEnabled(optionsPanel, !finalOut);
	}

	private void configureJob(Path input, Path output, float sigma,
			float scale, long blockBytes) {
		jobConfig.images = loadedImages;
		jobConfig.destination = output;
		jobConfig.sigma = sigma;
		jobConfig.scale = scale;
		String selectedItem = (String) interpolationCombo.getSelectedItem();
		jobConfig.interpolation = Integer.parseInt(selectedItem);

		jobConfig.setFlags(JobFlags.of(
				flagCheck.isSelected(), resultCode,
				optionCheck.isSelected(), getFormat()));
		jobConfig.sourceType = SourceType.E57;
		jobConfig.maxBlockBytes = Math.min(blockBytes, 2048L * MEGABYTE);
	}

	public void configureJobFull(Path input, Path output, int chunkSize,
			String clippingBox, float sigma, float scale, long blockBytes,
			boolean extra, int interpolation, boolean compressed, boolean list,
			boolean multiple, short targetColumns, byte format) {
		jobConfig.destination = output;
		jobConfig.source = input;
		jobConfig.setChunkSize(chunkSize);
		jobConfig.setClipping(clippingBox, chunkSize * 2);
		jobConfig.sigma = sigma;
		jobConfig.scale = scale;
		jobConfig.interpolation = interpolation;
		if (compressed) {
			Log.logger.error(stringTable[215]);
		}
		jobConfig.setFlags(JobFlags.ofCompressed(list, targetColumns,
				multiple, compressed, format));
		jobConfig.targetColumns = targetColumns;
		jobConfig.sourceType = SourceType.LOCATORS;
		jobConfig.extraOutput = extra;
		jobConfig.extraIndex = extra;
		jobConfig.maxBlockBytes = Math.min(blockBytes, 2048L * MEGABYTE);
	}

	private void runJob(Path input, Path output, File reportFile,
			boolean tempEnabled, Log2 monitor2, Consumer<String> logConsumer2,
			Consumer<Float> progressConsumer2, ScheduledFuture<?> future) {
		CountDownLatch latch = new CountDownLatch(1);
		processor.processAsync(monitor2, logConsumer2).thenAcceptAsync(result -> {
			JobRunner main = processor.getBuilder();
			try {
				main.run(input, false);
				latch.countDown();
				float inputProgress = processor.getProgressPercent();
				float outputProgress = processor.getCompletionPercent();
				float reserveProgress = 0;
				if (secondaryWorker != null) {
					reserveProgress = secondaryWorker.getProgress();
				}
				updateProgress(tempEnabled, inputProgress, outputProgress, reserveProgress);
				String elapsedTime = DateFormatter.format(processor.getStartTime());
				String finalDir = main.output.directory.toString();
				PointCloudLoader.appendLog(finalDir, stringTable[157],
						stringTable[98] + elapsedTime + "\n");

				if (tempEnabled) {
					logConsumer2.accept(stringTable[209] + output);
					Path home = output.resolve(stringTable[110]);
					try {
						Files.copy(reportFile.toPath(), home,
								StandardCopyOption.REPLACE_EXISTING);
					} catch (IOException copyEx) {
						Log.logger.error(copyEx.getMessage());
						logArea.addLine(copyEx.getMessage());
					}
					try {
						main.startTime = processor.getStartTime();
						main.prepare();
						secondaryWorker = new SecondaryWorker(main, output);
						secondaryWorker.run(progressConsumer2, logConsumer2);

						updateProgress(tempEnabled, processor.getProgressPercent(),
								processor.getCompletionPercent(),
								secondaryWorker.getProgress());
						elapsedTime = DateFormatter.format(secondaryWorker.getStopwatch());
						finalDir = main.output.directory.toString();
						PointCloudLoader.appendLog(finalDir, stringTable[157],
								stringTable[133] + elapsedTime + "\n");

					} catch (Exception ex) {
						Log.logger.error(Log.describe(ex));
					}

				}

				future.cancel(false);
				logConsumer2.accept(stringTable[148]);

				elapsedTime = DateFormatter.format(processor.getStartTime());
				PointCloudLoader.appendLog(main.output.directory.toString(),
						stringTable[157],
						stringTable[242] + elapsedTime + "\n");
				logArea.addLine("");
				logArea.addLine(stringTable[243]);

				setRunning(false);

				JOptionPane.showMessageDialog(this,
						stringTable[87],
						stringTable[86],
						JOptionPane.INFORMATION_MESSAGE);

				Path out = Paths.get(outputField.getText());
				int res = JOptionPane.showConfirmDialog(MainWindow5.instance,
						stringTable[301]
								+ String.valueOf(out),
						stringTable[135], JOptionPane.YES_NO_OPTION);
				if (res == JOptionPane.YES_OPTION) {
					AppPaths.openFolder(out, true);
					logArea.addLine(stringTable[140]);
				}
				logArea.addLine(stringTable[131]);
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}

		});

	}

	private byte getFormat() {
		if (rawRadio.isSelected()) {
			return 1;
		}
		if (pngRadio.isSelected()) {
			return 3;
		}
		if (tiffRadio.isSelected()) {
			return 4;
		}
		return 0;
	}

	public void setRunToggled(boolean running) {
		startToggle.setSelected(running);
		if (settingsDialog != null) {
			if (running) {
				Point location = getLocationOnScreen();
				Dimension size = getSize();
				int x = (int) (location.x + size.getWidth() + 10);
				int y = (int) (location.y + size.getHeight()
						- settingsDialog.getHeight());
				settingsDialog.setLocation(x, y);
			}
			settingsDialog.setVisible(running);
		}
		highlightButton(startToggle);
	}

	private void updateProgress(boolean batch, float progress, float current, float estimate) {
		String mode = Context.getMode();
		long inputInfo = 0;
		long outputInfo = 0;

		inputMeter.setValue(progress);
		outputMeter.setValue(current);
		float outputProgress2 = 0.6F * progress + 0.4F * current;
		combinedMeter.setValue(outputProgress2);

		float finalMeter;
		if (batch) {
			finalMeter = 0.88F * outputProgress2 + 0.12F * estimate;
			if (mode != null) {
				finalMeter = outputProgress2;
			}
		} else
			finalMeter = outputProgress2;

		reserveMeter.setValue(estimate);
		this.finalMeter.setValue(finalMeter);
		if (processor != null) {
			inputInfo = DateFormatter
					.toMillis(processor.getStartTime());
			outputInfo = DateFormatter
					.toMillis(processor.getStartTime());
		}
		inputStats.setValue(inputInfo);
		outputStats.setValue((long) (outputInfo * 100L / finalMeter) - inputInfo);
	}

	public int getLayerCount() {
		return processor != null ? processor.getDepthLimit() : 0;
	}

	// decodes the string table and the constants derived from it
	static {
		String[] table = new String[302];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0011';
		int index = -1;
		int key = 49;
		boolean lastBlock = false;
		while (true) {
			index++;
			char[] chars = data.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 58;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 43;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			if ((index += partLength) < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u000e';
			index = -1;
			key = 24;
			lastBlock = true;
		}
		stringTable = table;
		outputTitle = stringTable[35];
		groupLabel = stringTable[220];
		inputTitle = stringTable[260];
		appTitle = stringTable[265];
		fieldFont = new Font(stringTable[40], Font.PLAIN, 10);
		labelFont = new Font(stringTable[40], Font.BOLD, 11);
		statusFont = new Font(stringTable[40], Font.BOLD, 12);
		appContext = AppContext.getInstance();
	}
}
