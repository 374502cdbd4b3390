package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class BackupWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	private static BackupWindow instance;

	private FolderScanController scanner = null;

	private static JButton sourceBrowseButton;

	private static JButton startButton;

	private static JButton exitButton;

	private ProgressPanel progressBarOne;

	private ProgressPanel progressBarTwo;

	private static JTextField sourcePathField;

	private static FileChooserDialog fileChooser;

	private static String lastDirectory = "";

	private static JLabel pathLabel;

	private static JPanel destinationPanel;

	static JLabel infoLabel;

	private JScrollPane logScroll;

	private LogArea logArea;

	private JPanel logPanel;

	private static final ExecutorService executor = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	private JPanel sourcePanel;

	private JLabel freeLabel;

	private JLabel sizeLabel;

	private JSpinner countSpinner;

	private JLabel countValueLabel;

	private JRadioButton modeRadioOne;

	private JRadioButton modeRadioTwo;

	private final ButtonGroup modeGroup = new ButtonGroup();

	private JTextField destinationPathField;

	private JLabel destinationLabel;

	private JLabel freeSpaceLabel;

	private JButton destinationBrowseButton;

	private JPanel radioPanel;

	private ProgressPanel progressBar;

	PrefixLabel optionOne;

	private PrefixLabel optionTwo;

	PrefixLabel optionThree;

	PrefixLabel optionFour;

	PrefixLabel optionFive;

	PrefixLabel optionSix;

	PrefixLabel optionSeven;

	private JLabel requiredSpaceLabel;

	private JPanel freeSpacePanel;

	private final ButtonGroup sizeGroup = new ButtonGroup();

	private boolean sourceValid = false;

	private boolean destinationValid = false;

	private long freeBytes = 0;

	private long requiredBytes = 0;

	private float countFactor = 1.5f;

	private float sizeFactor = 28f;

	private float extraFactor = 1.0f;

	long fileCount = 0;

	long totalBytes = 0;

	private boolean destinationEdited = false;

	boolean running = false;

	private JSpinner retrySpinner;

	private JLabel retryLabel;

	private JCheckBox retryCheck;

	private JCheckBox countCheck;

	private JPanel optionsPanel;

	final private static int[] powers = { 1, 10, 100, 1000, 10000, 100000, 1000000 };

	private JCheckBox verifyCheck;

	private JPanel extraPanel;

	JCheckBox moveCheck;

	JCheckBox keepCheck;

	JCheckBox compressCheck;

	private JCheckBox overwriteCheck;

	private JRadioButton formatRadioOne;

	private JRadioButton formatRadioTwo;

	private final ButtonGroup formatGroup = new ButtonGroup();

	private JComboBox formatCombo;

	JPanel formatPanel;

	private static final String[] strings;

	// Decodes the text table from two length-prefixed encoded parts
	static {
		String[] decoded = new String[160];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0003';
		int key = 104;
		boolean secondPart = false;
		int index = -1;
		while (true) {
			index++;
			char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 76;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 48;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 59;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '!';
			key = 64;
			index = -1;
		}
		strings = decoded;
	}

	public BackupWindow() {
		addWindowListener(new WindowHandler(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(BackupWindow.class.getResource(strings[78])));
		setTitle(strings[136]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[108], strings[145]));
		sourcePanel = new JPanel();
		TitledBorder backupSourceBorder = new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED, null, null), strings[82],
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
		backupSourceBorder.setTitleFont(backupSourceBorder.getTitleFont().deriveFont(Font.BOLD | Font.ITALIC));
		sourcePanel.setBorder(backupSourceBorder);
		getContentPane().add(sourcePanel, strings[119]);
		sourcePanel.setLayout(new MigLayout("", strings[98], strings[88]));
		new DropHandler(sourcePanel, GuiUtils.createTitledBorder(Color.BLUE, strings[82]), true,
				files -> applySourceDrop(files));
		JLabel backupSourceLabel = new JLabel(strings[115]);

		sourcePanel.add(backupSourceLabel, strings[6]);
		progressBar = new ProgressPanel();
		sourcePanel.add(progressBar, strings[15]);
		infoLabel = new JLabel(strings[86]);
		sourcePanel.add(infoLabel, strings[60]);
		infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		sourcePathField = new JTextField();
		sourcePanel.add(sourcePathField, strings[104]);
		sourcePathField.setFont(new Font(strings[94], Font.PLAIN, 10));
		sourcePathField.addKeyListener(new SourceKeyListener(this));
		sourcePathField.setColumns(10);
		new DropHandler(sourcePathField, files -> applySourceDrop(files));
		sourceBrowseButton = new JButton(strings[9]);
		sourcePanel.add(sourceBrowseButton, strings[46]);
		sourceBrowseButton.addActionListener(event -> {
			browseSource();
		});
		modeRadioOne = new JRadioButton(strings[157]);
		modeRadioOne.setSelected(true);
		modeGroup.add(modeRadioOne);
		sourcePanel.add(modeRadioOne, strings[73]);
		modeRadioOne.addActionListener(event -> refreshOptions(modeRadioOne));
		radioPanel = new JPanel();
		radioPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		sourcePanel.add(radioPanel, strings[54]);
		optionOne = new PrefixLabel(strings[137]);
		radioPanel.add(optionOne, strings[93]);
		optionTwo = new PrefixLabel(strings[77]);

		radioPanel.add(optionTwo, strings[114]);
		optionThree = new PrefixLabel(strings[3]);

		radioPanel.add(optionThree, strings[102]);
		optionFour = new PrefixLabel(strings[69]);

		radioPanel.add(optionFour, strings[49]);
		optionFive = new PrefixLabel(strings[116]);

		radioPanel.add(optionFive, strings[138]);
		optionSix = new PrefixLabel(strings[80]);

		radioPanel.add(optionSix, strings[120]);
		optionSeven = new PrefixLabel(strings[111]);

		radioPanel.add(optionSeven, strings[29]);
		radioPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		destinationPanel = new JPanel();
		JLabel label = new JLabel(strings[107]);
		label.setOpaque(true);
		label.setFont(label.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		LabelBorder labelBorder = new LabelBorder(label, destinationPanel, BorderFactory.createEtchedBorder());
		destinationPanel.setBorder(labelBorder);
		new DropHandler(destinationPanel, GuiUtils.createTitledBorder(Color.BLUE, label.getText()), true,
				files -> applyDestinationDrop(files));
		getContentPane().add(destinationPanel, strings[62]);
		destinationPanel.setLayout(new MigLayout("", strings[41], strings[113]));

		destinationLabel = new JLabel(strings[72]);
		destinationPanel.add(destinationLabel, strings[96]);
		destinationPathField = new JTextField();
		destinationPathField.setFont(new Font(strings[94], Font.PLAIN, 10));
		destinationPathField.setColumns(10);
		destinationPathField.addKeyListener(new DestinationKeyListener(this));
		destinationPanel.add(destinationPathField, strings[128]);

		destinationBrowseButton = new JButton(strings[106]);
		destinationBrowseButton.addActionListener(event -> browseDestination());

		destinationPanel.add(destinationBrowseButton, strings[76]);

		optionsPanel = new JPanel();
		destinationPanel.add(optionsPanel, strings[109]);
		optionsPanel.setLayout(new MigLayout("", strings[52], strings[66]));

		countCheck = new JCheckBox(strings[2]);
		countCheck.addActionListener(event -> refreshOptions(countCheck));
		optionsPanel.add(countCheck, strings[64]);
		countCheck.setSelected(true);
		countSpinner = new JSpinner();
		countSpinner.setFont(new Font(strings[94], Font.BOLD, 11));
		optionsPanel.add(countSpinner, strings[61]);
		countSpinner.setModel(new SpinnerNumberModel(new Integer(40), new Integer(0), null, new Integer(10)));
		countSpinner.setMinimumSize(new Dimension(50, 20));

		countValueLabel = new JLabel("");
		countValueLabel.setFont(new Font(strings[94], Font.BOLD, 11));
		optionsPanel.add(countValueLabel, strings[10]);

		retryCheck = new JCheckBox(strings[87]);
		retryCheck.setEnabled(false);
		retryCheck.addActionListener(event -> refreshOptions(retryCheck));

		optionsPanel.add(retryCheck, strings[32]);
		retrySpinner = new JSpinner();
		retrySpinner.setFont(new Font(strings[94], Font.BOLD, 11));
		retrySpinner.setEnabled(false);
		optionsPanel.add(retrySpinner, strings[147]);
		retrySpinner.setModel(new SpinnerNumberModel(3, 1, 50, 1));
		retrySpinner.setMinimumSize(new Dimension(50, 20));
		retryLabel = new JLabel(strings[7]);
		retryLabel.setFont(new Font(strings[94], Font.BOLD, 11));
		optionsPanel.add(retryLabel, strings[47]);

		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[121]);
		logPanel.setLayout(new MigLayout(strings[31], strings[148], strings[83]));
		logArea = new LogArea();
		logArea.setFont(new Font(strings[123], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		logScroll = new JScrollPane(logArea);
		logPanel.add(logScroll, strings[110]);

		JPanel bottomPanel = new JPanel();
		getContentPane().add(bottomPanel, strings[45]);
		bottomPanel.setLayout(
				new MigLayout(strings[126], strings[33], strings[57]));
		JPanel statusPanel = new JPanel();
		bottomPanel.add(statusPanel, strings[24]);
		statusPanel.setLayout(new MigLayout("", strings[97], strings[68]));

		pathLabel = new JLabel("");
		statusPanel.add(pathLabel, strings[146]);

		sizeLabel = new JLabel(strings[132]);
		statusPanel.add(sizeLabel, strings[44]);

		progressBarTwo = new ProgressPanel();
		statusPanel.add(progressBarTwo, strings[85]);

		freeLabel = new JLabel(strings[142]);
		statusPanel.add(freeLabel, strings[150]);

		progressBarOne = new ProgressPanel();
		statusPanel.add(progressBarOne, strings[159]);

		exitButton = new JButton(strings[51]);
		exitButton.addActionListener(event -> confirmExit());
		startButton = new JButton(strings[39]);
		startButton.setEnabled(false);
		startButton.addActionListener(event -> CompletableFuture.runAsync(() -> {
			startCopy(scanner.getItems());
		}));
		bottomPanel.add(startButton, strings[84]);
		startButton.setEnabled(false);
		bottomPanel.add(exitButton, strings[37]);

		freeSpacePanel = new JPanel();
		destinationPanel.add(freeSpacePanel, strings[11]);
		freeSpacePanel.setLayout(
				new MigLayout(strings[126], strings[91], strings[55]));

		freeSpaceLabel = new JLabel(strings[117]);
		freeSpacePanel.add(freeSpaceLabel, strings[114]);

		requiredSpaceLabel = new JLabel(strings[134]);
		freeSpacePanel.add(requiredSpaceLabel, strings[125]);
		progressBar.setVisible(false);
		refreshOptions(modeRadioOne);

		formatRadioTwo = new JRadioButton(strings[30]);
		formatRadioTwo.setSelected(true);
		formatGroup.add(formatRadioTwo);
		sourcePanel.add(formatRadioTwo, strings[34]);

		modeRadioTwo = new JRadioButton(strings[103]);
		modeRadioTwo.setEnabled(false);
		modeRadioTwo.setSelected(true);
		modeGroup.add(modeRadioTwo);
		sourcePanel.add(modeRadioTwo, strings[74]);

		formatRadioOne = new JRadioButton(strings[143]);
		formatGroup.add(formatRadioOne);
		sourcePanel.add(formatRadioOne, strings[95]);
		modeRadioTwo.addActionListener(event -> refreshOptions(modeRadioTwo));

		pack();
		setMinimumSize(getSize());
		setLocationRelativeTo(null);
		setPanelEnabled(destinationPanel, false);

		extraPanel = new JPanel();
		destinationPanel.add(extraPanel, strings[130]);
		extraPanel.setLayout(new MigLayout("", strings[40], strings[68]));
		moveCheck = new JCheckBox(strings[65]);
		moveCheck.addActionListener(new MoveAction(this));
		moveCheck.setSelected(true);
		extraPanel.add(moveCheck, strings[64]);
		keepCheck = new JCheckBox(strings[152]);
		keepCheck.addActionListener(new KeepAction(this));
		extraPanel.add(keepCheck, strings[127]);

		formatPanel = new JPanel();
		extraPanel.add(formatPanel, strings[42]);
		formatPanel.setLayout(
				new MigLayout(strings[126], strings[149], strings[17]));

		compressCheck = new JCheckBox(strings[81]);
		formatPanel.add(compressCheck, strings[8]);

		overwriteCheck = new JCheckBox(strings[158]);
		formatPanel.add(overwriteCheck, strings[44]);

		formatCombo = new JComboBox();
		formatPanel.add(formatCombo, strings[101]);
		formatCombo.addActionListener(new FormatAction(this));
		formatCombo.setModel(
				new DefaultComboBoxModel(new String[] { strings[70], strings[28] }));
		formatCombo.setSelectedIndex(0);
		formatCombo.setMaximumRowCount(2);
		formatCombo.setEditable(false);
		compressCheck.addActionListener(new CompressAction(this));
		verifyCheck = new JCheckBox(strings[19]);

		extraPanel.add(verifyCheck, strings[20]);

		GuiUtils.setEnabledRecursive(formatPanel, keepCheck.isSelected());
		revalidate();
		setVisible(true);
	}

	public void confirmExit() {
		int option = 0;
		if (running) {
			String message = strings[35];
			option = JOptionPane.showConfirmDialog(instance, message, strings[21],
					JOptionPane.YES_NO_OPTION);
		}
		if (option == JOptionPane.YES_OPTION) {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			System.exit(2);
		}
	}

	public static void main(String[] args) {

		Properties props = new Properties();
		props.put(strings[18], "");
		props.put(strings[36], strings[63]);
		props.put(strings[79], strings[140]);
		props.put(strings[50], strings[140]);
		props.put(strings[43], strings[25]);
		props.put(strings[155], strings[12]);
		props.put(strings[112], strings[0]);

		try {
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[13]);

		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		Log.write(strings[139]);
		instance = new BackupWindow();
		instance.setVisible(true);
		fileChooser = new FileChooserDialog();
	}

	private void refreshOptions(AbstractButton button) {
		applyButtonFont(modeRadioOne);
		applyButtonFont(modeRadioTwo);
		applyButtonFont(retryCheck);
		retrySpinner.setVisible(retryCheck.isSelected());
		retryLabel.setVisible(retryCheck.isSelected());
		applyButtonFont(countCheck);
		countSpinner.setVisible(countCheck.isSelected());
		countValueLabel.setVisible(countCheck.isSelected());
	}

	private void applyButtonFont(AbstractButton button) {
		String poolStrings[] = StringPool.getStrings();
		if (button == null) {
			return;
		}
		if (button.isSelected()) {
			button.setFont(Theme.selectedFont);
			if (poolStrings != null) {
				return;
			}
		}
		button.setFont(Theme.normalFont);
	}

	final boolean validateSource() {
		sourceValid = false;
		String path = sourcePathField.getText();

		File sourceFile = new File(path);
		if (sourceFile.exists()) {
			Path drivePath = null;
			try {
				drivePath = Paths.get(path).toRealPath().getRoot();
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
			if (drivePath != null) {
				System.out.println(drivePath);
				sourceValid = true;
				if (scanner != null) {
					scanner = null;
				}
				scanner = new FolderScanController(this, sourceFile, infoLabel, progressBar);

				scanner.startScan(sourceFile);

				if (!destinationEdited && sourceFile.getParent() != null) { // a drive root has no folder to suggest beside it
					String suggestedDestination = sourceFile.getParent().toString() + File.separator
							+ strings[1];
					destinationPathField.setText(suggestedDestination);
					validateDestination();
				}
			}
		}

		startButton.setEnabled(sourceValid && destinationValid);
		setPanelEnabled(destinationPanel, sourceValid);
		return sourceValid;
	}

	final boolean validateDestination() {
		destinationValid = false;
		String destinationPath = destinationPathField.getText();
		String suffix = strings[14];
		File destinationFile = new File(destinationPath);
		if (destinationPath.endsWith(suffix)) {
			destinationFile = new File(destinationFile.getParent());
		}
		if (destinationFile.exists()) {
			Path root = destinationFile.toPath().getRoot();
			if (root != null) {
				freeBytes = root.toFile().getUsableSpace();
				System.out.println(root);
				destinationValid = checkSpace();
			}
		}

		startButton.setEnabled(sourceValid && destinationValid);
		setPanelEnabled(destinationPanel, sourceValid);
		return destinationValid;
	}

	private float bytesToGigabytes(long bytes) {
		return bytes / 1024L / 1024L / 1024.0f;
	}

	final boolean checkSpace() {
		long byCount = (long) (fileCount * countFactor);
		long bySize1 = 0;
		String poolStrings[] = StringPool.getStrings();
		if (moveCheck.isSelected()) {
			bySize1 = (long) (totalBytes * sizeFactor);
		}
		if (compressCheck.isSelected()) {
			boolean formatMatches = formatCombo.getSelectedItem().toString().equalsIgnoreCase(strings[75]);
			if (formatMatches) {
				bySize1 += (long) (totalBytes * sizeFactor);
				if (poolStrings == null) {
					bySize1 += (long) (totalBytes * extraFactor);
				}
			} else {
				bySize1 += (long) (totalBytes * extraFactor);
			}
		}
		requiredBytes = Math.max(byCount, bySize1);
		float f1 = bytesToGigabytes(freeBytes);
		String text = strings[5] + String.format(strings[71], f1)
				+ strings[59];
		freeSpaceLabel.setText(text);
		float neededGb = bytesToGigabytes(requiredBytes);
		String requiredText = strings[151] + String.format(strings[92], neededGb)
				+ strings[100];
		requiredSpaceLabel.setText(requiredText);
		if (requiredBytes > freeBytes * 1.001) {
			freeSpaceLabel.setForeground(Color.RED);
			freeSpaceLabel.setFont(new Font(strings[118], Font.BOLD, 12));
			requiredSpaceLabel.setForeground(Color.RED);
			requiredSpaceLabel.setFont(new Font(strings[94], Font.BOLD, 12));
			return false;
		}
		freeSpaceLabel.setForeground(Theme.textColor);
		freeSpaceLabel.setFont(new Font(strings[94], Font.BOLD, 12));
		requiredSpaceLabel.setForeground(Theme.textColor);
		requiredSpaceLabel.setFont(new Font(strings[94], Font.BOLD, 12));
		return true;
	}

	private void applySourceDrop(File[] files) {
		File firstFile;
		if (files.length > 0) {
			firstFile = files[0];
			if (firstFile.exists()) {
				String fileName = firstFile.getAbsolutePath();
				sourcePathField.setText(fileName);
				validateSource();
			}
		}
	}

	private void applyDestinationDrop(File[] droppedFiles) {
		File droppedFile = droppedFiles[0];
		if ((droppedFile != null) && droppedFile.exists()) {
			String fileName = droppedFile.getAbsolutePath();
			destinationPathField.setText(fileName);
			validateDestination();
		}
	}

	private void browseSource() {
		if (sourceValid) {
			lastDirectory = sourcePathField.getText();
			File selFile = new File(lastDirectory);
			fileChooser.setCurrentDirectory(selFile);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[135]);
		int returnVal = fileChooser.showOpenDialog(instance);
		instance.requestFocus();
		switch (returnVal) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				File selFile = fileChooser.getSelectedFile().exists() ? fileChooser.getSelectedFile()
						: new File(fileChooser.getSelectedFile().getParent());
				sourcePathField.setText(selFile.getAbsolutePath());
				validateSource();
			}
			break;
		}
	}

	private void browseDestination() {
		if (destinationValid) {

			destinationPathField.getText();
			File selFile = new File(destinationPathField.getText());
			selFile = selFile.getParentFile(); // none for a drive root: the chooser opens in the default folder
			fileChooser.setCurrentDirectory(selFile);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[26]);
		int returnVal = fileChooser.showOpenDialog(instance);
		instance.requestFocus();
		switch (returnVal) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				File selFile = fileChooser.getSelectedFile().exists() ? fileChooser.getSelectedFile()
						: new File(fileChooser.getSelectedFile().getParent());
				destinationPathField.setText(selFile.getAbsolutePath());
				validateDestination();
			}
			break;
		}
	}

	public void setPanelEnabled(Container container, boolean flag) {
		GuiUtils.setPanelEnabled(container, flag);
		refreshOptions(null);
	}

	private static String withTrailingSeparator(String path) {
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		return path;
	}

	public void startCopy(List<FileEntry2> items) {
		running = true;
		String sourcePath = withTrailingSeparator(sourcePathField.getText());
		String destinationPath = withTrailingSeparator(destinationPathField.getText());
		File destinationFolder = new File(destinationPath);
		if (!destinationFolder.exists()) {
			destinationFolder.mkdirs();
		}
		Log.write(destinationFolder.getPath() + strings[4]);
		int copyMode = 1;
		int copyCount = 0;
		double backupRetry = 0.000;
		if (countCheck.isSelected()) {
			copyCount = Integer.parseInt(countSpinner.getValue().toString());
		}

		if (retryCheck.isSelected()) {
			backupRetry = Double.parseDouble(retrySpinner.getValue().toString()) / 1000d;
		}
		logArea.addLine(strings[48]);
		logArea.addLine(strings[90]);
		logArea.addLine(strings[105] + destinationPath);
		logArea.addLine(strings[122] + items.size());
		logArea.addLine(strings[22] + copyCount + strings[27]);
		logArea.addLine(strings[16]);

		long startMillis = Calendar.getInstance().getTimeInMillis();
		if (modeRadioOne.isSelected()) {
			String compressLevel = "";
			if (compressCheck.isSelected()) {
				compressLevel = strings[131];

			}
			String formatString = formatCombo.getSelectedItem().toString();
			Services.Point2 position = new Services.Point2(0.0, 0.0);
			copyFiles(destinationPath, items, position, copyCount, backupRetry, moveCheck.isSelected(),
					keepCheck.isSelected(), compressLevel, formatString, verifyCheck.isSelected(),
					logArea, freeLabel, progressBarOne, sizeLabel, progressBarTwo);

		}

		running = false;
		String timeString = BusyIndicator.formatElapsed(strings[141], startMillis);
		logArea.addLine("");
		logArea.addLine(timeString);
	}

	public void copyFiles(String destinationPath, List<FileEntry2> items, Services.Point2 position, int copyCount,
			double backupRetry, boolean removeSource, boolean removeTarget, String compressLevel, String formatString,
			boolean verify, LogArea logArea, JLabel label1, ProgressPanel progressBarOne, JLabel sizeLabel,
			ProgressPanel progressBarTwo) {

		String poolStrings[] = StringPool.getStrings();
		try {
			File destinationFolder = new File(destinationPath);
			try {
				if (!destinationFolder.exists()) {
					destinationFolder.mkdirs();
				}
			} catch (Exception ex) {
				throw ex;
			}

			int maximum = items.size();
			int backupIndex = 0;
			double limit = copyCount * copyCount;
			Iterator<FileEntry2> iterator = items.iterator();
			// without a string pool the first entry is taken before checking for more
			boolean skipCheck = poolStrings == null;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				FileEntry2 backupFile = iterator.next();
				backupIndex++;
				int percentComplete = (int) (backupIndex * 100f / maximum);
				if (label1 != null) {
					label1.setText(strings[124] + backupFile.getDisplayName());
					sizeLabel
							.setText(String.format(strings[153], backupIndex, maximum));
					progressBarTwo.setProgress(percentComplete);
					String name = backupFile.getDisplayName();
					logArea.addLine(strings[99] + name + strings[133] + backupIndex
							+ "" + maximum + strings[38] + percentComplete
							+ strings[58]);
				}
				System.out.println(strings[129] + backupFile.getDisplayName() + strings[67]
						+ backupIndex + "" + maximum + strings[156] + percentComplete
						+ strings[144]);
				IntConsumer func = p -> progressBarOne.setProgress(p);
				long milliBefore = System.currentTimeMillis();
				backupFile.backup(destinationPath, compressLevel, overwriteCheck.isSelected(),
						removeSource, verify, removeTarget, formatString, func, limit);
				long milliAfterwards = System.currentTimeMillis();
				long timeDifference = milliAfterwards - milliBefore;
				System.out.println();

				String timeString = String.format(strings[23], timeDifference / 1000f);
				timeString = strings[154] + timeString + strings[89];
				System.out.println(timeString);
				System.out.println("");
				logArea.addLine(timeString);
			}
			System.out.println(strings[53]);
			System.out.println(strings[56]);
			System.out.println("");
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			System.out.println(e.getMessage());
		}
	}

	static String formatSize(double value, StringBuilder buffer) {
		String poolStrings[] = StringPool.getStrings();
		if (value < 0) {
			buffer.append('-');
			value = -value;
		}
		long longValue = (long) ((value * 100000) + 0.5);
		int divisor = 100000;
		buffer.append(longValue / divisor).append('.');
		longValue %= divisor;
		int decimals = 4;
		// without a string pool one leading zero is written unconditionally
		boolean skipCheck = poolStrings == null;
		while (skipCheck || ((decimals > 0) && (longValue < powers[decimals]))) {
			skipCheck = false;
			buffer.append('0');
			decimals--;
		}
		return buffer.append(longValue).toString();
	}
}
