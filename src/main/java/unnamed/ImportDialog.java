/*
 * Lets the user pick one or more files, choose a length unit, a source format and a few options,
 * and then imports them through a background worker while a modal progress dialog is shown. show
 * or resetAndShow opens the file chooser in showAt. When files are chosen, buildUi and
 * refreshFromFiles fill the path field and set which options are enabled, based on the importer
 * found for each file. runImport turns each path into an ImportItem through createImportItem and
 * routeItem, disposes the dialog and starts the ImportWorker. The worker calls onWorkComplete,
 * which hides the progress dialog and summarises the items collected in importedItems.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.dialog.CoordinateDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.Logger;

public class ImportDialog extends BaseDialog implements KeyHandler {
	/**
	 * Preselects lockedCheckBox, which is then disabled so the user cannot change it.
	 */
	private static final boolean LOCK_METADATA = true;
	private static final boolean ENABLE_SUMMARY = false;
	/**
	 * Built once in the static initializer. It is offered in the format combo only when
	 * refreshFormatCombo receives Boolean.TRUE.
	 */
	public static final FormatSpec userDefinedFormat;
	private static final long serialVersionUID = 1L;
	/**
	 * Set to true in the static initializer; gates both the apply checkbox's enabled state and the
	 * apply override in routeItem.
	 */
	private static boolean allowsSelection;
	/**
	 * Replaced on every runImport call; the progress updater ignores updates while this is still
	 * null.
	 */
	public @Nullable ProgressDialog progressDialog = null;
	/**
	 * Stays null until runImport creates it, so getProgressModel returns null before the first
	 * import.
	 */
	@Nullable ImportWorker importWorker = null;
	private JButton importButton;
	private JButton cancelButton;
	private JTextField pathField;
	private JLabel countLabel;
	private JCheckBox optionBox;
	private JCheckBox applyCheckBox;
	private JCheckBox reverseCheckBox;
	/**
	 * runImport writes its state back to ImportSettings, and refreshFromFiles reloads it from
	 * there.
	 */
	private @Nullable JCheckBox skipCheckBox;
	private JComboBox<LengthUnit> unitCombo;
	private JComboBox<ImportFormat> formatCombo;
	private JCheckBox lockedCheckBox;
	private AppContext settings;
	private AppContext3 controller;
	/**
	 * Also serves as the built-once marker for the unit and format panel.
	 */
	private JPanel topPanel = null;
	private JPanel optionsPanel = null;
	private static DialogState lastState = null;
	/**
	 * Bound to Escape in the constructor; dispose also unregisters the dialog from the controller.
	 */
	ActionListener escapeListener = e -> dispose();
	/**
	 * Both vectors start at zero and are replaced only by editImportSettings.
	 */
	private Services.Vector3 offset;
	private Services.Vector3 scale;
	/**
	 * Static, so the chooser's start location and filter carry over from one dialog instance to
	 * the next.
	 */
	protected static @Nullable File lastFile = null;
	protected static @Nullable FileChooser.ExtensionFilter lastFilter = null;
	/**
	 * Recreated on each runImport call; only items routed as RVM are added, and showSummary reads
	 * this list.
	 */
	private List<ImportItem> importedItems;
	/**
	 * Filled once by the static initializer and indexed throughout for layout constraints,
	 * resource keys and message templates.
	 */
	private static final String[] strings;

	static {
		// Decode the packed string table
		String[] pool = new String[77];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk; each later chunk length is read from the character that
		// follows the previous chunk.
		int chunkLength = '\u001b';
		int position = -1;
		// Key for the current part. Each character is XORed with this key combined with one of
		// seven masks, chosen by the character's index modulo 7.
		int key = 116;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 49;
					break;
				case 4:
					mask = 61;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 41;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Strings are stored in decode order, so an index into strings is the chunk's position
			// across both parts.
			pool[count++] = new String(chars).intern();
			position += chunkLength;
			// When characters remain, the one at position holds the next chunk length; the
			// position++ at the top of the loop then steps past it.
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// There are exactly two parts; the first time the input runs out, the loop switches to
			// the second part with its own start length and key, and the second time it stops.
			if (lastPart) {
				break;
			}
			lastPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0015';
			position = -1;
			key = 68;
		}
		strings = pool;
		// Must come after the pool is assigned because it reads strings[42].
		userDefinedFormat = new FormatSpec(null, null, FormatKind.USER_DEFINED, strings[42], null);
		allowsSelection = true;
	}
	
	/**
	 * Creates a dialog and immediately opens the file chooser with the path field cleared; the
	 * dialog itself becomes visible only after files are chosen.
	 */
	public static void show(OwnerWindow window, AppContext3 controller, AppContext settings) {
		ImportDialog dialog = new ImportDialog(window, controller, settings);
		dialog.resetAndShow(true, true);
	}
	
	public ImportDialog(Window owner, AppContext3 controller, AppContext settings) {
		super(owner, controller);
		
		// Closing the window runs dispose, which also undoes the controller registrations.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setResizable(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.toUrl(strings[12])));
		setTitle(Localizer.translate(strings[65]));
		
		this.settings = settings;
		this.controller = controller;
		
		// Default values
		offset = new Services.Vector3(0.0, 0.0, 0.0);
		scale = new Services.Vector3(0.0, 0.0, 0.0);
		
		// Escape key binding
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child component has
		// focus.
		getRootPane().registerKeyboardAction(escapeListener, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

		getContentPane().setLayout(new MigLayout(strings[34] , strings[72], strings[35]));
		
		// Runs here and again after files are chosen; the panel builders guard themselves against
		// building twice.
		buildUi();
		
		// Paired with removeKeyHandler in dispose.
		this.controller.addKeyHandler(this);
	}
	
	/**
	 * The path, unit and button panels are built only on the first call. The options panel is
	 * cleared and refilled on every call, and pack then resizes the window to the current content.
	 */
	public void buildUi() {
		buildPathPanel();
		buildUnitPanel();
		buildOptionsPanel();
		buildButtonPanel();
		pack();
	}
	
	/**
	 * Stores the list in the base class's files field, then rebuilds and refreshes before showing
	 * the dialog.
	 */
	public void setFiles(List<File> files) {
		this.files = files;
		buildUi();
		refreshFromFiles();
		setLocationRelativeTo(this);
		setVisible(true);
	}
	
	/**
	 * A file that matches several formats contributes all of them, and an empty file list yields
	 * an empty set.
	 */
	protected Set<ExportFormat> detectFileTypes() {
		Set<ExportFormat> foundTypes = new HashSet<>();
		
		for (File currentFile : getFiles()) {
			for (ExportFormat type : ExportFormat.values()) {
				if (type.matches(currentFile)) {
					foundTypes.add(type);
				}
			}
		}
		
		return foundTypes;
	}
	
	private void buildPathPanel() {
		// countLabel doubles as the built-once marker for this panel.
		if (countLabel != null) {
			return;
		}

		JPanel helperBar = new JPanel();
		helperBar.setBorder(null);
		getContentPane().add(helperBar, strings[40]);
		helperBar.setLayout(new MigLayout("", strings[45], strings[41]));
		
		countLabel = new JLabel();
		helperBar.add(countLabel, strings[58]);
		
		pathField = new JTextField();
		pathField.addKeyListener(new PathKeyListener(this));
		helperBar.add(pathField, strings[64]);
		// Read-only; refreshFromFiles writes the chosen paths here.
		pathField.setEditable(false);
		
		JButton chooser = new JButton();
		chooser.addActionListener(e -> {
			// Reopens file selection anchored on this dialog.
			showAt(this, false);
		});
		chooser.setIcon(IconLoader.load(strings[49], strings[66], 16));
		chooser.setMaximumSize(new Dimension(30, 30));
		chooser.setFocusPainted(false);
		helperBar.add(chooser, strings[44]);
		
		helperBar.revalidate();
	}
	
	private void buildUnitPanel() {
		if (topPanel != null) {
			return;
		}
		
		topPanel = new JPanel();
		getContentPane().add(topPanel, strings[56]);
		topPanel.setLayout(new MigLayout("", strings[39], strings[73]));
		
		JLabel unitLabel = new JLabel(Localizer.translate(strings[0]));
		topPanel.add(unitLabel, strings[67]);
		
		unitCombo = new JComboBox<LengthUnit>();
		unitCombo.setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
		unitCombo.setSelectedItem(LengthUnit.METRE);
		topPanel.add(unitCombo, strings[74]);
		
		JLabel formatLabel = new JLabel(Messages.format(strings[21]));
		topPanel.add(formatLabel, strings[4]);
		formatLabel.setToolTipText(Messages.format(strings[71]));
		
		// Passing null only creates an empty combo; refreshFromFiles fills it once files are
		// known.
		refreshFormatCombo(null);
		topPanel.add(formatCombo, strings[75]);
	}
	
	/**
	 * The argument works as three states. null creates the combo on the first call, TRUE adds
	 * userDefinedFormat and selects it, and FALSE or null leaves it out and selects the
	 * preferences' default format. For example, refreshFromFiles passing true for files that
	 * accept a user format gives a list with userDefinedFormat selected.
	 */
	private void refreshFormatCombo(Boolean showUserDefined) {
		String[] planTokens = StringPool.getStrings();
		ImportFormat[] defaultFormats = new ImportFormat[] {userDefinedFormat};
		if (!Boolean.TRUE.equals(showUserDefined)) {
			defaultFormats = new ImportFormat[] {};
		}
		
		if (formatCombo == null) {
			formatCombo = showUserDefined == null ? new JComboBox<ImportFormat>() : buildFormatCombo(defaultFormats);
			if (planTokens == null) {
				fillFormatCombo(formatCombo, defaultFormats);
			}
		} else {
			fillFormatCombo(formatCombo, defaultFormats);
		}
		formatCombo.setSelectedItem(defaultFormats.length == 0 ? App.getPreferences().getDefaultFormat() : defaultFormats[0]);
	}
	
	/**
	 * True only when exactly one format is detected and it is the given one. Two files of the same
	 * type give a set of size 1, so the result is true; one file matching two formats gives false.
	 */
	protected boolean onlyContainsType(ExportFormat type) {
		Set<ExportFormat> detected = detectFileTypes();
		return detected.size() == 1 && detected.contains(type);
	}
	
	/**
	 * Opens a CoordinateDialog seeded with the current offset, scale, format and unit. It copies
	 * the values back for any result code other than 2.
	 */
	private void editImportSettings() {
		CoordinateDialog coordDialog = new CoordinateDialog(AppContext2.getInstance().getMainFrame(), null, App.getConverter(), app.dialog.DialogMode.IMPORT);
		coordDialog.setAbsoluteValues(offset);
		coordDialog.setTargetValues(scale);
		coordDialog.setSourceItem((ImportFormat) formatCombo.getSelectedItem());
		coordDialog.setFromUnit((LengthUnit) unitCombo.getSelectedItem());
		coordDialog.setVisible(true);
		if (coordDialog.getResultCode() != 2) {
			offset = coordDialog.readAbsolute();
			scale = coordDialog.readTarget();
			formatCombo.setSelectedItem(coordDialog.getSourceItem());
			unitCombo.setSelectedItem(coordDialog.getFromUnit());
		}
	}

	public Services.Vector3 getOffset() {
		return offset;
	}
	
	public Services.Vector3 getScale() {
		return scale;
	}

	/**
	 * With empty hints the list is just App.getFormats(true).
	 */
	public static JComboBox<ImportFormat> createFormatCombo() {
		return buildFormatCombo(new ImportFormat[0]);
	}

	public static JComboBox<ImportFormat> buildFormatCombo(ImportFormat[] candidates) {
		JComboBox<ImportFormat> comboBox = new JComboBox<>();
		fillFormatCombo(comboBox, candidates);
		return comboBox;
	}

	/**
	 * null hints return every resolved format; otherwise the hints are merged with the resolved
	 * list through CollectionUtils.merge.
	 */
	public static ImportFormat[] filterFormats(ImportFormat[] hints) {
		ImportFormat[] resolved = App.getFormats(true);
		if (hints == null) {
			return resolved;
		}

		return CollectionUtils.merge(hints, resolved);
	}

	public static void fillFormatCombo(JComboBox<ImportFormat> comboBox, ImportFormat[] hints) {
		comboBox.setRenderer(new FormatRenderer());
		// Replacing the model drops any previous selection, so callers select an item again
		// afterwards.
		comboBox.setModel(new DefaultComboBoxModel<>(filterFormats(hints)));
	}
	
	/**
	 * Every call creates new checkbox instances and replaces the fields, so earlier user choices
	 * are reset. For example, apply and reverse go back to selected and skip goes back to the
	 * saved setting.
	 */
	private void buildOptionsPanel() {
		String[] planTokens = StringPool.getStrings();
		if (optionsPanel == null) {
			optionsPanel = new JPanel();
			if (planTokens == null) {
				optionsPanel.removeAll();
			}
		} else {
			optionsPanel.removeAll();
		}
		
		getContentPane().add(optionsPanel, strings[32]);
		optionsPanel.setLayout(new MigLayout(strings[53], strings[55], ""));
		
		optionBox = new JCheckBox(Localizer.translate(strings[76]));
		optionsPanel.add(optionBox);
		lockedCheckBox = new JCheckBox(Localizer.translate(strings[19]));
		// Always-on behaviour
		lockedCheckBox.setSelected(LOCK_METADATA);
		lockedCheckBox.setEnabled(false);
		optionsPanel.add(lockedCheckBox);
		
		applyCheckBox = new JCheckBox(Localizer.translate(strings[27]));
		optionsPanel.add(applyCheckBox);
		applyCheckBox.setSelected(true);
		// The apply box starts selected, but the user can toggle it only while allowsSelection is
		// true.
		applyCheckBox.setEnabled(allowsSelection);
		
		reverseCheckBox = new JCheckBox(Localizer.translate(strings[33]));
		reverseCheckBox.setSelected(true);
		optionsPanel.add(reverseCheckBox);

		// The initial state comes from the persisted ImportSettings, and runImport stores the
		// user's choice back.
		skipCheckBox = new JCheckBox((Icon)null, ImportSettings.getInstance().isSkipSelected());
		skipCheckBox.setText(Messages.format(strings[30]));
		skipCheckBox.setToolTipText(Messages.format(strings[31]));
		optionsPanel.add(skipCheckBox);
	}
	
	private void buildButtonPanel() {
		// cancelButton doubles as the built-once marker for the button bar.
		if (cancelButton != null) {
			return;
		}
		
		JPanel buttonBar = new JPanel();
		buttonBar.setBorder(null);
		getContentPane().add(buttonBar, strings[18]);
		buttonBar.setLayout(new MigLayout("", strings[24], strings[69]));
		
		cancelButton = new JButton(Localizer.translate(strings[43]));
		cancelButton.setIcon(IconLoader.load(strings[9], strings[6], 12));
		buttonBar.add(cancelButton, strings[38]);
		cancelButton.addActionListener(e -> dispose());
		cancelButton.setActionCommand(strings[25]);
		
		importButton = new JButton(Localizer.translate(strings[70]));
		importButton.setIcon(IconLoader.load(strings[20], strings[48], 16));
		buttonBar.add(importButton, strings[61]);
		importButton.addActionListener(e -> runImport());
		importButton.setActionCommand(strings[2]);
		
		// Pressing Enter anywhere in the dialog starts the import.
		getRootPane().setDefaultButton(importButton);
	}
	
	/**
	 * Enables the import button only when the path derived from the path field exists on disk.
	 */
	final void updateImportButton() {
		String selectedPath = pathField.getText().trim();
		String[] parts = pathField.getText().trim().split("");
		if (parts == null || parts.length <= 0) {
		} else {
			selectedPath = parts[0];
		}
		importButton.setEnabled(new File(selectedPath).exists());
	}
	
	/**
	 * clearPath empties the path field; withInputDialog then opens the file chooser relative to
	 * the parent window.
	 */
	public void resetAndShow(boolean withInputDialog, boolean clearPath) {
		if (clearPath) {
			pathField.setText("");
		}
		
		if (withInputDialog) {
			showAt(getParent(), true);
		}
	}
	
	/**
	 * Resets the main frame's cursor and falls back to the main frame when parent is null. It then
	 * resolves the chooser's start file from lastFile and the two settings objects. If chooseFiles
	 * returns false, the dialog is disposed and never shown; otherwise the UI is rebuilt and
	 * refreshed for the new files before showing.
	 */
	private void showAt(Component parent, boolean asFolder) {
		CoordinateConverter settings = App2.getInstance().getConverter();
		JFrame mainFrame = controller.getView().getFrame();
		mainFrame.setCursor(Cursor.getDefaultCursor());
		if (parent == null) {
			parent = mainFrame;
		}
		
		lastFile = BaseDialog.resolveStartFile(lastFile, this.settings, settings);
		if (!chooseFiles()) {
			dispose();
			return;
		}
		
		buildUi();
		refreshFromFiles();
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	
	/**
	 * Derives the option states from the importer found for each file. reverseEnabled,
	 * panelEnabled and summaryEnabled take the value of the last file that has an Importer, while
	 * canChangeFormat stays false once any file refuses a user format. Example: file A accepts a
	 * user format and is unit-selectable, and file B is neither. Order A then B disables the unit
	 * panel and the user format; order B then A enables the panel but still hides the user format.
	 */
	public void refreshFromFiles() {
		applyCheckBox.setEnabled(false);
		reverseCheckBox.setEnabled(false);
		optionBox.setEnabled(false);
		
		StringBuilder newPath = new StringBuilder();
		boolean panelEnabled = true;
		boolean reverseEnabled = true;
		String[] planTokens = StringPool.getStrings();
		boolean applicationEnabled = true;
		boolean summaryEnabled = true;
		boolean canChangeFormat = true;
		
		for (File currentFile : getFiles()) {
			FileEntry entry = new FileEntry(currentFile);
			Object format = FileGroup.GROUP.findImporter(entry);
			if (format instanceof Importer) {
				Importer importFormat = (Importer)format;
				reverseEnabled = importFormat.isOptionSupported();
				if (canChangeFormat) {
					canChangeFormat = importFormat.acceptsUserFormat(currentFile);
				}
				
				panelEnabled = importFormat.isUnitSelectable();
				summaryEnabled = importFormat.isApplySupported();
			}
			
			newPath.append(currentFile.getPath());
			// Each path is followed by the separator in strings[5], including the last one.
			newPath.append(strings[5]);
		}
		
		optionBox.setEnabled(reverseEnabled);
		applyCheckBox.setVisible(summaryEnabled);
		applyCheckBox.setEnabled(summaryEnabled);
		reverseCheckBox.setEnabled(applicationEnabled);
		pathField.setText(newPath.toString());
		refreshFormatCombo(canChangeFormat);
		
		int count = getFiles().size();
		// The label and the button text each choose a singular or plural template, and the count
		// is formatted into the button text.
		countLabel.setText(Localizer.translate(count == 1 ? strings[37] : strings[63]));
		importButton.setText(String.format(Localizer.translate(count == 1 ? strings[17] : strings[26]), count));
		
		boolean hasImportables = true;
		
		// hasImportables becomes false if any file fails supportsReverse. Breaking early only when
		// StringPool.getStrings() is non-null does not change the result.
		for (File file : getFiles()) {
			if (!ImportItem.supportsReverse(file)) {
				hasImportables = false;
				
				if (planTokens != null) {
					break;
				}
			}
		}
		
		// Overrides the earlier applicationEnabled value, and reverse is reselected on every
		// refresh.
		reverseCheckBox.setEnabled(hasImportables);
		reverseCheckBox.setSelected(true);
		
		// Disables or enables the whole unit and format panel at once, including both combos.
		GuiUtils.setEnabledRecursive(topPanel, panelEnabled);

		// Initialize skip checkbox to current setting
		if (skipCheckBox != null) {
			skipCheckBox.setSelected(ImportSettings.getInstance().isSkipSelected());
		}
		// Focus goes to the import button, which is always enabled after a refresh.
		importButton.requestFocus();
		importButton.setEnabled(true);
	}
	
	/**
	 * Counts paths that ReportExporter accepts and for which FileInspector.inspect returns true. A
	 * path that throws IOException is logged and not counted. Returns true when at least one path
	 * is counted.
	 */
	private boolean hasImportablePaths() {
		String selectedPath = pathField.getText().trim();
		String[] parts = selectedPath.split("");
		
		int total = 0;
		for (String path : parts) {
			String trimmed = path.trim();
			FileEntry entry = new FileEntry(trimmed);
			if (ReportExporter.accepts(entry)) {
				try {
					if (FileInspector.inspect(trimmed)) {
						total++;
					}
				} catch (IOException e) {
					Logger logger = Log.logger;
					String message = e.getMessage();
					logger.error(strings[51] + trimmed + strings[11] + message);
				}
			}
		}
		
		return total > 0;
	}
	
	/**
	 * Passed to the ImportWorker as its completion callback; hiding the modal progress dialog lets
	 * showSummary run.
	 */
	public void onWorkComplete() {
		progressDialog.setVisible(false);
		Log.logger.info(strings[23]);
		showSummary();
	}

	/**
	 * The skip choice is saved and both buttons are disabled before any item is built, so the
	 * dialog cannot be used again mid-run. The new button label is set later on the event thread
	 * through invokeLater.
	 */
	private void runImport() {
		ImportSettings.getInstance().setSkipSelected(skipCheckBox.isSelected());

		controller.register(this);

		Thread.yield();

		importButton.setEnabled(false);
		cancelButton.setEnabled(false);
		
		SwingUtilities.invokeLater(() -> {
			importButton.setText(strings[8]);
		});
		
		Thread.yield();

		String selectedPath = pathField.getText().trim();
		String[] planTokens = StringPool.getStrings();
		String[] parts = selectedPath.split("");
		CoordinateConverter app = App.getConverter();
		NodeCopier container = app.getNodeCopier();
		BodyPart importFolder = container.getFolder(VersionInfo2.ImportedFiles);
		final BodyPart mainFolder = container.getMainFolder();

		// Reset for each run; routeItem adds only RVM items to this list.
		importedItems = new ArrayList<>();
		
		int total = parts.length;

		// Modal progress dialog
		progressDialog = new ProgressDialog(this, Dialog.ModalityType.APPLICATION_MODAL, Messages.format(strings[7], total), true, true, strings[60]);
		int processed = 0;
		BiConsumer<Float, String> progressUpdater = (progress, message) -> {
			// If the progress dialog isn't ready yet, ignore the update.
			if (progressDialog == null) {
				return;
			}
			// The worker reports progress on a 0 to 100 scale, which is scaled to 0 to 1; for
			// example, 50 becomes 0.5.
			progressDialog.setProgress(progress / 100.0F);
			progressDialog.getStatusLabel().setText(message);
		};
		// The worker must exist before items are created, because createImportItem logs through
		// getProgressModel.
		importWorker = new ImportWorker(null, progressDialog, progressUpdater, this::onWorkComplete);
		
		// Create ProgressLog for import worker
		ProgressLog importLog = (ProgressLog) ItemHost.create(strings[54], strings[57], 0f);
		importWorker.setLog(importLog);
		List<ImportItem> items = importWorker.getItems();

		// A selected reverse box sends items to the imported-files folder and an unselected one to
		// the main folder. Every item shares this one parent layer builder.
		boolean useMainFolder = !reverseCheckBox.isSelected();
		final LayerBuilder parentIncrement = (useMainFolder ? mainFolder : importFolder).getLayerBuilder();
		for (String path : parts) {
			path = path.trim();
			processed++;
			items.add(createImportItem(app, importedItems, useMainFolder, parentIncrement, path));
		}

		// Closes the dialog before the worker runs; its fields remain readable for onWorkComplete
		// and showSummary.
		dispose();

		// If nothing was built, an error is logged. The method returns here only when
		// StringPool.getStrings() is non-null; otherwise the empty check below skips execution
		// anyway.
		if (importedItems.isEmpty() && items.isEmpty()) {
			Log.logger.error(strings[36]);
			if (planTokens != null) {
				return;
			}
		}

		if (!importWorker.getItems().isEmpty()) {
			importLog.setStatus(Messages.format(strings[16], importWorker.getItems().size()));
			importWorker.execute();
			progressDialog.setVisible(true);
		}
	}
	
	/**
	 * Every item gets the same fixed flags, with useMainFolder and useImportFolder always
	 * opposite. The result matrix is built from the importer, the selected format and the unit
	 * factor. It is combined with ResultBuilder.DEFAULT when ReportExporter.accepts(importer)
	 * equals the option box state, so both true or both false combine, and a mismatch keeps the
	 * plain result.
	 */
	public ImportItem createImportItem(CoordinateConverter app, List<ImportItem> importedItems, boolean useMainFolder, LayerBuilder parentIncrement, String path) {
		String defaultAdditonalFileName = new File(path).getName();
		
		ImportItem importItem = new ImportItem(controller, new File(path));
		importItem.setUseMainFolder(useMainFolder);
		importItem.setReplaceExisting(false);
		importItem.setFlags(false, false, false);
		importItem.setMerge(false);
		importItem.setCreateGroups(true);
		importItem.setKeepNames(true);
		importItem.setUseImportFolder(!useMainFolder);
		importItem.setShowResult(true);
		importItem.setParentLayer(parentIncrement);
		importItem.setSelectAfter(false);
		importItem.setZoomAfter(false);
		importItem.setApply(applyCheckBox.isSelected());
		
		// Log initial item status
		Importer importer = importItem.getImporter();
		{
			// Non-null here because runImport creates the worker before building any item.
			ProgressLog importItemLog = getProgressModel();
			importItemLog.addLine(strings[62] + importer.getType().getName());
		}
		// Only importers that are also ExportFormat values take the per-format routing.
		if (importer instanceof ExportFormat) {
			ExportFormat type = (ExportFormat) importer;
			
			routeItem(importedItems, defaultAdditonalFileName, importItem, type);
		}
		
		double unitFactor = getSelectedUnit();
		Services.Matrix3 result = ExportUtils.buildResult(importer, importItem.getFile().toPath(), (ImportFormat) formatCombo.getSelectedItem(), unitFactor, app);
		if (ReportExporter.accepts(importer) == optionBox.isSelected()) {
			result = AngleCalculator.combine(new Services.Matrix3[]{result, ResultBuilder.DEFAULT});
		}

		importItem.setResult(result);
		
		return importItem;
	}

	/**
	 * Returns the running worker's log, or null before runImport has created a worker.
	 */
	@Nullable public ProgressLog getProgressModel() {
		return importWorker == null ? null : importWorker.getLog();
	}

	/**
	 * MSZ items only get the rename check. RVM items are reported and added to importedItems, then
	 * either fall into the apply step or return, depending on StringPool.getStrings(). OBJ items
	 * go straight to the apply step, and every other type returns. The apply step sets the
	 * override only when the apply box is selected and allowsSelection is true.
	 */
	private void routeItem(List<ImportItem> importedItems, String defaultAdditonalFileName, ImportItem importItem, ExportFormat type) {
		String[] planTokens = StringPool.getStrings();
		switch (type) {
		case MSZ:
			checkCaseChange(importItem);
			return;
		case OBJ:
			break;
		case RVM:
			countAndShowReport(defaultAdditonalFileName, importItem);
			importedItems.add(importItem);
			if (planTokens == null) {
				break;
			}
			return;
		default:
			return;
		}
		
		if (!applyCheckBox.isSelected() || !allowsSelection) {
			return;
		}
		
		importItem.setApplyOverride(Boolean.TRUE);
		if (planTokens != null) {
			return;
		}
		checkCaseChange(importItem);
	}
	
	/**
	 * Uses the name stored in ItemOptions when present, otherwise the file name in lower case. An
	 * item is marked renamed only when the names differ beyond letter case; for example,
	 * "Part.RVM" with no stored options is not renamed.
	 */
	private void checkCaseChange(ImportItem importItem) {
		String orName = importItem.getFile().getName();
		ItemOptions options = ItemOptions.find(importItem.getFile().toPath(), VersionInfo2.ImportedFiles);
		String fName = options != null ? options.getName() : orName.toLowerCase();
		importItem.setRenamed(!fName.equalsIgnoreCase(orName));
	}

	private void countAndShowReport(String defaultAdditonalFileName, ImportItem importItem) {
		// The handler is built here but not registered anywhere
		Consumer<BodyPart> onNodeChanged = intermediateBody -> {
			// A one-element array lets the inner visitor lambda increment a count that the outer
			// lambda then reads.
			final int[] count = new int[1];
			count[0] = 0;
			intermediateBody.visitChildren(object -> {
				if (object instanceof ItemList && object instanceof ModelElement) count[0]++;
			});
			
			Log.logger.debug(String.format(strings[47], count[0], defaultAdditonalFileName, count));
			
			String message = String.format(strings[59], strings[28], strings[29]);
			
			CopyableTextDialog dialog = new CopyableTextDialog(this, strings[10], message, importItem.getLog().getText());
			dialog.setVisible(true);
			
			// Center dialog
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dialogSize = dialog.getSize();
			// Centres the dialog after it is shown. For example, a 1920x1080 screen and a 400x300
			// dialog give the position (760, 390).
			dialog.setLocation(screenSize.width/2 - dialogSize.width/2, screenSize.height/2 - dialogSize.height/2);
		};
		
	}
	
	/**
	 * Returns early when no items were collected. Otherwise it sums loop counts, split counts and
	 * error-level log entries over all items and appends each item's path and log to the details
	 * text. The summary template depends on whether any errors occurred; one item names its file,
	 * and several use the plural form.
	 */
	private void showSummary() {
		int totalItems = importedItems.size();
		if (totalItems <= 0) {
			return;
		}
		
		String mainDetails ="";
		int totalLoops = 0;
		int edgesSplit = 0;
		int numErrors = 0;
		for (ImportItem importedItem : importedItems) {
			totalLoops += importedItem.getLoopCount();
			edgesSplit += importedItem.getSplitCount();
			
			mainDetails += "\n" + Localizer.translate(strings[22]) + importedItem.getFile().getAbsolutePath() + strings[13];
			mainDetails += importedItem.getLog().getText() + strings[52];
			mainDetails += strings[46];
			
			List<?> errorEntries = importedItem.getLog().getEntries(LogLevel.ERROR.getValue());
			if (!CollectionUtils.isEmpty(errorEntries)) {
				numErrors += errorEntries.size();
			}
		}
		
		// Prepare message pieces
		Messages itemMessage;
		if (totalItems == 1) {
			String fileName = importedItems.get(0).getFile().getName();
			itemMessage = new Messages(strings[14], fileName);
		} else {
			itemMessage = new Messages(strings[15]);
		}
		
		String summaryTemplate = numErrors > 0 ? strings[3] : strings[68];
		Messages summaryMessage = new Messages(summaryTemplate, 
				totalItems, itemMessage, totalLoops, edgesSplit, numErrors);
		
		Messages messages = new Messages(strings[1]);
			controller.showDetails(
				this,
				messages,
				summaryMessage,
				mainDetails);
	}
	
	/**
	 * Returns the selected unit's factor, which createImportItem passes into the result matrix.
	 */
	private double getSelectedUnit() {
		LengthUnit selectedUnitName = (LengthUnit) unitCombo.getSelectedItem();
		return selectedUnitName.getFactor();
	}
	
	/**
	 * Reached from Escape, Cancel, an aborted chooser and runImport. It undoes both controller
	 * registrations before the window is released.
	 */
	@Override
	public void dispose() {
		controller.unregister(this);
		controller.removeKeyHandler(this);

		super.dispose();
	}
	
	/**
	 * Reports every key as handled.
	 */
	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}
	
	/**
	 * Stops at the first matching file; an empty file list gives false.
	 */
	protected boolean anyFileMatches(@NonNull FileMatcher predicate) {
		for (File file : getFiles()) {
			if (predicate.matches(file)) {
				return true;
			}
		}
		
		return false;
	}
	
	
	@Override
	public List<FileChooser.ExtensionFilter> getExtensionFilters() {
		// The chooser lists the filters provided by FileGroup.GROUP.
		return FileGroup.GROUP.getFilters(false, false);
	}
	
	@Override
	public DialogMode getChooserMode() {
		// Allows several files to be selected in one chooser pass.
		return DialogMode.OPEN_MULTIPLE;
	}
	
	@Override
	public File getLastFile() {
		return lastFile;
	}
	
	@Override
	public boolean setLastFile(File file) {
		// Stores the file in the static field shared by every instance and always reports success.
		lastFile = file;
		return true;
	}
	
	@Override
	public FileChooser.ExtensionFilter getLastFilter() {
		return lastFilter;
	}
	
	@Override
	protected boolean setLastFilter(FileChooser.ExtensionFilter filter) {
		// Stored statically, like lastFile, and always reports success.
		lastFilter = filter;
		return true;
	}
	
	@Override
	protected Messages getChooserTitle() {
		return new Messages(strings[50]);
	}
}
