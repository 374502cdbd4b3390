package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings({ "unused", "unchecked" })
public class FileDumpFrame extends JFrame {

	static JFrame frame;

	private static final Font plainFont;
	private static final Font boldFont;

	private static final String primaryText;
	private static final String secondaryText;
	private static final boolean DEBUG = false;
	private static final String separator = " ";

	private static final String[] strings;

	ReportData report;
	private JButton browseButton;

	private JButton startButton;
	private JButton exitButton;
	private JProgressBar progressBar;
	JTextField pathField;
	private FileChooserDialog fileChooser;
	private JPanel optionsPanel;
	JLabel statusLabel;
	private JPanel progressPanel;
	private JLabel progressLabel;
	private JPanel spinnerPanel;
	private JCheckBox spinnerCheck;
	private JSpinner startSpinner;
	private JSpinner endSpinner;
	private JSpinner stepSpinner;
	private JSpinner depthSpinner;
	private JSpinner limitSpinner;
	private JSpinner offsetSpinner;
	private JLabel countLabel;

	private JLabel totalLabel;

	private JPanel spinnerGridPanel;

	private JPanel radioPanel;

	private JRadioButton rootRadio;

	private JRadioButton flatRadio;

	private JPanel checkPanel;
	private JCheckBox recursiveCheck;
	private JRadioButton allRadio;
	private JSpinner maxCountSpinner;
	private JRadioButton selectedRadio;
	private JRadioButton sortRadio;
	private JPanel inputPanel;
	private JPanel outputPanel;
	JTextArea outputArea;
	private JToggleButton widthToggleButton;
	private Dimension originalSize;
	private JCheckBox extraCheck;
	private JScrollPane outputScroll;
	private JPanel actionPanel;
	private JButton reportButton;

	// Decodes the string table: two encoded blocks, each made of length-prefixed parts.
	static {
		String[] decoded = new String[125];
		int curpos = 0;
		String str = "";
		int str_len = str.length();
		char c = '\u000f';
		int count = -1;
		int key = 81;
		boolean secondBlock = false;
		for (;;) {
			count++;
			String old_str = str.substring(count, count + c);
			char old_chs[] = old_str.toCharArray();

			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
					mask = 42;
					break;
					case 1:
					mask = 106;
					break;
					case 2:
					mask = 114;
					break;
					case 3:
					mask = 78;
					break;
					case 4:
					mask = 17;
					break;
					case 5:
					mask = 7;
					break;
					default:
					mask = 48;
					break;
				}
				old_chs[index] ^= key ^ mask;
				index++;
			} while (index < old_chs.length);
			old_str = new String(old_chs).intern();

			decoded[curpos++] = old_str;
			count += c;
			if (count < str_len) {
				c = str.charAt(count);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			str = "";
			str_len = str.length();
			c = '\u001f';
			count = -1;
			key = 52;
		}
		strings = decoded;
		primaryText = strings[117];
		secondaryText = strings[101];
		plainFont = new Font(strings[109], Font.PLAIN, 12);
		boldFont = new Font(strings[43], Font.BOLD, 12);
	}

	public static void main(String[] args) {
		Properties aluminiumProperties = new Properties();
		aluminiumProperties.put(strings[35], "");
		aluminiumProperties.put(strings[5], strings[7]);
		aluminiumProperties.put(strings[38], strings[86]);
		aluminiumProperties.put(strings[16], strings[86]);
		aluminiumProperties.put(strings[8], strings[25]);
		aluminiumProperties.put(strings[113], strings[115]);
		aluminiumProperties.put(strings[4], strings[86]);

		try {
			AluminiumLookAndFeel.setTheme(aluminiumProperties);

			UIManager.setLookAndFeel(strings[95]);
		} catch (final Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}

		EventQueue.invokeLater(new AppStarter3());
	}

	/**
	 * Create the frame.
	 */
	public FileDumpFrame() {
		FileDumpFrame me = this;

		setIconImage(Toolkit.getDefaultToolkit().getImage(FileDumpFrame.class.getResource(strings[40])));
		setTitle(strings[122]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		getContentPane().setLayout(new MigLayout("", strings[0], strings[73]));

		this.inputPanel = new JPanel();
		@SuppressWarnings("unused")
		DropHandler dropHandler1 = new DropHandler(inputPanel, new InputDropListener(this));
		getContentPane().add(inputPanel, strings[118]);
		this.inputPanel.setLayout(new MigLayout("", strings[14], strings[32]));

		JLabel label = new JLabel(strings[111]);
		this.inputPanel.add(label, strings[71]);

		this.statusLabel = new JLabel(strings[69]);
		this.inputPanel.add(statusLabel, strings[107]);

		this.pathField = new JTextField();
		String tag = SampleRecord.getTag();
		this.inputPanel.add(this.pathField, strings[80]);
		this.pathField.addKeyListener(new MainPathKeyListener(this));
		this.pathField.setColumns(10);

		this.browseButton = new JButton(strings[29]);
		this.inputPanel.add(this.browseButton, strings[83]);
		this.browseButton.addActionListener(e -> {
			chooseDirectory(this.pathField, strings[23]);
			this.validatePath(this.pathField, this.statusLabel);
		});

		this.optionsPanel = new JPanel();
		getContentPane().add(this.optionsPanel, strings[81]);
		this.optionsPanel.setLayout(new MigLayout("", strings[52], strings[62]));
		@SuppressWarnings("unused")
		DropHandler dropHandler2 = new DropHandler(optionsPanel, new OutputDropListener(this));

		this.actionPanel = new JPanel();
		this.optionsPanel.add(actionPanel, strings[88]);
		this.actionPanel.setLayout(new MigLayout("", strings[54],strings[66]));

		this.reportButton = new JButton(strings[47]);
		reportButton.addActionListener(e -> {
			buildReport();
		});
		this.actionPanel.add(reportButton, strings[119]);

		this.radioPanel = new JPanel();
		this.radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(radioPanel, strings[20]);
		radioPanel.setLayout(new MigLayout("", strings[28], strings[30]));

		this.rootRadio = new JRadioButton(strings[26]);
		this.rootRadio.setSelected(true);
		ButtonGroup rootButtonGroup = new ButtonGroup();
		rootButtonGroup.add(this.rootRadio);
		radioPanel.add(this.rootRadio, strings[119]);

		this.sortRadio = new JRadioButton(strings[124]);
		this.sortRadio.setEnabled(false);
		rootButtonGroup.add(this.sortRadio);
		radioPanel.add(this.sortRadio, strings[49]);

		this.flatRadio = new JRadioButton(strings[21]);
		rootButtonGroup.add(this.flatRadio);
		radioPanel.add(this.flatRadio, strings[41]);

		extraCheck = new JCheckBox(strings[114]);
		this.extraCheck.setEnabled(false);
		radioPanel.add(this.extraCheck, strings[110]);

		this.spinnerPanel = new JPanel();
		this.optionsPanel.add(spinnerPanel, strings[2]);
		this.spinnerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		this.spinnerPanel.setLayout(new MigLayout("", strings[68], strings[76]));

		this.spinnerCheck = new JCheckBox(strings[58]);
		this.spinnerCheck.setEnabled(false);
		this.spinnerCheck.addActionListener(e -> refreshOptions(this.spinnerCheck));
		this.spinnerPanel.add(this.spinnerCheck, strings[94]);

		this.spinnerGridPanel = new JPanel();
		this.spinnerGridPanel.setBorder(null);
		this.spinnerPanel.add(this.spinnerGridPanel, strings[88]);
		this.spinnerGridPanel.setLayout(new MigLayout("", strings[77], strings[30]));

		label = new JLabel(strings[70]);
		this.spinnerGridPanel.add(label, strings[119]);

		this.startSpinner = new JSpinner();
		this.spinnerGridPanel.add(startSpinner, strings[102]);
		startSpinner.setMinimumSize(new Dimension(50, 20));

		label = new JLabel(strings[56]);
		this.spinnerGridPanel.add(label, strings[12]);

		label = new JLabel(strings[45]);
		this.spinnerGridPanel.add(label, strings[6]);

		this.endSpinner = new JSpinner();
		endSpinner.setMinimumSize(new Dimension(50, 20));
		this.spinnerGridPanel.add(this.endSpinner, strings[63]);

		label = new JLabel(strings[3]);
		this.spinnerGridPanel.add(label, strings[93]);

		label = new JLabel(strings[89]);
		this.spinnerGridPanel.add(label, strings[55]);

		label = new JLabel(strings[1]);
		this.spinnerGridPanel.add(label, strings[33]);

		label = new JLabel(strings[103]);
		this.spinnerGridPanel.add(label, strings[90]);

		this.limitSpinner = new JSpinner();
		limitSpinner.setMinimumSize(new Dimension(50, 20));
		this.spinnerGridPanel.add(this.limitSpinner, strings[51]);

		this.countLabel = new JLabel(strings[3]);
		this.spinnerGridPanel.add(this.countLabel, strings[18]);

		this.offsetSpinner = new JSpinner();
		offsetSpinner.setMinimumSize(new Dimension(50, 20));
		this.spinnerGridPanel.add(this.offsetSpinner, strings[59]);

		label = new JLabel(strings[3]);
		this.spinnerGridPanel.add(label, strings[37]);

		this.stepSpinner = new JSpinner();
		stepSpinner.setMinimumSize(new Dimension(50, 20));
		this.spinnerGridPanel.add(this.stepSpinner, strings[57]);

		label = new JLabel(strings[3]);
		this.spinnerGridPanel.add(label, strings[50]);

		label = new JLabel(strings[100]);
		this.spinnerGridPanel.add(label, strings[79]);

		this.depthSpinner = new JSpinner();
		depthSpinner.setMinimumSize(new Dimension(50, 20));
		this.spinnerGridPanel.add(this.depthSpinner, strings[120]);

		this.totalLabel = new JLabel(strings[3]);
		this.spinnerGridPanel.add(this.totalLabel, strings[15]);

		this.checkPanel = new JPanel();
		this.checkPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(this.checkPanel, strings[91]);
		this.checkPanel.setLayout(new MigLayout("", strings[13], strings[9]));

		this.recursiveCheck = new JCheckBox(strings[82]);
		this.recursiveCheck.addActionListener(e -> refreshOptions(this.recursiveCheck));
		this.checkPanel.add(this.recursiveCheck, strings[92]);

		this.allRadio = new JRadioButton(strings[42]);
		this.allRadio.setSelected(true);
		ButtonGroup typeButtonGroup = new ButtonGroup();
		typeButtonGroup.add(this.allRadio);
		this.checkPanel.add(this.allRadio, strings[60]);

		this.selectedRadio = new JRadioButton(strings[19]);
		typeButtonGroup.add(this.selectedRadio);
		this.checkPanel.add(this.selectedRadio, strings[33]);

		maxCountSpinner = new JSpinner();
		maxCountSpinner
				.setModel(new SpinnerNumberModel(new Integer(2000), new Integer(1), null, new Integer(1000)));
		maxCountSpinner.setMinimumSize(new Dimension(50, 20));
		this.checkPanel.add(this.maxCountSpinner, strings[31]);

		this.outputPanel = new JPanel();
		getContentPane().add(this.outputPanel, strings[116]);
		this.outputPanel.setLayout(new MigLayout(strings[46],
				strings[112], strings[121]));

		this.outputScroll = new JScrollPane();
		this.outputPanel.add(outputScroll, strings[36]);

		outputArea = new JTextArea();
		this.outputScroll.setViewportView(outputArea);

		JPanel panel = new JPanel();
		getContentPane().add(panel, strings[105]);
		panel.setLayout(new MigLayout(strings[64],
				strings[53], strings[106]));

		exitButton = new JButton(strings[78]);
		this.exitButton.addActionListener(e -> System.exit(0));

		startButton = new JButton(strings[98]);
		startButton.setEnabled(false);
		this.startButton.addActionListener(e -> new Thread(() -> {
			exportReport();
		}).start());

		this.progressPanel = new JPanel();
		panel.add(this.progressPanel, strings[108]);
		this.progressPanel.setLayout(
				new MigLayout(strings[64], strings[24], strings[72]));

		this.progressLabel = new JLabel(strings[48]);
		this.progressPanel.add(this.progressLabel,
				strings[97]);

		this.progressBar = new JProgressBar();
		this.progressPanel.add(this.progressBar, strings[34]);
		this.progressBar.setStringPainted(true);
		panel.add(this.startButton, strings[17]);
		panel.add(this.exitButton, strings[65]);

		widthToggleButton = new JToggleButton("");
		this.widthToggleButton.addActionListener(e -> {
			String toggleTag = SampleRecord.getTag();
			if (widthToggleButton.isSelected()) {
				setSize(new Dimension(800, me.getHeight()));
				if (toggleTag == null)
					return;
			}
			setSize(originalSize);
		});
		panel.add(this.widthToggleButton,
				strings[74]);

		refreshOptions((JCheckBox) null);

		this.setMinimumSize(new Dimension(500, 450));
		pack();
		originalSize = me.getSize();

		setLocationRelativeTo(null);
		setVisible(true);
		fileChooser = new FileChooserDialog();

		if (null != tag)
			Logger3.v("");
	}

	private void refreshOptions(JCheckBox checkBox) {
		String tag = SampleRecord.getTag();

		if (checkBox != null) {
			if (checkBox.isSelected()) {
				checkBox.setFont(boldFont);
				if (null != tag) {
					checkBox.setFont(plainFont);
				}
			} else {
				checkBox.setFont(plainFont);
			}
		}

		GuiUtils.setEnabledRecursive(spinnerGridPanel, spinnerCheck.isSelected());

		GuiUtils.setEnabledRecursive(checkPanel, recursiveCheck.isSelected());

		recursiveCheck.setEnabled(false);
	}

	void setPathFromFiles(final File[] files, JTextField pathField2) {
		if (files.length > 0) {
			File f = files[0];
			if (f.exists())
				pathField2.setText(f.getAbsolutePath());
		}
	}

	/**
	 * Lets the user pick a directory, starting at the path in the field. The
	 * chosen directory (or the parent of a missing one) is written into the
	 * field.
	 *
	 * @return the chosen directory, or null if nothing was chosen
	 */
	private File chooseDirectory(final JTextField pathTextField, String title) {
		final String path = pathTextField.getText();
		final File currentDirectory = new File(path);
		SampleRecord.getTag();
		fileChooser.setCurrentDirectory(currentDirectory);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(title);

		final int state = fileChooser.showOpenDialog(FileDumpFrame.frame);

		FileDumpFrame.frame.requestFocus();

		switch (state) {
			case JFileChooser.APPROVE_OPTION: {
				if (fileChooser.getSelectedFile() == null)
					return null;
				File selectedFile;
				if (fileChooser.getSelectedFile().exists()) {
					selectedFile = fileChooser.getSelectedFile();
				} else {
					selectedFile = new File(fileChooser.getSelectedFile().getParent());
				}
				pathTextField.setText(selectedFile.getAbsolutePath());
				return selectedFile;
			}
			default:
			return null;
		}
	}

	boolean validatePath(final JTextField pathTextField,
			final JLabel statusLabel) {
		final File file = new File(pathTextField.getText());
		if (null != statusLabel)
			statusLabel.setText(strings[27]);
		if (file.exists()) {
			loadReport(pathTextField, statusLabel);
			return true;
		} else {
			if (null != statusLabel)
				statusLabel.setText(strings[75]);
			return false;
		}
	}

	private void loadReport(final JTextField pathTextField,
			final JLabel statusLabel) {
		String tag = SampleRecord.getTag();
		File file = new File(pathTextField.getText());
		JobRunner<ReportData> jl = new JobRunner<>(ReportData.class, file.toPath());
		report = jl.load();
		if (isLoaded()) {
			startButton.setEnabled(true);
			long size = report.count();
			statusLabel.setText(strings[96] + size + strings[67]);
			StringWriter stringWriter = new StringWriter();
			if (jl.printDetails(new PrintWriter(stringWriter), 0)) {
				outputArea.setText(stringWriter.toString());
				if (tag == null)
					return;
			}
			outputArea.setText(strings[123]);
			if (tag == null)
				return;
		}
		startButton.setEnabled(false);
		statusLabel.setText(strings[10]);
	}

	private boolean isLoaded() {
		return null != report;
	}

	/**
	 * Writes every loaded record set into text files next to the chosen path,
	 * either into one file or into one file per set.
	 */
	private void exportReport() {
		final String exportFileExt = strings[11];

		if (!isLoaded()) {
			JOptionPane.showMessageDialog(FileDumpFrame.frame, strings[84],
					strings[85],
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		FileDumpFrame.frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		GuiUtils.setEnabledRecursive(this.optionsPanel, false);
		browseButton.setEnabled(false);
		exitButton.setEnabled(false);
		startButton.setEnabled(false);
		startButton.setText(strings[61]);

		String basePath = pathField.getText();
		if (basePath.endsWith(File.separator))
			// Remove last separator
			basePath = basePath.substring(0, basePath.length() - 1);
		Log.info(basePath + strings[44]);

		final Date startDate = new Date();

		progressBar.setValue(0);
		progressBar.revalidate();
		progressBar.repaint();

		long startTime = Calendar.getInstance().getTimeInMillis();
		long endTime = Calendar.getInstance().getTimeInMillis();

		final String pathPrefix = basePath;
		Calendar lastTime = Calendar.getInstance();
		lastTime.getTimeInMillis();

		final boolean rootFilesEnabled = rootRadio.isSelected();

		final SampleSet cluster = report.rootSet();
		final long total = cluster.totalCount();
		final AtomicLong totalCounter = new AtomicLong(total);
		final AtomicLong counter = new AtomicLong();


		if (rootFilesEnabled) {
			OutputStream fos = null;
			try {
				String subIndexStr = "";
				String subPathName = pathPrefix + subIndexStr + exportFileExt;
				File outFile = new File(subPathName);
				fos = new BufferedOutputStream(new FileOutputStream(outFile));
				final PrintWriter pw = new PrintWriter(fos);
				final AtomicLong count2 = new AtomicLong();
				cluster.visitChildren(record -> {
					String tag = SampleRecord.getTag();
					SampleSet sub = (SampleSet) record;
					long root = sub.totalCount();
					final AtomicLong a2 = new AtomicLong(root);
					pw.println(a2.toString());
					Iterator<?> iterator = sub.iterator();
					boolean checkNext = tag == null;
					while (!checkNext || iterator.hasNext()) {
						checkNext = true;
						lineBuffer = formatRecord((NodeKind) iterator.next());
						pw.println(lineBuffer);

						final long counta = count2.getAndIncrement();
						final int progress = (int) (10f * 100 * counta / total);
						if (progress % 10 != 0 || progress == 0)
							continue;
						progressBar.setValue((int) (100f * counta / total));
					}
					pw.flush();
					sub.release();
					counter.incrementAndGet();
					return true;
				});
				pw.close();
				fos.close();

			} catch (final IOException e1) {
				Log.logger.error(Log.stackTrace(e1));
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (final IOException ignored) {
					}
				}
			}
		} else {
			final AtomicLong aCount = new AtomicLong();
			cluster.traverse(ColorMode.LEVEL_BY_LEVEL, record -> {
				SampleSet sub = (SampleSet) record;
				String tag = SampleRecord.getTag();

				String subIndexStr = strings[87] + sub.index();
				String subPathName = pathPrefix + subIndexStr + exportFileExt;

				File outFile = new File(subPathName);
				try (OutputStream fos = new BufferedOutputStream(new FileOutputStream(outFile))) {
					{
						PrintWriter pw = new PrintWriter(fos);
						long root = sub.headerValue();
						pw.println(new AtomicLong(root).toString());
						Iterator<?> iterator = sub.iterator();
						boolean checkNext = tag == null;
						while (!checkNext || iterator.hasNext()) {
							checkNext = true;
							lineBuffer = formatRecord((NodeKind) iterator.next());
							pw.println(lineBuffer);

							final long count = aCount.getAndIncrement();
							final int progress = (int) (10f * 100 * count / total);
							if (progress % 10 != 0 || progress == 0)
								continue;
							progressBar.setValue((int) (100f * count / total));
						}
						pw.flush();
					}

				} catch (final IOException e1) {
					Log.logger.error(Log.stackTrace(e1));
				}
				sub.release();
				counter.incrementAndGet();
				return true;
			});
		}

		progressBar.setValue(0);
		progressBar.repaint();
		FileDumpFrame.frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		progressBar.setValue(100);
		progressBar.revalidate();
		progressBar.repaint();
		browseButton.setEnabled(true);
		exitButton.setEnabled(true);
		startButton.setEnabled(true);
		startButton.setText(strings[22]);
		GuiUtils.setEnabledRecursive(this.optionsPanel, true);

		progressBar.setIndeterminate(false);

	}

	private StringBuilder lineBuffer = new StringBuilder(100);

	/**
	 * Formats one node as a space separated line into the shared buffer.
	 */
	private StringBuilder formatRecord(final NodeKind jn) {
		int rgb = jn.color();
		int extra = jn.extra();
		final int red = ImageIoUtil.channel(rgb, ColorChannel.RED);
		final int green = ImageIoUtil.channel(rgb, ColorChannel.GREEN);
		final int blue = ImageIoUtil.channel(rgb, ColorChannel.BLUE);
		lineBuffer.setLength(0);

		CollectionUtils.appendPadded(-(jn.x()), 5, lineBuffer, false);
		lineBuffer.append(separator);
		CollectionUtils.appendPadded((jn.z()), 5, lineBuffer, false);
		lineBuffer.append(separator);
		CollectionUtils.appendPadded(jn.y(), 5, lineBuffer, false);
		lineBuffer.append(separator);
		lineBuffer.append(extra);
		lineBuffer.append(separator);
		lineBuffer.append(red);
		lineBuffer.append(separator);
		lineBuffer.append(green);
		lineBuffer.append(separator);
		lineBuffer.append(blue);
		return lineBuffer;
	}

	/**
	 * Appends the report header to the output area and schedules the dump task.
	 */
	protected void buildReport() {
		if (null != report) {
			HashMap map = new HashMap<>();
			final String linerator = strings[99];
			outputArea.append(strings[104] + linerator);
			outputArea.append(strings[39] + linerator);

			EventQueue.invokeLater(new DumpTask(this, map, linerator));
		}
	}

}
