/*
 * Builds a Swing window that collects scan files into a table, gives each scan an output name and
 * number, flags duplicate names and positions, and converts the rows one after another into an
 * output folder. Files arrive through the folder button, drops or addFiles; addFile reads each
 * RequirementKind.E57RGBBW file's index and adds one row per frame, then startProcessing runs a
 * ProcessWorker over the table and finishProcessing checks it again. The naming checkboxes,
 * spinner and name field all lead to applyNameOptions, which renames every row and reruns the
 * duplicate checks. The run toggle starts a chain of ExportWorkers: startConversion launches the
 * first row, and each worker's done callback calls onNextFile to launch the next one. All UI text
 * comes from the static strings array, which is filled when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ScanImportFrame
{
	/**
	 * When false, the constructor skips building the debug button.
	 */
	private boolean DEBUGMODE = false;
	JFrame frame;
	private SettingsDialog settingsDialog = null;
	/**
	 * Table model shared with the workers; its row order sets the default numbering and the
	 * conversion order.
	 */
	FileTableModel3 scanModel;
	private ProgressPanel progressBar;
	private JTextField outputPathField;
	private JLabel statusLabel;
	private IconToggleButton runButton;
	/**
	 * Start folder for openFileChooser; while null, openFileChooser uses the first child of the
	 * first file-system root.
	 */
	private File lastDirectory = null;
	/**
	 * Output folder for conversions. The clear button resets it to null, and so does removing the
	 * last row, so the next accepted file derives it again from its own folder.
	 */
	private Path outputPath = null;
	private JButton browseButton;
	/**
	 * Worker for the row being converted; it is replaced for each row and is what cancelConversion
	 * cancels.
	 */
	private ExportWorker convertWorker;
	/**
	 * Index of the row being converted; currentRow holds the row at this index, or null once the
	 * chain stops.
	 */
	private int currentIndex = 0;
	private FileEntry4 currentRow;
	private IconButton removeSelectedButton;
	private JCheckBox keepOriginalBox;
	private JCheckBox prefixBox;
	private JCheckBox suffixBox;
	private JCheckBox ordinalBox;
	private JSpinner startSpinner;
	private JLabel doneLabel;
	private IconButton clearButton;
	private JButton validateButton;
	static Border emptyBorder = BorderFactory.createEmptyBorder(7, 7, 7, 7);
	private JCheckBox reverseBox;
	private JTextField nameTextField;
	private JRadioButton descendingRadio;
	private JRadioButton ascendingRadio;

	public static void main(String[] args)
	{
		// Builds the window on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new AppLauncher2());
	}

	/**
	 * Create the application.
	 */
	public ScanImportFrame()
	{
		try
		{
			// A failure to set the look and feel is only logged, and the default look stays.
			UIManager.setLookAndFeel(strings[28]);
		}
		catch (Exception e)
		{
			Log.logger.debug(Log.stackTrace(e));
		}
		frame = new JFrame();
		frame.setTitle(strings[113]);
		frame.setBounds(100, 100, 874, 607);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new MigLayout("", strings[105], strings[110]));


		JPanel opsPanel1 = new JPanel();
		frame.getContentPane().add(opsPanel1, strings[91]);
		opsPanel1.setLayout(new MigLayout(strings[24], strings[69], strings[74]));

		JPanel panel_2 = new JPanel();
		frame.getContentPane().add(panel_2, strings[60]);
		panel_2.setLayout(new MigLayout(strings[88], strings[44], strings[7]));

		// Folder-scan button. It is created disabled, so its listener runs only after other code
		// enables it; on approval it walks the chosen folder with pattern strings[73].
		IconButton button = new IconButton("", strings[12], 32, strings[30]);
		button.setEnabled(false);
		button.addActionListener((ActionEvent event) -> 
		{
			final Path selectedDir = chooseFolder(Paths.get(System.getProperty(strings[64])));
			if (selectedDir != null)
			{
				scanDirectory(selectedDir, strings[73]);
			}
		});
		panel_2.add(button, strings[89]);

		IconButton button2 = new IconButton("", strings[62], 32, strings[46]);
		button2.setEnabled(false);
		panel_2.add(button2, strings[106]);

		removeSelectedButton = new IconButton("", strings[70], 32, strings[29]);
		// This button is enabled only through updateRemoveTooltip, when the table selection is not
		// empty.
		removeSelectedButton.addActionListener((ActionEvent event) -> removeSelectedRows());
		removeSelectedButton.setEnabled(false);
		panel_2.add(removeSelectedButton, strings[115]);

		IconButton pl2 = new IconButton("", strings[5], 32, strings[55]);
		pl2.addActionListener((ActionEvent event) -> 
		{
			// settingsDialog is assigned at the end of this constructor, and clicks can only
			// arrive after it returns.
			settingsDialog.setVisible(true);
		});
		panel_2.add(pl2, strings[45]);

		clearButton = new IconButton("", strings[2], 32, strings[21]);
		clearButton.addActionListener((ActionEvent event) -> 
		{
			// Clearing outputPath lets the next accepted file set the output folder from its own
			// directory.
			scanModel.clear();
			outputPath = null;
		});

		validateButton = new IconButton("", strings[66], 32, strings[40]);
		validateButton.addActionListener((ActionEvent event) -> 
		{
			refreshDuplicates();
		});
		panel_2.add(validateButton, strings[10]);
		panel_2.add(clearButton, strings[47]);

		JPanel opsPanel3 = new JPanel();
		opsPanel3.setLayout(new MigLayout(strings[88], strings[95], strings[22]));

		JPanel panel_1 = new JPanel();
		frame.getContentPane().add(panel_1, strings[100]);
		panel_1.setLayout(new MigLayout(strings[88], strings[102], strings[99]));

		scanModel = new FileTableModel3();
		scanModel.getTable().getSelectionModel().addListSelectionListener(new SelectionHandler(this));

		JScrollPane scrollPane = new JScrollPane(scanModel.getTable());
		scrollPane.setViewportView(scanModel.getTable());

		// Path, extension, id and state stay in the model but are hidden from view.
		scanModel.hideColumn(Column.FILEPATH.index());
		scanModel.hideColumn(Column.FILEEXT.index());
		scanModel.hideColumn(Column.ID.index());
		scanModel.hideColumn(Column.STATE.index());

		scanModel.getTable().getColumnModel().getColumn(Column.FILETYPE.index()).setPreferredWidth(40);
		scanModel.getTable().getColumnModel().getColumn(Column.FILETYPE.index()).setMaxWidth(40);
		scanModel.getTable().getColumnModel().getColumn(Column.FILENAME.index()).setPreferredWidth(100);
		scanModel.getTable().getColumnModel().getColumn(Column.FILENAME.index()).setMaxWidth(400);
		scanModel.getTable().getColumnModel().getColumn(Column.STATUS.index()).setPreferredWidth(150);
		scanModel.getTable().getColumnModel().getColumn(Column.STATUS.index()).setMaxWidth(400);
		scanModel.getTable().getColumnModel().getColumn(Column.COMMENT.index()).setPreferredWidth(150);

		panel_1.add(scrollPane, strings[117]);

		if (DEBUGMODE)
		{
			JButton debugBtn = new JButton(strings[36]);
			debugBtn.setEnabled(false);
			debugBtn.addActionListener((ActionEvent event) -> { });
			frame.getContentPane().add(debugBtn, strings[11]);
		}
		JPanel opsPanel2 = new JPanel();
		opsPanel2.setBorder(new TitledBorder(UIManager.getBorder(strings[37]), strings[0], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		opsPanel3.add(opsPanel2, strings[83]);

		opsPanel2.setLayout(new MigLayout(strings[88], strings[20], strings[76]));

		keepOriginalBox = new JCheckBox(strings[17]);
		keepOriginalBox.addActionListener((ActionEvent e) -> updateOptions());
		opsPanel2.add(keepOriginalBox, strings[8]);
		prefixBox = new JCheckBox(strings[108]);
		prefixBox.addActionListener((ActionEvent e) -> updateOptions());
		prefixBox.setSelected(true);
		opsPanel2.add(prefixBox, strings[92]);
		suffixBox = new JCheckBox(strings[81]);
		suffixBox.addActionListener((ActionEvent e) -> updateOptions());
		opsPanel2.add(suffixBox, strings[57]);

		ordinalBox = new JCheckBox(strings[87]);
		ordinalBox.addActionListener((ActionEvent e) -> updateOptions());
		opsPanel2.add(ordinalBox, strings[26]);

		startSpinner = new JSpinner();
		opsPanel2.add(startSpinner, strings[53]);
		// Start number for numbering, from 1 to 1000 in steps of 1 and initially 1; changes go to
		// SpinnerChangeHandler.
		startSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
		startSpinner.addChangeListener(new SpinnerChangeHandler(this));

		reverseBox = new JCheckBox(strings[58]);
		reverseBox.addActionListener((ActionEvent e) -> updateOptions());
		opsPanel2.add(reverseBox, strings[9]);

		descendingRadio = new JRadioButton(strings[27]);
		descendingRadio.addActionListener((ActionEvent e) -> updateOptions());
		// The direction radios matter only while reverseBox is checked.
		descendingRadio.setSelected(true);
		opsPanel2.add(descendingRadio, strings[85]);

		ascendingRadio = new JRadioButton(strings[42]);
		ascendingRadio.addActionListener((ActionEvent e) -> updateOptions());
		opsPanel2.add(ascendingRadio, strings[86]);
		nameTextField = new JTextField();
		nameTextField.addKeyListener(new NameKeyHandler(this));
		nameTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		nameTextField.setText(strings[63]);
		opsPanel2.add(nameTextField, strings[38]);
		nameTextField.setColumns(10);
		opsPanel3.add(new JLabel(strings[41]), strings[16]);
		frame.getContentPane().add(opsPanel3, strings[68]);

		outputPathField = new JTextField();
		opsPanel3.add(outputPathField, strings[39]);
		outputPathField.setColumns(10);

		browseButton = new JButton(strings[19]);
		browseButton.addActionListener(event ->
		{
			Path dir = chooseOutputPath();
			// When the dialog is cancelled, chooseOutputPath returns the field's current path, and
			// strings[75] is then resolved onto that path.
			outputPathField.setText(dir == null ? "" : dir.resolve(strings[75]).toString());
		});
		opsPanel3.add(browseButton, strings[32]);
		final JPanel progressPanel = new JPanel();
		frame.getContentPane().add(progressPanel, strings[14]);
		progressPanel.setLayout(new MigLayout(strings[88], strings[93], strings[34]));
		statusLabel = new JLabel(strings[98]);

		progressPanel.add(statusLabel, strings[33]);

		runButton = new IconToggleButton(strings[77], strings[6], 32, strings[1]);
		runButton.setText(strings[13]);

		progressPanel.add(runButton, strings[112]);
		runButton.setFont(new Font(strings[52], Font.BOLD, 11));
		
		runButton.addActionListener((ActionEvent e) -> 
		{
			// The toggle's state after the click picks the action: selected starts a run,
			// deselected cancels the running worker.
			if (!runButton.isSelected())
			{
				cancelConversion();
			}
			else
			{
				startConversion();
			}
		});
		// Files dropped on the content pane are handed to DropListener2 together with this frame.
		new DropHandler(frame.getContentPane(), new DropListener2(this));

		progressBar = new ProgressPanel(false);
		progressBar.update(true, false, false, "", 0);
		progressPanel.add(progressBar, strings[104]);
		doneLabel = new JLabel(strings[23]);
		doneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		doneLabel.setVisible(false);
		progressPanel.add(doneLabel, strings[59]);
		// Created last; the settings button, addFile and startProcessing all read from it.
		settingsDialog = new SettingsDialog(frame);
	}

	/** Enables the remove button and sets its tooltip from the table's selection. */
	public void updateRemoveTooltip(JTable table)
	{
		// With three rows selected, the button is enabled and shows strings[31], then 3, then
		// strings[90]; with one row it shows strings[49]; with none it stays disabled and shows
		// strings[56].
		final int selectedCount = table.getSelectedRows().length;
		removeSelectedButton.setEnabled(false);
		if (selectedCount > 0)
		{
			removeSelectedButton.setEnabled(true);
			if (selectedCount > 1)
			{
				removeSelectedButton.setToolTipText(strings[31] + selectedCount + strings[90]);
				return;
			}
			removeSelectedButton.setToolTipText(strings[49]);
		}
		else
		{
			removeSelectedButton.setToolTipText(strings[56]);
		}
	}

	public void removeSelectedRows()
	{
		removeSelectedButton.setEnabled(false);
		int[] rows = scanModel.getTable().getSelectedRows();
		// getSelectedRows returns indices in ascending order, and each removal shifts the later
		// rows up by one, which offset corrects. A selection of 2, 5 and 7 removes model rows 2, 4
		// and then 5.
		if (scanModel.getTable().getSelectedRows().length > 0)
		{
			int offset = 0;
			for (int row : rows)
			{
				int dst = row - offset;
				scanModel.removeRow(dst);
				offset += 1;
			}
		}
		// Reset output path if scan table is empty.
		if (scanModel.getTable().getRowCount() == 0)
		{
			outputPath = null;
			return;
		}
	}

	public void updateOptions()
	{
		// With no prefix, suffix or ordinal, keep-original is forced on and locked so that at
		// least one naming option stays on; it unlocks as soon as any of the three is selected.
		if (!prefixBox.isSelected() && !suffixBox.isSelected() && !ordinalBox.isSelected())
		{
			keepOriginalBox.setSelected(true);
			keepOriginalBox.setEnabled(false);
		}
		else
		{
			keepOriginalBox.setEnabled(true);
		}
		// Every option change renames all rows at once.
		applyNameOptions();
	}

	public void applyNameOptions()
	{
		// Rows are numbered from the spinner value by table index: a start of 5 gives rows 0, 1
		// and 2 the numbers 5, 6 and 7.
		int startIndex = (int) startSpinner.getValue();

		// Apply the new custom names to the data.
		for (int i = 0; i < scanModel.size(); i++)
		{
			ScanRowItem row = (ScanRowItem) scanModel.getRow(i);
			int number = startIndex + i;
			int order = 0;
			// An order of 0 means no reversal; otherwise it is -1 for descending and 1 for
			// ascending, and it goes to buildName with the other flags and the name text.
			if (reverseBox.isSelected())
			{
				order = descendingRadio.isSelected() ? -1 : 1;
			}
			String newName = row.buildName(number, keepOriginalBox.isSelected(), prefixBox.isSelected(), suffixBox.isSelected(), ordinalBox.isSelected(), order, nameTextField.getText());

			row.setNumber(number);
			row.setOutputName(newName);
		}
		// Names have changed, so duplicate marks are recomputed before the table repaints.
		refreshDuplicates();
		scanModel.refresh();
	}

	/**
	 * Names are checked before positions. Each row holds a single status code, so a row marked
	 * DUPLICATENAME can have that code replaced by DUPLICATEPOSITION in the second pass.
	 */
	private void refreshDuplicates()
	{
		markDuplicateNames();
		markDuplicatePositions();
	}

	public void setInputsEnabled(boolean enabled)
	{
		// Passing true locks the output path, browse, clear and validate controls for a run, as
		// startConversion does; passing false unlocks them when the run ends.
		outputPathField.setEnabled(!enabled);
		outputPathField.setEditable(!enabled);
		browseButton.setEnabled(!enabled);
		clearButton.setEnabled(!enabled);
		validateButton.setEnabled(!enabled);
	}

	/** Walks the directory for files matching the pattern and adds them to the table. */
	private void scanDirectory(Path path, String pattern)
	{
		try
		{
			path = path.toAbsolutePath();
			// A pattern that does not begin with strings[97] gets strings[78] put in front of it
			// before it reaches DirectoryScanner.
			if (!pattern.startsWith(strings[97]))
			{
				pattern = strings[78] + pattern;
			}
			DirectoryScanner scanner = new DirectoryScanner(pattern);
			Files.walkFileTree(path, scanner);
			// finish runs after the walk and before filePaths is read.
			scanner.finish();
			// outputPath is taken from the field here, so addFile keeps it instead of deriving one
			// from the first file's folder.
			outputPath = Paths.get(outputPathField.getText());
			// New rows continue after the existing ones: a spinner value of 1 with 4 rows gives 5,
			// and each file advances the number by the rows it added.
			int startIndex = (int) startSpinner.getValue() + scanModel.size();
			int count = 0;
			for (String filePath : scanner.filePaths)
			{
				File nextFile = new File(filePath);
				count += addFile(nextFile, startIndex + count);
			}
			// Processing starts even when no file was added.
			startProcessing();
		}
		catch (IOException e)
		{
			// An IO error ends the scan with only a log entry, and no rows are added or processed.
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	public void addFiles(File[] files)
	{
		// Numbered the same way as in scanDirectory, but the output folder is not read from the
		// field.
		int startIndex = (int) startSpinner.getValue() + scanModel.size();
		int count = 0;
		for (File nextFile : files)
		{
			count += addFile(nextFile, startIndex + count);
		}
		startProcessing();
	}

	/** Adds the scans of a supported file to the table and returns the number of rows added. */
	private int addFile(File file, int ord)
	{
		// A missing file or an unrecognized extension adds no rows and returns 0.
		int count = 0;
		if (file.exists())
		{
			RequirementKind fmt = RequirementKind.UNDEFINED;
			
			String name = FilenameUtils.getBaseName(file.getName());
			
			String ext = FilenameUtils.getExtension(file.getName());
			
			// Extensions are compared ignoring case; only these three strings map to a kind.
			if (ext.equalsIgnoreCase(strings[25])) { fmt = RequirementKind.PTX; }
			if (ext.equalsIgnoreCase(strings[101])) { fmt = RequirementKind.PANO; }
			if (ext.equalsIgnoreCase(strings[116])) { fmt = RequirementKind.E57RGBBW; }
			if (fmt != RequirementKind.UNDEFINED)
			{
				// Path to containing directory.
				Path basePath = file.toPath().getParent().toAbsolutePath();
				// The first accepted file with no output folder sets it to strings[82] under that
				// file's folder; later files only copy the stored path back into the field if the
				// field differs.
				if (outputPath == null)
				{
					outputPath = basePath.resolve(strings[82]);
					outputPathField.setText(outputPath.toString());
				}
				else
				{
					if (!outputPathField.getText().equalsIgnoreCase(outputPath.toString()))
					{
						outputPathField.setText(outputPath.toString());
					}
				}
				// Only E57RGBBW files add rows; PTX and PANO files set the output folder but
				// return 0.
				if (fmt == RequirementKind.E57RGBBW)
				{
					boolean mergeFaces = settingsDialog.getSettings().mergeFaces;
					
					// One row per frame of the file's index; the mergeFaces setting goes both to
					// readIndex and to each row.
					for (FrameDef nextFace : FileUtil.readIndex(file, mergeFaces).getFrames())
					{
						final ScanRowItem row = new ScanRowItem(scanModel, file, nextFace.getCaption(), name, ord, mergeFaces);
						// Frame k of a file gets ord plus k. With ord 5 and three frames the rows
						// get 5, 6 and 7, and the method returns 3, so the caller's next file
						// starts at 8.
						int number = ord + count;
						int order = 0;
						if (reverseBox.isSelected())
						{
							order = descendingRadio.isSelected() ? -1 : 1;
						}
						String outputName = row.buildName(number, keepOriginalBox.isSelected(), prefixBox.isSelected(), suffixBox.isSelected(), ordinalBox.isSelected(), order, nameTextField.getText());
						row.setNumber(number);
						row.setOutputName(outputName);
						scanModel.addRow(row);
						count += 1;
					}
				}
			}
		}
		return count;
	}

	private void markDuplicateNames()
	{
		// Validate names for duplicates.
		int duplicates = 0;
		for (int i = 0; i < scanModel.size(); i++)
		{
			FileEntry4 row = scanModel.getRow(i);
			// Each row that shares its output name with another row counts once, so a clashing
			// pair adds 2. Only whether the total is above zero is used.
			FileEntry4 matchFound = scanModel.findMatch(row.getOutputName(), Column.OUTPUTNAME.index(), row);
			if (matchFound != null)
			{
				++duplicates;
				if (row.getStatusCode() != RowStatus.DUPLICATENAME.value())
				{
					row.setStatus(RowStatus.DUPLICATENAME.value());
				}
				if (matchFound.getStatusCode() != RowStatus.DUPLICATENAME.value())
				{
					matchFound.setStatus(RowStatus.DUPLICATENAME.value());
				}
			}
			else if (row.getStatusCode() == RowStatus.DUPLICATENAME.value())
			{
				row.setStatus(RowStatus.READY.value());
			}
		}
		// The run button is enabled only when no output names clash.
		if (duplicates > 0)
		{
			runButton.setEnabled(false);
		}
		else
		{
			runButton.setEnabled(true);
		}
	}

	private void markDuplicatePositions()
	{
		// Validate position field for duplicates.
		int duplicates = 0;
		// Clear the validation status.
		for (int i = 0; i < scanModel.size(); i++)
		{
			FileEntry4 row = scanModel.getRow(i);
			// Position marks from earlier checks are reset first, so clashes that have been
			// resolved do not stay marked.
			if (row.getStatusCode() == RowStatus.DUPLICATEPOSITION.value())
			{
				row.setStatus(RowStatus.READY.value());
			}
		}
		for (int i = 0; i < scanModel.size(); i++)
		{
			FileEntry4 row = scanModel.getRow(i);
			String position = Integer.toString(row.getPosition());
			// Rows already marked in this pass are not used as a lookup source; only the row that
			// findMatch returns gets marked.
			if (!position.equals(strings[4]) && row.getStatusCode() != RowStatus.DUPLICATEPOSITION.value())
			{
				FileEntry4 matchFound = scanModel.findMatch(position, Column.POSITION.index(), row);
				if (matchFound != null)
				{
					duplicates += 1;
					if (matchFound.getStatusCode() != RowStatus.DUPLICATEPOSITION.value())
					{
						matchFound.setStatus(RowStatus.DUPLICATEPOSITION.value());
					}
				}
			}
		}
		if (duplicates > 0)
		{
			// The marked rows replace the user's selection, so every position clash is
			// highlighted.
			scanModel.getTable().clearSelection();
			for (int i = 0; i < scanModel.size(); i++)
			{
				if (scanModel.getRow(i).getStatusCode() == RowStatus.DUPLICATEPOSITION.value())
				{
					scanModel.getTable().addRowSelectionInterval(i, i);
				}
			}
		}
	}

	/**
	 * Returns a {@code Path} to a chosen folder, or {@code null} if cancelled.
	 * 
	 */
	private Path chooseFolder(Path initialPath)
	{
		// Constructs dialog with start path.
		File currentDir = initialPath.toFile();
		File chosenDir = null;
		ThemedFileChooser chooser = new ThemedFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setCurrentDirectory(currentDir);
		chooser.setDialogTitle(Localizer.translate(strings[48]));
		chooser.setApproveButtonText(strings[35]);
		switch (chooser.showOpenDialog(frame))
		{
			case JFileChooser.APPROVE_OPTION:
				if (null != chooser.getSelectedFile())
				{
					if (chooser.getSelectedFile().exists())
					{
						chosenDir = chooser.getSelectedFile();
					}
					else
					{
						// When the chosen entry does not exist, for example a typed name, its
						// parent folder is returned instead.
						chosenDir = new File(chooser.getSelectedFile().getParent());
					}
				}
				break;
			case JFileChooser.CANCEL_OPTION:
			default:
				break;
		}
		// The dialog is emptied and hidden once the choice has been read.
		chooser.removeAll();
		chooser.setVisible(false);
		return chosenDir == null ? null : chosenDir.toPath();
	}

	private static File[] chooseFiles(File startingDirectory, String extensionDescription, String extension)
	{
		JFileChooser fc = new JFileChooser(startingDirectory);
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		Action chooserAction = fc.getActionMap().get(strings[109]);
		// Runs the chooser action named strings[109] with a null event before the dialog opens.
		chooserAction.actionPerformed(null); // Trigger action. Null event.
		fc.setMultiSelectionEnabled(true);
		fc.setFileFilter(new ExtensionFilter2(extensionDescription, extension));
		// The chooser is its own dialog parent. The result is null unless the user approves a
		// selection.
		int result = fc.showOpenDialog(fc);
		File[] chosenFiles = null;
		if (result == JFileChooser.APPROVE_OPTION)
		{
			chosenFiles = fc.getSelectedFiles();
		}
		return chosenFiles;
	}

	private File[] openFileChooser()
	{
		if (lastDirectory == null)
		{
			// The default start folder takes index 0 of the roots array and of that root's
			// listing.
			File[] roots = FileSystemView.getFileSystemView().getRoots();
			File myComputer = roots[0];
			File[] fileSystemRoots = myComputer.listFiles();
			lastDirectory = fileSystemRoots[0];
		}
		File[] chosenFiles = chooseFiles(lastDirectory, strings[103], strings[3]);
		return chosenFiles;
	}

	private Path chooseOutputPath()
	{
		Path chosenFolder;
		// As a side effect, outputPath is reset from the field before the dialog opens, and a
		// cancelled dialog returns that path.
		outputPath = Paths.get(outputPathField.getText());
		Path initPath = outputPath;
		chosenFolder = chooseFolder(initPath);
		if (chosenFolder == null)
		{
			return initPath;
		}
		else
		{
			return chosenFolder.toAbsolutePath();
		}
	}

	private void startProcessing()
	{
		// The wait cursor and the disabled run button stay until finishProcessing, so no
		// conversion can start while the table is being processed.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		runButton.setEnabled(false);
		runButton.setText(strings[80]);
		final ProcessWorker worker = new ProcessWorker(settingsDialog.getSettings(), this.scanModel, this.progressBar);
		worker.addPropertyChangeListener(this.progressBar);
		PropertyMap properties = new PropertyMap();
		// The done callback receives an empty property map.
		worker.setOnDone(() -> finishProcessing(properties));
		worker.execute();
	}

	private void finishProcessing(PropertyMap properties)
	{
		System.out.println(strings[51]);
		scanModel.refresh();
		// Processing can change rows, so duplicates are checked again before the row count is
		// shown.
		refreshDuplicates();
		int rowCount = scanModel.size();
		final String message = strings[84] + rowCount;
		statusLabel.setText(message);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		runButton.setEnabled(true);
		runButton.setText(strings[65]);
	}

	private void startConversion()
	{
		setInputsEnabled(true);
		doneLabel.setVisible(true);
		outputPath = Paths.get(outputPathField.getText());
		
		// The log goes to strings[111] in the folder that holds the code source location, with
		// strings[67] replaced by a space in the path.
		File appDir = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
		String appPath = appDir.getAbsolutePath().replace(strings[67], " ");
		Path logPath = Paths.get(appPath.substring(0, appPath.lastIndexOf(File.separator))).resolve(strings[111]);
		Log.init(logPath);
		runButton.setEnabled(false);
		runButton.setText(strings[61]);
		URL url = this.getClass().getClassLoader().getResource(strings[94]);
		runButton.setIcon(IconLoader2.load(url, 32)); 
		runButton.setRolloverIcon(IconLoader2.load(url, 38));
		// A run always starts at row 0.
		currentIndex = 0;
		progressBar.setProgressPercent(0);
		currentRow = scanModel.getRow(currentIndex);
		int max = scanModel.size();
		// The status shows the 1-based row number and the row count; for the first of 12 rows
		// these are 1 and 12.
		final String message = strings[79] + (currentIndex + 1) + strings[50] + max;
		statusLabel.setText(message);
		
		boolean pathOK = true;
		// mkdirs also creates missing parent folders. If it fails, the status shows a warning with
		// the path and no worker starts.
		if (!outputPath.toFile().exists())
		{
			pathOK = outputPath.toFile().mkdirs();
		}
		if (!pathOK)
		{
			final String destString = outputPath.toString();
			String warningMsg = strings[15] + destString;
			statusLabel.setText(warningMsg);
			return;
		}
		convertWorker = new ExportWorker(currentRow, progressBar, outputPath);
		convertWorker.addPropertyChangeListener(currentRow.getProgressListener());
		// The source and destination are recorded before the worker executes.
		convertWorker.appendLine(strings[18] + currentRow.getSourceFile().toString() + strings[72] + outputPath, outputPath);
		PropertyMap properties = new PropertyMap();
		// Each worker's done callback calls onNextFile, so rows convert one at a time in table
		// order.
		convertWorker.setOnDone(() -> onNextFile(properties));
		convertWorker.execute();
	}

	public void onNextFile(PropertyMap properties)
	{
		// A row that finishes with a positive status code is set to 100; zero and negative codes
		// are kept.
		if (currentRow != null && currentRow.getStatusCode() > 0)
		{
			currentRow.setStatus(100);
		}
		scanModel.refresh();
		// A deselected toggle stops the chain after the current row.
		if (runButton.isSelected())
		{
			++currentIndex;
			// Progress counts finished rows: 3 done out of 10 gives 30.
			int progressPercent = (int) (100f * (currentIndex) / (scanModel.size()));
			progressBar.setProgressPercent(progressPercent);
			currentRow = scanModel.getRow(currentIndex);
		}
		else
		{
			currentRow = null;
		}
		if (currentRow != null)
		{
			int max = scanModel.size();
			final String message = strings[54] + (currentIndex + 1) + strings[71] + max;
			statusLabel.setText(message);
			if (convertWorker != null)
			{
				convertWorker = null;
			}
			Path dest = null;
			// The destination is null when the output field is hidden.
			if (outputPathField.isVisible())
			{
				dest = outputPath;
			}
			convertWorker = new ExportWorker(currentRow, progressBar, dest);
			convertWorker.addPropertyChangeListener(currentRow.getProgressListener());
			PropertyMap nextProperties = new PropertyMap();
			convertWorker.setOnDone(() -> onNextFile(nextProperties));
			convertWorker.execute();
			scanModel.refresh();
			// Returning here keeps the completion steps from running while rows remain.
			return;
		}
		System.out.println(strings[96]);
		// Completion restores the inputs, the toggle, its icon, the cursor and the status text.
		setInputsEnabled(false);
		runButton.setEnabled(true);
		runButton.setSelected(false);
		runButton.setText(strings[107]);
		URL url = this.getClass().getClassLoader().getResource(strings[114]);
		runButton.setIcon(IconLoader2.load(url, 32)); 
		runButton.setRolloverIcon(IconLoader2.load(url, 38));
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		final String message = strings[43];
		statusLabel.setText(message);
		scanModel.refresh();
	}

	/** Stops the conversion process. */
	public void cancelConversion()
	{
		if (convertWorker != null)
		{
			// cancel(true) may interrupt the worker thread. If its done callback then runs,
			// onNextFile sees the deselected toggle and finishes the run.
			convertWorker.cancel(true);
		}
	}

	/**
	 * Kept apart from strings; the static block sets it to a new four-element array.
	 */
	private static String[] cachedStrings;

	public static void setStrings(String[] array)
	{
		cachedStrings = array;
	}

	public static String[] getStrings()
	{
		return cachedStrings;
	}

	private static final String[] strings;

	static
	{
		// Encoded string data is decoded into this array.
		String[] storage = new String[118];
		int strIndex = 0;
		setStrings(new String[4]);
		String encodedData = "";
		int dataLength = "".length();
		// Fragments in the first part start at a length of 24 and in the second at 3.
		int fragLength = 24;
		int segStart = -1;
		int seed = 18;
		boolean secondPart = false;
		// String decoding loop: two data parts, each a sequence of length-prefixed fragments.
		while (true)
		{
			// Steps past the length character; starting at -1 makes the first fragment begin at 0.
			++segStart;
			char[] encodedChars = encodedData.substring(segStart, segStart + fragLength).toCharArray();
			int i = 0;
			do
			{
				int xorByte;
				switch (i % 7)
				{
					case 0: xorByte = 35; break;
					case 1: xorByte = 66; break;
					case 2: xorByte = 101; break;
					case 3: xorByte = 68; break;
					case 4: xorByte = 104; break;
					case 5: xorByte = 17; break;
					default: xorByte = 87; break;
				}
				// Each character is XORed with the seed XOR one of seven values, picked by
				// position modulo 7.
				encodedChars[i] = (char) (encodedChars[i] ^ (seed ^ xorByte));
				++i;
			}
			while (i < encodedChars.length);
			storage[strIndex++] = new String(encodedChars).intern();
			segStart += fragLength;
			if (segStart < dataLength)
			{
				// The character right after a fragment gives the next fragment's length.
				fragLength = encodedData.charAt(segStart);
				continue;
			}
			// After the first part the loop moves to the second part with seed 30, and after the
			// second part it stops.
			if (secondPart)
			{
				break;
			}
			encodedData = "";
			dataLength = "".length();
			fragLength = 3;
			segStart = -1;
			seed = 30;
			secondPart = true;
		}
		strings = storage;
	}
}
