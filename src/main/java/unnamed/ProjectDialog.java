/*
 * Runs a modal Swing dialog for choosing a project entry from a profile repository, giving it a
 * name, and choosing whether its files go in the project's own folder or in a separate location.
 * Pressing OK creates that folder if needed and writes the choices back into the repository. The
 * constructor builds every panel while `ready` is false, then sets `ready`, localizes and shows
 * the dialog. The combo box, file choosers and drag-and-drop all lead to `selectProject`, which
 * updates `project` and `chosenPath`. `refreshState` then re-derives the header, path fields, name
 * status and OK button from that state; labels come from the static `strings` table and
 * `Localizer`.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class ProjectDialog extends javax.swing.JDialog implements RefreshListener {
	// =========================================================================
	// Field summary
	// =========================================================================

	private static final long serialVersionUID = 1L;

	// =========================================================================
	// Constant and enum summary
	// =========================================================================

	// ---- private ----

	private static final String[] strings;

	static {
		// Fills the lookup table that every `strings[...]` reference reads. Each chunk's
		// characters are XORed with `key ^ mask`, where the mask cycles through seven values by
		// character offset. The character after a chunk gives the next chunk's length. When the
		// first block runs out, a second block is processed with its own key and starting length,
		// and then the loop ends.
		String buf[] = new String[  119];
		int num = 0;
		String blk = "";
		int len = blk.length();
		int idx = 10;
		int pos = -1;
		int key = 95;
		boolean lastBlock = false;
		while (true) {
			// `++pos` steps past the length character before the chunk is cut, so `pos` marks the
			// chunk start.
			char chars[] = blk.substring(++pos, pos + idx).toCharArray();
			int off = 0;
			do {
				int mask;
				switch(off % 7) {
					case 0 : mask =   116 ; break;
					case 1 : mask =    82 ; break;
					case 2 : mask =    21 ; break;
					case 3 : mask =    38 ; break;
					case 4 : mask =    88 ; break;
					case 5 : mask =   122 ; break;
					default : mask =    96 ; break;
				}
				chars[off] ^= key ^ mask;
				off++;
			} while (off < chars.length);
			// Interning lets equal decoded entries share one instance.
			buf[num++] = new String(chars).intern();
			if ((pos += idx) < len) {
				idx = blk.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Switch to the second encoded block
			blk = "";
			len = blk.length();
			idx = 11;
			pos = -1;
			key = 18;
			lastBlock = true;
		}
		strings = buf;
	}

	// ---- private ----

	private static final String iconSet = strings[ 53];

	private static final String secondaryKey = strings[ 37];

	// =========================================================================
	// Instance variable summary
	// =========================================================================

	// ---- public ----

	public boolean accepted = false;

	/**
	 * Set by the language selector and by `applyLocale`. `submit` persists it when it is not
	 * blank.
	 */
	public String currentLanguage = "";
	// ---- private ----

	/**
	 * The context for the current object or module.
	 */
	private final AppContext context;

	/**
	 * Text for the header label, built as entry title plus separator plus detail, or a localized
	 * placeholder when no entry is known.
	 */
	private String displayName = "";

	/**
	 * Holds both radio buttons, so selecting one clears the other.
	 */
	private final ButtonGroup radioGroup = new ButtonGroup();

	private boolean editable; // editable vs readonly

	/**
	 * Taken from `AppContext2`, defaulting to false. It switches icons, titles and button texts,
	 * and decides whether the open-file button exists.
	 */
	private boolean advancedMode;

	private String languageCode = "";

	/**
	 * The profile repository for the project.
	 */
	private final Profile projectRepository;

	private final JPanel contentPanel = new JPanel();

	/**
	 * The file system entry associated with the current file or command context.
	 */
	private FileEntry3 project = null;

	/**
	 * Normalized project name. `validateName` and `submit` set it, and cancel clears it.
	 */
	private String name = "";

	/**
	 * Base folder picked by the user or restored from a stored entry. While it is blank,
	 * `getBasePath` falls back to the context's default base.
	 */
	private String chosenPath;

	/**
	 * A fresh random id per dialog instance, assigned in the constructor.
	 */
	private UUID projectId = null;

	/**
	 * Guards listeners and refresh methods so they do nothing while components are still being
	 * created. `selectProject` also drops it briefly to mute combo events.
	 */
	private boolean ready = false;

	private JButton okButton, cancelButton;

	private JComboBox<ProfileEntry> projectCombo;

	private JTextField nameField, projectPathField, locationField;

	private JRadioButton newProjectRadio, browseRadio;

	private JLabel headerLabel, statusLabel, nameStatusLabel, pathStatusLabel, locationStatusLabel, 
		editLabel, versionLabel, nameLabel;

	private JButton browseButton;

	private JPanel 
		newProjectPanel, browsePanel;

	private JPanel projectPanel;

	private JLabel titleLabel;

	private JButton openButton, openFileButton;

	/**
	 * Language selector widget
	 */
	private LanguageSelector languageSelector;

	/**
	 * The escape key listener action.
	 */
	ActionListener escapeAction = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Only hides the dialog. Unlike cancel, it leaves `name` and `project` as they were.
			setVisible(false);
		}
	};

	// =========================================================================
	// Constructor summary
	// =========================================================================

	public ProjectDialog(AppContext pd, Profile repository) {
		// Without a project the dialog opens in editable mode.
		this(pd, repository, null);
	}

	public ProjectDialog(AppContext context, Profile rep, FileEntry3 project) {
		super(null, ModalityType.TOOLKIT_MODAL);
		this.context = context;
		this.projectRepository = rep;
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		// Must be read before any `advancedMode` checks below, since icon, title and panels depend
		// on it.
		this.advancedMode = AppContext2.getOrDefault(AppContext2::isCreatorMode, false);

		// A supplied project makes the dialog read-only: the combo, open button and file button
		// are disabled.
		if (project != null) {
			this.project = project;
			this.editable = false;
		} else {
			this.editable = true;
		}

		// Escape is bound at root-pane level, so it works whichever child has focus.
		rootPane.registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setResizable(false);
		Toolkit kit = Toolkit.getDefaultToolkit();
		String key = advancedMode ? strings[52] : strings[98];
		setIconImage(kit.getImage(ResourceLocator.toUrl(key)));
		if (editable) {
			List<ProfileEntry> projects = rep.getEntries();
			ActiveProjectInfo info = App.getActiveProject();
			// The header text prefers the active project, then the first repository entry, then a
			// localized placeholder when the repository has no entries.
			if (info != null) {
				// Use preselected one, rather than the "first found" one
				displayName = info.getProjectName() + strings[28] + info.getProjectPath();
			} else if (!CollectionUtils.isEmpty(projects)) {
				ProfileEntry entry = projects.get(0);
				displayName = entry.getDisplayName() + strings[20] + entry.getLocation();
			} else {
				displayName = Localizer.get(strings[43]);
			}
		} else {
			displayName = this.project.getTitle() + strings[20] + this.project.getDetail();
		}

		projectId = UUID.randomUUID();
		// Replaces the toolkit modality passed to `super`.
		setModalityType(ModalityType.APPLICATION_MODAL);
		var title = this.advancedMode ? Localizer.get(strings[64]) : Localizer.get(strings[49]);
		setTitle(title);
		setBounds(100, 100, 747, 439);
		Toolkit tkit = Toolkit.getDefaultToolkit();
		Dimension dim = tkit.getScreenSize();
		int scrWidth = dim.width;
		int scrHeight = dim.height;
		int winWidth = getWidth();
		int winHeight = getHeight();
		// Centers the window. For example, on a 1920x1080 screen a 747x439 window lands at (586,
		// 320), since integer division drops the halves.
		setLocation((scrWidth - winWidth) / 2, (scrHeight - winHeight) / 2);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[107]);
		contentPanel.setLayout(new MigLayout("", strings[15],
				strings[12]));
		// The build order matters. `buildProjectRow` creates `projectPanel`, which
		// `populateProjects` needs for drop support. All fields must exist before `ready` is set.
		buildPathPanel();
		buildProjectRow();
		buildOptionsPanel();
		buildButtons();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// From here on, listeners and `refreshState` take effect.
		ready = true;
		updateVisibility();
		// `applyLocale` ends with `refreshState`, so the first validation of the chosen project
		// happens here.
		applyLocale();
		languageSelector.setLanguage(languageCode);
		// For a modal dialog this call blocks until the dialog is hidden, so the constructor
		// returns only after the user closes it.
		setVisible(true);
		if(Logger3.getHandler() != null) {
			FileUtils2.reportFault(new int[3]);
		}
	}

	// =========================================================================
	// Public accessors
	// =========================================================================

	public UUID getProjectId() {
		return projectId;
	}

	public FileEntry3 getProject() {
		// Null after cancel, or when no entry was ever opened in editable mode.
		return project;
	}

	public String getProjectName() {
		return name;
	}

	// =========================================================================
	// Private methods
	// =========================================================================

	private void buildPathPanel() {
		// Top strip holding the application icon, a license/title label filled later by
		// `applyLocale`, and the version label.
		JPanel iconPanel = new JPanel();
		contentPanel.add(iconPanel, strings[10]);
		iconPanel.setLayout(
				new MigLayout(Localizer.get(strings[94]), strings[108],
						strings[46]));

		JLabel iconLabel = new JLabel("");
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setIcon(ResourceLocator.getVariantIcon(true));
		iconPanel.add(iconLabel, strings[91]);

		titleLabel = new JLabel("");
		titleLabel.setFont(new Font(strings[37], Font.ITALIC, 9));
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		iconPanel.add(titleLabel, strings[36]);

		versionLabel = new JLabel("");
		versionLabel.setText(strings[0] +
				SystemInfo.getVersionInfo() + " " + SystemInfo.getBuildDate() + " ");
		// `applyLocale` later overwrites this tooltip with a different localized prefix.
		versionLabel.setToolTipText(Localizer.get(strings[111]) + context.getVersionTag());
		versionLabel.setFont(new Font(strings[37], Font.ITALIC, 9));
		versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		iconPanel.add(versionLabel, strings[104]);
	}

	private void buildProjectRow() {
		// Row holding the edit icon, header label, status icon, project combo and open buttons.
		projectPanel = new JPanel();
		contentPanel.add(projectPanel, strings[115]);
		projectPanel.setLayout(new MigLayout("",
				strings[9], strings[63]));
		editLabel = new JLabel("");
		projectPanel.add(editLabel, strings[35]);
		// The edit label stays hidden until `updateStatus` confirms a project, and it then gets a
		// project tooltip.
		editLabel.addMouseListener(new EditClickListener(this));
		editLabel.setIcon(IconLoader.load(strings[53], strings[83], 16));
		headerLabel = new JLabel(strings[29] + displayName);
		projectPanel.add(headerLabel, strings[85]);
		headerLabel.setAlignmentX(4.0f);
		headerLabel
				.setHorizontalTextPosition(SwingConstants.LEADING);
		headerLabel.setFont(new java.awt.Font(strings[37],
				java.awt.Font.BOLD, 12));
		statusLabel = new JLabel("");
		projectPanel.add(statusLabel, strings[87]);
		statusLabel.setIcon(IconLoader.load(strings[53], strings[92], 12));
		buildProjectCombo();
		openButton = new JButton("", IconLoader.load(strings[53], strings[72], 16));
		openButton.addActionListener(e -> browseFolder());
		projectPanel.add(openButton, strings[31]);
		// In read-only mode the user cannot pick another project.
		openButton.setEnabled(editable);

		// Outside advanced mode, `openFileButton` stays null. `applyLocale` checks for that.
		if (!advancedMode) {
			return;
		}

		openFileButton = new JButton("", IconLoader.load(strings[53], strings[11], 16));
		openFileButton.addActionListener(e -> {
			if (!browseOpenFile()) {
				showError();
			}
		});

		openFileButton.setEnabled(editable);

		// The button is created in advanced mode but only placed on the panel when the feature
		// flag is on.
		if (Feature.MSCREATOR.isEnabled()) {
			projectPanel.add(openFileButton, strings[19]);
		}
	}

	private void showError() {
		// Shown when the open-file chooser is cancelled or the chosen file is not a recognized
		// project document.
		String msg = Localizer.get(strings[34]);
		Log.logger.error(msg);
		JOptionPane.showMessageDialog(this, msg, strings[81], JOptionPane.ERROR_MESSAGE);
	}

	private void buildOptionsPanel() {
		// Options area with the name row, language selector, and two mutually exclusive choices.
		// One choice uses the project path, the other uses a separate location with a browse
		// button.
		JPanel optionsPanel = new JPanel();
		optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
				null));
		contentPanel.add(optionsPanel, strings[73]);
		optionsPanel.setLayout(new MigLayout("",
				strings[59], strings[3]));
		buildNameRow(optionsPanel);
		buildLanguageRow(optionsPanel);
		newProjectPanel = new JPanel();
		optionsPanel.add(newProjectPanel, strings[13]);
		newProjectPanel.setLayout(new MigLayout(strings[ 7],
				strings[58], strings[82]));
		newProjectRadio = new JRadioButton(Localizer.get(strings[ 2]));
		newProjectPanel.add(newProjectRadio, strings[14]);
		radioGroup.add(newProjectRadio);
		// Each radio enables its own path field and re-runs field validation with the options
		// unlocked.
		newProjectRadio.addActionListener(e -> {
			projectPathField.setEnabled(newProjectRadio.isSelected());
			updateFieldStates(true);
		});
		newProjectRadio.setFont(new java.awt.Font(strings[ 37], java.awt.Font.ITALIC, 11));
		newProjectRadio
				.setVerticalAlignment(SwingConstants.TOP);
		newProjectRadio
				.setText(Localizer.get(strings[109]));
		pathStatusLabel = new JLabel("");
		newProjectPanel.add(pathStatusLabel, strings[40]);
		pathStatusLabel.setIcon(IconLoader.load(strings[53], strings[92], 12));
		projectPathField = new JTextField("");
		styleReadOnlyField(projectPathField, strings[39]);
		newProjectPanel.add(projectPathField, strings[114]);
		browsePanel = new JPanel();
		optionsPanel.add(browsePanel, strings[86]);
		browsePanel.setLayout(new MigLayout(strings[105],
				strings[99], strings[103]));
		browseRadio = new JRadioButton(Localizer.get(strings[47]));
		browsePanel.add(browseRadio, strings[ 8]);
		browseRadio.addActionListener(e -> {
			locationField.setEnabled(browseRadio.isSelected());
			updateFieldStates(true);
		});
		// The separate-location option starts selected. `updateVisibility` and `selectProject` can
		// change that.
		browseRadio.setSelected(true);
		radioGroup.add(browseRadio);
		browseRadio.setFont(new java.awt.Font(strings[ 37], java.awt.Font.ITALIC, 11));
		browseRadio
				.setVerticalAlignment(SwingConstants.TOP);
		locationStatusLabel = new JLabel("");
		locationStatusLabel.setIcon(IconLoader.load(strings[53], strings[92], 12));
		browsePanel.add(locationStatusLabel, strings[87]);
		locationField = new JTextField("");
		// Location and project-path fields are display-only. Their text always comes from
		// `syncFields`.
		styleReadOnlyField(locationField, strings[ 1]);
		browsePanel.add(locationField, strings[95]);
		browseButton = new JButton("");
		browseButton.setIcon(IconLoader.load(strings[53], strings[96], 16));
		browsePanel.add(browseButton, strings[65]);
		browseButton.setToolTipText(Localizer.get(strings[60]));
		browseButton.addActionListener(e -> chooseDirectory());
		nameStatusLabel = new JLabel("");
		nameStatusLabel.setIcon(IconLoader.load(strings[53], strings[92], 12));
		optionsPanel.add(nameStatusLabel, strings[44]);
	}

	private void chooseDirectory() {
		String existing = locationField.getText();
		// The chooser opens at whatever folder the location field currently shows.
		File defFile = new File(existing);
		FileChooserDialog fileChooser = new FileChooserDialog(defFile);
		fileChooser.setDialogTitle(Localizer.get(strings[110]));
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);
		int choice = fileChooser.showOpenDialog(this);
		File cwd = null;
		if (choice == JFileChooser.APPROVE_OPTION) {
			cwd = fileChooser.getSelectedFile();
		}
		// Cancelling the chooser leaves `chosenPath` and the fields unchanged.
		if(cwd == null) {
			return;
		}
		// The absolute path becomes the base for `getDefaultPath`, so `syncFields` immediately
		// shows the new location.
		chosenPath = cwd.getAbsolutePath();
		syncFields();
		updateFieldStates(true);
	}

	private void buildNameRow(JPanel optionsPanel) {
		nameField = new JTextField("");
		nameField.setHorizontalAlignment(SwingConstants.CENTER);
		nameField.setToolTipText(Localizer
				.get(strings[41]));
		// This listener receives the dialog itself, so it can reach package-visible members such
		// as `onPathChanged`.
		nameField.addKeyListener(new PathKeyListener2(this));
		nameLabel = new JLabel(Localizer.get(strings[ 6]));
		nameLabel.setFont(new java.awt.Font(strings[ 37], java.awt.Font.BOLD, 12));
		optionsPanel.add(nameLabel, strings[68]);

		String value = projectRepository.getShortName();
		String dn = context.getDefaultName();
		// The name comes from the repository's short name, or from the context default when that
		// is blank.
		if (CollectionUtils.isBlank(value)) {
			nameField.setText(dn);
		} else {
			nameField.setText(value);
		}

		nameField.setFont(new java.awt.Font(strings[ 37], java.awt.Font.BOLD, 14));
		nameField.setColumns(10);

		optionsPanel.add(nameField, strings[55]);
	}

	private void buildLanguageRow(JPanel optionsPanel) {
		languageSelector = new LanguageSelector();
		languageSelector.setVisible(true);
		// Changing the language resets `Localizer` and the observer registry's locale, then
		// relabels everything through `applyLocale`.
		languageSelector.addActionListener((anevent) -> {
					// Events fired while the dialog is being assembled are ignored.
					if (!ready) {
						return;
					}

					currentLanguage = languageSelector.getSelectedLanguage();
					Locale locale = new Locale(currentLanguage);
					Localizer.setLocale(locale);
					ObserverRegistry2.setLocale(locale);
					applyLocale();
		} );
		optionsPanel.add(languageSelector, strings[70]);
	}

	private void styleReadOnlyField(JTextField field, String text) {
		// Makes the text field look like a label: not editable, no border, transparent background.
		field.setEditable(false);
		field.setBorder(null);
		field.setBackground(null);
		field.setOpaque(false);
		field.setFont(new java.awt.Font(strings[112], java.awt.Font.PLAIN, 11));
		field.setColumns(10);
		// `text` is a localization key, not literal tooltip text.
		field.setToolTipText(Localizer.get(text));
	}

	private void buildButtons() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPanel, strings[48]);
		cancelButton = new JButton(Localizer.get(strings[25]), IconLoader
				.load(strings[84], strings[24], 12));
		cancelButton.addActionListener(e -> {
			// Clearing `name` and `project` lets callers tell a cancelled dialog from an accepted
			// one through the getters.
			name = "";
			project = null;
			accepted = false;
			setVisible(false);
			dispose();
		});
		cancelButton.setFont(new java.awt.Font(strings[37], 0, 14));
		cancelButton.setActionCommand(strings[56]);
		buttonPanel.add(cancelButton);
		String def = advancedMode ? Localizer.get(strings[61])
				: Localizer.get(strings[78]);
		okButton = new JButton(def, IconLoader.load(strings[53], strings[50], 12));
		okButton.addActionListener(e -> submit());
		okButton.setFont(new java.awt.Font(strings[37], java.awt.Font.BOLD, 14));
		// OK starts disabled. Only `updateFieldStates` and `refreshState` enable it after
		// validation.
		okButton.setEnabled(false);
		okButton.setActionCommand(strings[27]);
		buttonPanel.add(okButton);
		// As the default button, Enter triggers `submit` whenever OK is enabled.
		getRootPane().setDefaultButton(okButton);
	}

	private void buildProjectCombo() {
		projectCombo = new JComboBox<>();
		// Read-only dialogs show a locked combo containing only the supplied project's entry.
		projectCombo.setEditable(editable);
		projectCombo.setEnabled(editable);
		projectPanel.add(projectCombo, strings[ 93]);
		populateProjects();
	}

	/**
	 * Populate the projects drop down with entries from the project
	 * repository.
	 */
	private void populateProjects() {
		Vector<ProfileEntry> vector = new Vector<>();
		// Editable mode shows every repository entry, accepts typed paths through a custom editor,
		// and re-validates on each combo action.
		if(editable) {
			projectCombo.setRenderer(new BasicComboBoxRenderer());
			projectCombo.setEditor(new ProjectComboEditor());
			projectCombo.addActionListener(e -> refreshState());

			// Add drop support
			new DropHandler(projectPanel, files -> openFile(files[0]));
			// A drop on the row or on the combo opens only the first dropped file.
			new DropHandler(projectCombo, files -> openFile(files[0]));
			List<ProfileEntry> projects = projectRepository.getEntries();

			if (projects != null) {
				for (ProfileEntry fe : projects) {
					vector.add(fe);
				}
			}
		} else {
			// Read-only mode looks up, or creates, the entry for the supplied project. A null
			// result leaves the combo empty.
			ProfileEntry fe = projectRepository.getOrCreateEntry(context, project);
			if (fe != null) {
				vector.add(fe);
			}
		}

		DefaultComboBoxModel<ProfileEntry> model = new DefaultComboBoxModel<>(vector);
		projectCombo.setModel(model);
		// Selecting index 0 on a non-empty model makes the first entry current. While `ready` is
		// still false, the action this fires does nothing.
		if (!vector.isEmpty()) {
			projectCombo.setSelectedIndex(0);
		}
	}

	private void openPath(String path) {
		// A blank path is ignored. Anything else goes through `selectProject`.
		if(CollectionUtils.isBlank(path)) {
			return;
		}
		selectProject(Paths.get(path));
	}

	private void selectProject(Path path) {
		// Replaces the current project with one opened at the given path.
		this.project = FileEntry3.open(path, false);
		// When this lookup finds an entry, the entry's stored base path and option choice are
		// restored below. Otherwise the current choices stay.
		boolean create = projectRepository.getOrCreateEntry(context.getDefaultFolder(), this.project) == null;
		ProfileEntry entry = projectRepository.getOrCreateEntry(context, this.project);
		entry.setOwner(project.getPath());
		if (!create) {
			chosenPath = entry.getStoredPath();
			newProjectRadio.setSelected(entry.isProjectMode());
			browseRadio.setSelected(!entry.isProjectMode());
		}
		// Removing and re-inserting the entry fires combo events. Dropping `ready` makes
		// `refreshState` skip them, and the `finally` restores the flag even if the model throws.
		ready = false;
		try {
			// Removing first keeps a single copy of the entry, now at the top of the list.
			projectCombo.removeItem(entry);
			projectCombo.insertItemAt(entry, 0);
		} finally {
			ready = true;
		}
		// Runs with `ready` true, so this selection can trigger a full `refreshState`.
		projectCombo.setSelectedIndex(0);
	}

	private boolean browseOpenFile() {
		// The chooser starts at the path typed in the combo, or at the selected entry's path.
		Path project = resolveProjectPath();
		File selection = FileChooserHelper.choose(DialogMode.OPEN_ONE, project.toFile(),
				new Messages(strings[102]).toString());

		if (selection == null) {
			return false;
		}

		// Rejects files that are not a project document of the expected type, and the caller then
		// shows the error.
		if(Document3.findDocument(selection.toPath(), FileEntry3.class, FileEntry3.FILE_TYPE) == null) {
			return false;
		}

		File projectDir;
		projectDir = FileUtils2.resolveFile(selection, false);
		this.openFile(projectDir);
		return true;
	}

	private void openFile(File project) {
		// Drop handlers and choosers may pass null, and null is ignored.
		if(project == null) {
			return;
		}

		this.project = FileEntry3.open(project.toPath(), true);
		Path parent = project.toPath().getParent();
		// Writes the parent folder into the combo editor so later `resolveProjectPath` calls see
		// it.
		projectCombo.getEditor().setItem(parent.toString());
		// `selectProject` replaces `this.project` with the entry opened at the parent folder, so
		// the reload and sync below act on that entry.
		selectProject(parent);
		this.project.reload();
		syncFields();
	}

	/**
	 * Select a file or folder to open and store as project
	 *
	 * @return Approved selection
	 */
	private boolean browseFolder() {
		Path title = resolveProjectPath();
		List<FileChooser.ExtensionFilter> list = new ArrayList<>();
		// Limits the chooser to one extension filter whose label and pattern come from the table.
		list.add(new FileChooser.ExtensionFilter(Localizer.get(strings[116]), strings[75]));
		ChooserResult result = FileChooserHelper.show(
				DialogMode.OPEN_ONE,
				title.toFile(),
				"",
				list,
				null,
				new Messages(strings[5]) );
		if(!result.isApproved()) {
			return false;
		}
		File selectedFile = result.getFile();
		// When a folder is chosen, the project file inside it is looked up, and `openFile` handles
		// a null result.
		if(selectedFile.isDirectory()) {
			selectedFile = FileUtils2.resolveFile(selectedFile, false);
		}
		openFile(selectedFile);
		return true;
	}

	private boolean isProjectDirectory(Path other) {
		// A folder counts as a project only if it exists, is a directory, and contains a project
		// file that `FileUtils2` can find and that exists.
		if (CollectionUtils.isEmpty(other)) {
			return false;
		}
		File dir = other.toFile();
		if (!dir.isDirectory()) {
			return false;
		}
		File file = FileUtils2.resolveFile(dir, false);
		if (file == null || !file.exists()) {
			return false;
		}

		return true;
	}

	private boolean tryOpenCurrent() {
		// Opens whatever the combo currently names, but only if it passes `isProjectDirectory`. On
		// success `project` is always non-null.
		Path path = resolveProjectPath();
		if (isProjectDirectory(path)) {
			selectProject(path);
			project.reload();
			syncFields();
			return true;
		}
		return false;
	}

	@NonNull
	private Path resolveProjectPath() {
		ProfileEntry fe = getSelectedProject();
		// Text typed into the editor takes priority over the selected entry. For a `ProfileEntry`
		// item, its `toString` is used.
		Path pp = Paths.get(projectCombo.getEditor().getItem().toString());
		if (!CollectionUtils.isEmpty(pp)) {
			return pp;
		} else if (fe != null) {
			return fe.getResolvedPath();
		}
		// The fallback constant keeps the result non-null, as the annotation promises.
		return AppPaths.NONE;
	}

	private ProfileEntry getSelectedProject() {
		ProfileEntry fe = null;
		Object item = projectCombo.getSelectedItem();
		// After typing, the selected item is a plain string, so this returns null.
		if (item instanceof ProfileEntry) {
			fe = (ProfileEntry) item;
		}
		return fe;
	}

	private void updateStatus(boolean ok) {
		String tip;
		Color c;

		// Callers pass true only after `tryOpenCurrent` has set `project`, which the title and
		// tooltip lines rely on.
		if (ok) {
			tip = Localizer.get(strings[74]);
			c = Color.BLACK;
			statusLabel.setIcon(IconLoader.load(strings[53], strings[92], 12));
			displayName = project.getTitle() + strings[20] + project.getDetail();
			editLabel.setVisible(true);
			editLabel.setToolTipText(ProjectTooltips.forProject(this.project));
		} else {
			tip = Localizer.get(strings[18]);
			// A failed open shows red text, an error icon and a placeholder header, and hides the
			// edit label.
			c = Color.RED;
			statusLabel.setIcon(IconLoader.load(strings[53], strings[89], 12));
			displayName = Localizer.get(strings[4]);
			editLabel.setVisible(false);
		}

		statusLabel.setToolTipText(tip);
		headerLabel.setForeground(c);
		headerLabel.setText(displayName);
		headerLabel.setToolTipText(tip);
		projectCombo.setForeground(c);
		projectCombo.setToolTipText(tip);
	}

	private void updateVisibility() {
		if(!ready) {
			return;
		}
		// The name field is locked when the context fixes the name.
		nameField.setEditable(!context.isNameFixed());
		// If the context supports this project, the project-path option is selected and the
		// location panel may be hidden. Otherwise the project-path panel may be hidden, but only
		// when the location is fixed.
		boolean active = context.supportsProject(project);
		newProjectRadio.setSelected(active);
		
		if (active) {
			browsePanel.setVisible(!context.isFixedLocation());
		} else {
			newProjectPanel.setVisible(!context.isFixedLocation());
		}
	}

	private void refreshState() {
		if (ready) {
			// Field enabling follows the selected radio before any validation.
			projectPathField.setEnabled(newProjectRadio.isSelected());
			locationField.setEnabled(browseRadio.isSelected());
			browseButton.setEnabled(browseRadio.isSelected());

			boolean ok = tryOpenCurrent(); 
			updateStatus(ok);
			// Must run after `tryOpenCurrent` so both path fields show the newly opened project.
			syncFields();

			// Runs even when opening failed, so name problems still show an icon.
			boolean nameOk = validateName();
			boolean fieldsOk = updateFieldStates(ok && nameOk);

			// Final say on OK: it overrides whatever `updateFieldStates` set, and it needs the
			// open, the name and the location check to pass.
			okButton.setEnabled(ok && nameOk && fieldsOk);
		}
	}

	/**
	 * Re-validates after name or path edits without reopening the project. The directory check
	 * runs only when the name is valid.
	 */
	final void onPathChanged() {
		boolean nameOk = validateName();
		boolean pathOk = nameOk && isProjectDirectory(resolveProjectPath());
		updateFieldStates(pathOk);
	}

	private boolean updateFieldStates(boolean enabled) {
		// Returns false and changes nothing until construction has finished.
		if(!ready) {
			return false;
		}

		projectPathField.setEnabled(newProjectRadio.isSelected());
		locationField.setEnabled(browseRadio.isSelected());
		browseButton.setEnabled(browseRadio.isSelected());

		// With `enabled` true, only the selected option's status icon is shown and its location
		// decides OK. With false, every option control and OK are switched off.
		if (enabled) {
			newProjectRadio.setEnabled(true);
			browseRadio.setEnabled(true);
			boolean newProject = newProjectRadio.isSelected();
			pathStatusLabel.setVisible(newProject);
			locationStatusLabel.setVisible(!newProject);
			setLocalFieldsEnabled(!newProject);
			// The status icon passed in is the one of the selected option, so errors appear next
			// to the field being used.
			boolean valid = validateLocation(newProject, newProject ? pathStatusLabel : locationStatusLabel);
			okButton.setEnabled(valid);
			return valid;
		} else {
			newProjectRadio.setEnabled(false);
			projectPathField.setEnabled(false);
			pathStatusLabel.setVisible(false);
			browseRadio.setEnabled(false);
			locationField.setEnabled(false);
			browseButton.setEnabled(false);
			locationStatusLabel.setVisible(false);
			okButton.setEnabled(false);
			return false;
		}
	}

	/**
	 * Disables the fields of the option that is not selected: the project path
	 * field when the location option is in use, otherwise the location fields.
	 */
	private void setLocalFieldsEnabled(boolean enabled) {
		if(enabled) {
			projectPathField.setEnabled(false);
			pathStatusLabel.setVisible(false);
		} else {
			locationField.setEnabled(false);
			browseButton.setEnabled(false);
			locationStatusLabel.setVisible(false);
		}
	}

	private boolean validateLocation(boolean projectDir, JLabel statusLabel) {
		boolean result = false;
		File cwd;
		// The project-path option checks the project's own folder. The location option checks the
		// base path resolved against the project.
		if(projectDir) cwd = getProjectPath().toFile();
		else cwd = getDefaultPath().toFile();
		if (cwd != null) {
			String text = advancedMode ? Localizer.get(strings[76]) : Localizer
					.get(strings[33]);
			// Overwrites the OK label that `applyLocale` set.
			okButton.setText(text);

			// An existing folder is valid only if writable. A missing folder is valid, because
			// `submit` creates it. For example, an existing read-only folder gives false and the
			// error icon.
			if (cwd.exists()) {
				statusLabel.setIcon(IconLoader.load(strings[53], strings[92], 12));
				statusLabel.setToolTipText(Localizer.get(strings[88]));
				okButton.setIcon(IconLoader.load(strings[53], strings[92], 12));
				result = cwd.canWrite();
			} else {
				statusLabel.setIcon(IconLoader.load(strings[53], strings[90], 12));
				statusLabel.setToolTipText(Localizer.get(strings[23]));
				okButton.setIcon(IconLoader.load(strings[53], strings[90], 12));
				result = true;
			}
		}
		
		// Any failure replaces the icon and tooltip set just above with the error state.
		if(!result) {
			statusLabel.setIcon(IconLoader.load(strings[53], strings[89], 12));
			statusLabel.setToolTipText(Localizer.get(strings[30]));
		}
		return result;
	}

	private boolean validateName() {
		String input = nameField.getText();
		// A blank or whitespace-only name is the only case that returns false.
		if (input.trim().equals("")) {
			nameStatusLabel.setIcon(IconLoader.load(strings[53], strings[117], 12));
			nameStatusLabel.setToolTipText(Localizer.get(strings[57]));
			return false;
		} else {
			// The normalized name is remembered in the context and written back, so the field
			// always shows the cleaned form.
			name = DirectoryPaths.normalize(input);
			context.rememberName(name);
			nameField.setText(name);
		}
		// Availability only changes the icon, between warning and OK. The method still returns
		// true, including when no project is open.
		if (project == null || !Profile.isAvailable(context.getProjectsRoot(), context.getSettings(), project)) {
			nameStatusLabel.setIcon(IconLoader.load(strings[53], strings[113], 12));
			nameStatusLabel.setToolTipText(Localizer.get(strings[54])
					+ name + Localizer.get(strings[21]));
		} else {
			nameStatusLabel.setIcon(IconLoader.load(strings[53], strings[92], 12));
			nameStatusLabel.setToolTipText(Localizer.get(strings[62])
					+ name + Localizer.get(strings[69]));
		}
		syncFields();
		return true;
	}

	private void syncFields() {
		// Both display fields are recomputed from `project` and `chosenPath` and never edited
		// directly.
		locationField.setText(getDefaultPath().toString());
		projectPathField.setText(getProjectPath().toString());
	}

	private Path getProjectPath() {
		Path projectPath;
		if(project == null) {
			// With no project the path is the fallback constant, which `isEmpty` checks treat as
			// no path.
			projectPath = AppPaths.NONE;
		} else {
			projectPath = context.resolvePath(project, false, project.getPath().toString());
		}
		return projectPath;
	}

	private Path getDefaultPath() {
		String base = getBasePath();
		// `project` may be null here, and it is passed to the context as is.
		Path defaultPath = context.resolvePath(project, false, base);
		return defaultPath;
	}

	private String getBasePath() {
		// A blank `chosenPath` counts as not chosen.
		if (!CollectionUtils.isBlank(chosenPath)) {
			return chosenPath;
		}
		return context.getDefaultBase();
	}

	private void applyLocale() {
		languageCode =  Messages.current().getLanguage();
		// An empty language from the current messages falls back to a fixed table entry.
		if (languageCode.equals("")) {
			languageCode = strings[51];
		}
		currentLanguage = languageCode;

		String title = Localizer
				.get(advancedMode ? strings[42] : strings[67]);
		setTitle(title);

		// Loaded as a format string, then filled with the license name or with a fallback when the
		// context has no checks service.
		String versionText = Localizer.get(strings[32]);

		Checks2 validationService = context.getChecks();

		if (validationService != null) {
			LicenseType lt = validationService.getLicense();
			versionText = String.format(versionText, Messages.format(lt.getDisplayName()) + " ");
		}  else {
			versionText = String.format(versionText, Messages.format(strings[79]) + " ");
		}
		titleLabel.setText(versionText);
		versionLabel.setToolTipText(Localizer.get(strings[100]) + context.getVersionTag());
		openButton.setToolTipText(Localizer.get(strings[45]));

		// Only exists in advanced mode.
		if (openFileButton != null) {
			openFileButton.setToolTipText(Localizer.get(strings[97]));
		}
		nameField.setToolTipText(Localizer.get(strings[77]));
		nameLabel.setText(Localizer.get(strings[26]));
		projectPathField.setToolTipText(Localizer.get(strings[ 22]));
		browseButton.setToolTipText(Localizer.get(strings[71]));
		locationField.setToolTipText(Localizer.get(strings[38]));
		cancelButton.setText(Localizer.get(strings[16]));
		okButton.setText(Localizer.get(strings[ 80]));
		newProjectRadio.setText(Localizer.get(strings[66]));
		browseRadio.setText(Localizer.get(strings[106]));
		// Relabeling happens before `refreshState`, so validation texts and the OK label are set
		// in the new language last.
		refreshState();
	}

	/**
	 * Process and store the selected project if the input allows. If no issues
	 * are found, finish with the dialog being closed.
	 */
	private void submit() {
		try {
			// The language is saved only if one was chosen.
			if (!CollectionUtils.isBlank(currentLanguage)) {
				AppPaths.setLanguage(currentLanguage);
			}
			context.commit();
			name = nameField.getText().trim();
			projectRepository.setShortName(name);

			// The target folder follows the selected option, matching what `validateLocation`
			// checked.
			Path defaultPath = newProjectRadio.isSelected() ? getProjectPath()
					: getDefaultPath();
			File cwd = defaultPath.toFile();

			// A missing folder is created. A non-empty existing folder needs confirmation only
			// when the context allows overwriting.
			if (!cwd.exists()) {
				cwd.mkdirs();
			} else if (cwd.list().length > 0 && context.canOverwrite()) {
				String msgMain = Localizer.get(strings[101])
						+ "\n" + defaultPath + "\n" + Localizer.get(strings[118]);
				System.out.println(msgMain);
				int ds = JOptionPane.showConfirmDialog(this, msgMain,
						Localizer.get(strings[17]), JOptionPane.OK_CANCEL_OPTION);

				if (ds != JOptionPane.OK_OPTION) {
					// Declining turns the path into the empty constant, so nothing below is saved
					// and the dialog stays open.
					defaultPath = AppPaths.NONE;
				}
			}

			// Only here is the entry updated and `accepted` set. The location option also stores
			// its base path so `selectProject` can restore it later.
			if (!CollectionUtils.isEmpty(defaultPath)) {
				projectRepository.setShortName(name);
				ProfileEntry entry = projectRepository.getOrCreateEntry(context, project);
				entry.setPath(defaultPath);

				entry.setProjectMode(newProjectRadio.isSelected());

				if (newProjectRadio.isSelected()) {
					context.saveSetting(SettingKey.PROJECT_PATH.getKey());
				} else {
					String sp = getBasePath();
					context.saveSetting(sp);
					entry.setStoredPath(sp);
				}
				accepted = true;
				setVisible(false);
				dispose();
			}
		} catch (HeadlessException he) {
			// With no display available, the dialog is hidden, the exception is logged at debug
			// level, and the process exits.
			setVisible(false);
			Log.logger.debug(Log.describe(he));
			System.exit(-1);
		}
	}

	@Override
	public void onDataChanged(ChangeEvent2 e) {
	}
}
