/*
 * Builds a Swing window that takes a source folder and a target file path from command-line
 * arguments, file choosers or drag and drop. On Run, it scans the folder for image files,
 * validates each one and writes the results to the target file through a report writer. Every
 * label, log message, theme property and layout constraint is read by position from a static
 * string table filled once when the class loads. Loading a source also fills in a target derived
 * from it. The targetLoaded flag keeps that derived target from replacing one that was set
 * explicitly.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class FileCompareWindow extends JFrame {

	JTextField sourceField;
	JTextField targetField;
	JButton runButton;
	private FileChooserDialog sourceChooser;
	private FileChooserDialog targetChooser;
	/**
	 * Set to true only by a loadTarget call with override true and never reset, so from then on
	 * source loads no longer touch the target field.
	 */
	private boolean targetLoaded = false;
	private static String startupPath;
	/**
	 * Filled once by the static initializer; every index used in this class must fall inside its
	 * 60 slots.
	 */
	private static final String[] strings;

	// Decodes the text table used by this window
	static {
		// Each table entry comes from one segment of a packed string: every character is XORed
		// with the current key XORed with a mask picked by the character's position modulo 7. The
		// result is interned and stored in the next slot.
		String[] table = new String[60];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int partLength = 17;
		// The shared startup path starts as null; main and the constructor later test it against
		// null.
		setStartupPath(null);
		int key = 112;
		boolean lastPart = false;
		int position = -1;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 54;
					break;
				default:
					mask = 40;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			// The position moves past the segment just read. If it is still inside the packed
			// text, the character there gives the next segment's length, and the position++ at the
			// top of the loop skips over that length character.
			if ((position += partLength) < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The first packed text is used up, so the loop switches to a second one with its own
			// key and first length; lastPart ends the loop once that text is also used up.
			packed = "";
			packedLength = "".length();
			partLength = 16;
			position = -1;
			key = 116;
			lastPart = true;
		}
		strings = table;
	}

	/**
	 * Application launch point
	 * 
	 * @param args - args[0] = source folder
	 *            [, args[1] = target file ]
	 */
	public static void main(String[] args) {

		try {

			String sourceFile = "";
			String targetFile = "";

			// The first argument is the source and the second the target; a missing one stays
			// empty, and the constructor skips loading empty paths.
			if (args.length > 0 ) {
				sourceFile = args[0];
				if (args.length > 1) {
					targetFile = args[1];
				}
			}

			// The look and feel must be set before the frame is built, because Swing components
			// take their UI delegates when they are created.
			configureLookAndFeel();
			FileCompareWindow q = new FileCompareWindow(sourceFile, targetFile);
			q.setLocationRelativeTo(null);
			q.setVisible(true);

		} catch (Exception ex) {
			// Any failure while building or showing the window is logged and printed, and main
			// then returns.
			Log.logger.error(strings[52]);
			ex.printStackTrace();
		}

		if (Diagnostics.getState() != null) {
			FileCompareWindow.setStartupPath("");
		}

	}

	void loadSource(String sp) {

		sp = sp.endsWith("") ? sp : sp.concat("");

		// A path that does not exist is ignored silently: neither field changes and Run stays as
		// it was.
		if ((new File(sp)).exists()) {
			sourceField.setText(sp);
			Log.logger.info(strings[18].concat(sourceField.getText()));
			// Passes override false, so a target chosen explicitly earlier survives a new source.
			loadTarget(sourceField.getText(), false);
			runButton.setEnabled(true);
		}

	}

	void loadTarget(String tp, boolean override) {

		// Without override, a target is written only while none has been set explicitly. With
		// override, it is always written.
		if (!targetLoaded || override) {
			// Add file name if not specified
			tp = tp.endsWith(strings[29]) ? tp
					: tp.endsWith("")
					? tp.concat(strings[40])
					: tp.concat(strings[50]);

			targetField.setText(tp);
			Log.logger.info(strings[56].concat(targetField.getText()));
			// Leaves targetLoaded unchanged when override is false, so a derived target never
			// locks the field.
			targetLoaded = override ? override : targetLoaded;
		}
	}

	private static void configureLookAndFeel() {

		Properties props = new Properties();
		props.put(strings[20], "");
		props.put(strings[43], strings[30]);
		props.put(strings[21], strings[22]);
		props.put(strings[46], strings[22]);
		props.put(strings[8], strings[15]);
		props.put(strings[58], strings[23]);
		props.put(strings[3], strings[49]);

		try {
			// A failure here is only logged at debug level, so the window still opens with the
			// default look.
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[55]);

		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
		}
	}

	/**
	 * Create the frame.
	 */
	public FileCompareWindow(String sourceFile, String targetFile) {

		String state = FileCompareWindow.getStartupPath();

		setTitle(strings[17]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 724, 184);
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		sourceField = new JTextField();
		sourceField.setColumns(10);
		JButton btnSourceBrowse = new JButton(strings[13]);
		JLabel lblSource = new JLabel(strings[45]);
		JLabel lblTarget = new JLabel(strings[26]);

		targetField = new JTextField();
		targetField.setColumns(10);
		JButton btnTargetBrowse = new JButton(strings[14]);

		runButton = new JButton(strings[2]);
		// Run stays disabled until a source path that exists has been loaded.
		runButton.setEnabled(false);
		JButton btnExit = new JButton(strings[28]);

		sourceChooser = new FileChooserDialog();
		sourceChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		sourceChooser.setDialogTitle(strings[36]);

		targetChooser = new FileChooserDialog();
		targetChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		targetChooser.setDialogTitle(strings[4]);
		targetChooser.setFileFilter(new FileNameExtensionFilter(
				strings[44], strings[57]));
		targetChooser.setSelectedFile(new File(strings[54]));

		// Place child components
		contentPane.setLayout(new MigLayout(
				"", strings[5], strings[59]));
		contentPane.add(lblSource, strings[35]);
		contentPane.add(lblTarget, strings[41]);
		contentPane.add(sourceField, strings[0]);
		contentPane.add(targetField, strings[32]);
		contentPane.add(btnSourceBrowse, strings[31]);
		contentPane.add(btnTargetBrowse, strings[1]);
		contentPane.add(runButton, strings[39]);
		contentPane.add(btnExit, strings[12]);

		// Set button actions
		btnSourceBrowse.addActionListener(e -> browseSource());
		btnTargetBrowse.addActionListener(e -> browseTarget());
		// Scanning, validating and writing run synchronously in this handler, so the finished
		// dialog appears only after the report is written. It is shown even when the source no
		// longer exists.
		runButton.addActionListener(e -> {
			Log.logger.info(strings[19]);
			if((new File(sourceField.getText())).exists()) {
				buildReport(
					new File(sourceField.getText()), 
					new File(targetField.getText()));
			}
			Log.logger.info(strings[33]);
			OpenFileDialog finishedDialog = new 
				OpenFileDialog(new File(targetField.getText()), this);
			finishedDialog.setLocationRelativeTo(this);
			finishedDialog.setVisible(true);
		});
		btnExit.addActionListener(e -> {
			Log.logger.info(strings[34]);
			setVisible(false);
			// Exits the whole JVM with status 2.
			System.exit(2);
		});

		// Load initial file paths
		if (!sourceFile.equals("")) {
			loadSource(sourceFile);
		}
		if (!targetFile.equals("")) {
			// loadSource may already have set a target, so an explicitly
			// specified target file overrides it
			loadTarget(targetFile, true);
		}

		// Setup drag and drop
		sourceField.setDropTarget(new SourceDropHandler(this));
		targetField.setDragEnabled(true);
		targetField.setDropTarget(new TargetDropHandler(this));
		targetField.setDragEnabled(true);

		if (state != null) {
			Diagnostics.setState("");
		}
	}
	
	private void buildReport(File sourceFile, File targetFile) {

		HashMap files = new HashMap();
		
		// Three timestamps split the total time into scan (t1-t0), validation (t2-t1) and writing
		// (t3-t2).
		long t0 = System.currentTimeMillis();
		ArrayList<File> targetFiles = 
				ImageFileScanner.collectImageFiles(sourceFile);
		Log.logger.info(strings[48] + targetFiles.size() + strings[7]);
		long t1 = System.currentTimeMillis();
		// Each image file gets its own validator, and its result is stored in the map keyed by
		// that file before the whole map is written.
		for (File f : targetFiles) {
			ImageSetValidator sv = new ImageSetValidator(f);
			files.put(f, sv.validate());
		}
		long t2 = System.currentTimeMillis();
		ReportWriter rw = new ReportWriter(targetFile);
		rw.writeReport(files);
		long t3 = System.currentTimeMillis();
		Log.logger.info(strings[47] + (t3 - t0)
				+ strings[51] + (t1 - t0) + strings[42]
				+ (t2 - t1) + strings[10] + (t3 - t2)
				+ strings[16] + targetFiles.size() + strings[11]
				+ (targetFiles.isEmpty() || ((t3 - t0) / targetFiles.size()) == 0 ? 
						strings[27]
						: (t3 - t0) / targetFiles.size())
				+ strings[37]);
	}

	private void browseSource() {
		
		String state = FileCompareWindow.getStartupPath();
		int fileChooserState = sourceChooser.showOpenDialog(this);
		// Returns focus to the frame after the modal chooser closes.
		requestFocus();
		switch (fileChooserState) {

		case JFileChooser.APPROVE_OPTION:
			if (sourceChooser.getSelectedFile() != null) {
				loadSource(sourceChooser.getSelectedFile().getAbsolutePath());
				// Run is enabled again only when both fields hold text.
				if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
					runButton.setEnabled(true);
					if (state != null) {
						Log.logger.info(strings[24]);
						Log.logger.error(strings[38]);
					}
				}
			}
			break;

		case JFileChooser.CANCEL_OPTION:
			// A cancel logs at info and then falls through to the error log as well, so both
			// messages are written.
			Log.logger.info(strings[24]);
			// falls through
		case JFileChooser.ERROR_OPTION:
			Log.logger.error(strings[38]);
			break;
		}
	}

	private void browseTarget() {

		String state = FileCompareWindow.getStartupPath();
		Log.logger.info(strings[25]);
		int fileChooserState = targetChooser.showOpenDialog(this);
		requestFocus();
		switch (fileChooserState) {

		case JFileChooser.APPROVE_OPTION:
			if (targetChooser.getSelectedFile() != null) {
				// Override true marks this target as explicit, so later source loads keep it.
				loadTarget(targetChooser.getSelectedFile().getAbsolutePath(), true);
				if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
					runButton.setEnabled(true);
					Log.logger.info(strings[6]);
					if (state != null) {
						Log.logger.info(strings[9]);
						Log.logger.error(strings[53]);
					}
				}
			}
			break;

		case JFileChooser.CANCEL_OPTION:
			Log.logger.info(strings[9]);
			// falls through
		case JFileChooser.ERROR_OPTION:
			Log.logger.error(strings[53]);
			break;
		}
	}

	/**
	 * Static and shared by all windows; it is null after class load until setStartupPath changes
	 * it.
	 */
	public static String getStartupPath() {
		return FileCompareWindow.startupPath;
	}

	public static void setStartupPath(String path) {
		FileCompareWindow.startupPath = path;
	}
}
