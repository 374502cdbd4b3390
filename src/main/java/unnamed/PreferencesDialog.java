/*
 * Modal preferences window with five tabs of controls: paths, sharing, bindings, interface and
 * system. It copies values from the AppContext settings into the controls and writes them back
 * when the user saves. The constructor builds the button bar and tabs, then calls reloadSettings,
 * loadFields and loadLanguage before setting ready, so updateControls does nothing until
 * construction finishes. Edits raise the shared dirty flag, through markDirty or by direct
 * assignment, and updateControls re-checks paths to decide whether the apply button is enabled.
 * Closing goes through requestClose or the save button into closeDialog, which runs the validators
 * and saveSettings before persisting and disposing. Most visible text, icon names and layout
 * constraints come from the static strings table filled in the static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

/**
 * The Class PreferencesDialog.
 */
public class PreferencesDialog extends JDialog implements RefreshListener, KeyHandler {

	private static final long serialVersionUID = 1L;

	/** The escape action. */
	ActionListener escapeAction = e -> {
		// Bound to the Escape key in the constructor, so pressing Escape follows the same
		// confirm-or-discard path as the cancel button.
		requestClose();
	};

	/** The host. */
	private final @NonNull ApplicationController host;

	/** The settings. */
	private final @NonNull AppContext settings;

	/** The ready. */
	private boolean ready = false;

	/** The updating. */
	@Deprecated
	boolean updating = false;

	/** The cache dir changed. */
	boolean cacheDirChanged = false;

	/** The export dir changed. */
	boolean exportDirChanged = false;

	/** The mods dir changed. */
	boolean modsDirChanged = false;

	/** The tabs. */
	private final @NonNull JTabbedPane tabs;

	/** The content panel. */
	private final @NonNull JPanel contentPanel;

	/** The data dir field. */
	private JTextField dataDirField;

	/** The version field. */
	private JTextField versionField;

	/** The info field. */
	private JTextField infoField;

	/** The path field. */
	private JTextField pathField;

	/** The custom path check box. */
	private JCheckBox customPathCheckBox;

	/** The clear button. */
	private JButton clearButton;

	/** The browse button. */
	private JButton browseButton;

	/** The mods path field. */
	private JTextField modsPathField;

	/** The version label. */
	private JLabel versionLabel;

	/** The paths panel. */
	private JPanel pathsPanel;

	/** The language box. */
	private LanguageSelector languageBox;

	/** The language before edit. */
	private String initialPath = "";

	/** The pending language. */
	public String pendingPath = "";

	/** The override check box. */
	private JCheckBox overrideCheckBox;

	/** The cache label. */
	private JLabel cacheLabel;

	/** The cache field. */
	private JTextField cacheField;

	/** The enable check box. */
	private JCheckBox enableCheckBox;

	/** The auto check box. */
	private JCheckBox autoCheckBox;

	/** The last tab. */
	private static int selectedTab = 0;

	/**
	 * Save button returned by buildButtonBar. updateControls and markDirty enable it and
	 * reloadSettings disables it. It is null until buildButtonBar runs, which is why markDirty
	 * checks it.
	 */
	private JButton applyButton;

	/**
	 * Raised whenever a control changes and cleared by reloadSettings, closeDialog and the
	 * constructor. requestClose asks for confirmation only while it is true, and updateControls
	 * enables saving only when it is true and the paths check out.
	 */
	boolean dirty = false;

	/**
	 * Theme list created by buildList from ThemeManager.lookAndFeelClassNames. It stays null until
	 * the interface tab is built.
	 */
	protected JList<?> sectionList = null;
	/**
	 * Index the list listener last acted on. It is used to ignore reselecting the same entry and
	 * to restore a selection when the list would otherwise be empty. refreshLookAndFeel passes it
	 * to ThemeManager.setThemeByIndex.
	 */
	protected int lastSelectedIndex = 0; // track selection
	/**
	 * Holds the listener that buildList creates through createListListener and attaches to
	 * sectionList.
	 */
	protected ListSelectionListener sectionListener = null; // listener reference

	/**
	 * Gets the host.
	 *
	 * @return the host
	 */
	protected ApplicationController getHost() {
		return host;
	}

	/**
	 * Selects the first list entry matching the given prefix.
	 *
	 * @param prefix the prefix
	 */
	public void selectListItem(String prefix) {
		try {
			// getNextMatch searches the entries from index 0 forward for one whose text starts
			// with the prefix, and returns -1 when none matches.
			int index = sectionList.getNextMatch(prefix, 0, Position.Bias.Forward);
			if (index != -1) {
				sectionList.setSelectedIndex(index);
			} else {
				// With no match the selection is cleared; the list listener then restores
				// lastSelectedIndex, so the list does not stay empty.
				sectionList.clearSelection();
			}
		} catch (Exception e) {
			// Any failure, including sectionList not being built yet, is logged and swallowed.
			Log.logger.error(e);
		}
	}

	/** The show check box. */
	private JCheckBox showCheckBox;

	/** The advanced check box. */
	private JCheckBox advancedCheckBox;

	/** The hint label. */
	private JLabel hintLabel;

	/** The save field. */
	private JTextField saveField;

	/** The save status label. */
	private JLabel saveStatusLabel;

	/** The save label. */
	private JLabel saveLabel;

	/** The export field. */
	private JTextField exportField;

	/** The export status label. */
	private JLabel exportStatusLabel;

	/** The export label. */
	private JLabel exportLabel;

	/** The radio panel. */
	private JPanel radioPanel;

	/**
	 * Update controls.
	 */
	public void updateControls() {

		// Skipped until the constructor sets ready, so listeners fired while the tabs are still
		// being built cannot reach half-created fields.
		if (!ready) {
			return;
		}

		// This dialog and the main frame both show a wait cursor during the checks; both are reset
		// to the default cursor at the end of the method.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.host.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Log.trace(strings[181]);

		boolean bPathValid = true;
		boolean mcVersionfound = false;
		// updating guards the path checks against re-entry. While reloadSettings or loadLanguage
		// holds it, the whole check block is skipped and bPathValid stays true, but the
		// apply-button step below still runs.
		if (!updating) {
			updating = true;
			if (versionField.getText().trim() != "") {
				// Looks up the FileEntry3 registered in App2. Whether it is present decides the
				// version label text and whether the custom and mods path checks below run at all.
				FileEntry3 mcVersion = App2.getInstance().get(FileEntry3.class);
				JLabel infoVersion = new JLabel();

				JLabel infoMinecraft = new JLabel();

				if (mcVersion != null) {

					infoMinecraft.setIcon(IconLoader.load(strings[141], strings[22], 14));
					infoMinecraft.setToolTipText(Localizer.get(strings[74]));
					versionLabel.setText(mcVersion.getName() + strings[134] + mcVersion.getVersion());
					versionLabel.setToolTipText(null);
					versionField.setToolTipText(null);

					infoVersion.setVisible(true);
					infoVersion.setToolTipText(ProjectTooltips.forProject(mcVersion));
					// Only this branch sets mcVersionfound, which the paths block needs.
					mcVersionfound = true;
				} else {

					infoMinecraft.setIcon(IconLoader.load(strings[141], strings[124], 14));
					infoMinecraft.setToolTipText(Localizer.get(strings[68]));
					// When the entry is missing, the version label and field turn red and show an
					// explanatory tooltip.
					versionLabel.setForeground(Color.RED);

					versionLabel.setToolTipText(Localizer.get(strings[169]));
					versionField.setForeground(Color.RED);
					versionField.setToolTipText(Localizer.get(strings[169]));
					infoVersion.setVisible(false);
				}
			}

			// PATHS

			boolean bDataDir = !dataDirField.getText().trim().equals("");
			Boolean bModsVisible = Boolean.valueOf(false);

			JLabel infoMods = new JLabel();
			JLabel infoEmpty = new JLabel();

			// The custom and mods paths are checked only when the data directory field is
			// non-empty and the version entry was found. Otherwise they have no effect on
			// bPathValid.
			if (bDataDir && mcVersionfound) {

				// The custom-path checkbox enables or disables the path field and its clear and
				// browse buttons as one group.
				if (customPathCheckBox.isSelected()) {

					clearButton.setEnabled(true);
					pathField.setEnabled(true);
					browseButton.setEnabled(true);
					infoMods.setVisible(true);

					// PathSelector.checkPath returns null for a path it rejects. A rejected custom
					// path blocks saving whether or not it was changed.
					if (PathSelector.checkPath(pathField, infoMods, "", "", false, false) == null) {
						bPathValid = false;
					}
				} else {

					infoMods.setVisible(false);
					clearButton.setEnabled(false);
					pathField.setEnabled(false);
					browseButton.setEnabled(false);
				}

				infoEmpty.setVisible(true);

				// The mods path is checked here but blocks saving only after the user has changed
				// it (modsDirChanged). A stored path that fails the check therefore does not lock
				// the apply button by itself.
				Boolean bModsVerifed = PathSelector.checkPath(modsPathField, infoEmpty, "", "", false, false);
				if (modsDirChanged && bModsVerifed == null) {
					bPathValid = false;
				}
			}

			// The save and export fields are checked on every pass, whatever the version lookup
			// found. Their status labels receive the result.
			Boolean bUserDirValid = PathSelector.checkPath(saveField, saveStatusLabel, "", "", false, false);

			if (cacheDirChanged && bUserDirValid == null) {
				bPathValid = false;
			}

			// The export field follows the same rule: a rejected path counts against saving only
			// once exportDirChanged is set.
			Boolean bExportVerified = PathSelector.checkPath(exportField, exportStatusLabel, "", "", true, false);

			if (exportDirChanged && bExportVerified == null) {
				bPathValid = false;
			}

			// Cleared here so that later listener events run the checks again.
			updating = false;
		}

		// ENABLE SAVE BUTTON
		applyButton.setEnabled(false);

		// The button is switched off first and turned back on only for a dirty and valid state.
		// For example, dirty=true together with a changed but rejected mods path leaves it
		// disabled.
		if (dirty && bPathValid) {
			applyButton.setEnabled(true);
		}

		// Restores the default cursor on both windows.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.host.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Update tab icons.
	 */
	public void updateTabIcons() {

		// Stores the current tab in the static field, so the next dialog instance opens on the
		// same tab through selectTab(selectedTab) in the constructor.
		PreferencesDialog.selectedTab = tabs.getSelectedIndex();

		// The loop ends when i reaches the tab count; with zero tabs it exits at once.
		for (int i = 0;; i++) {
			if (i >= tabs.getTabCount()) {
				break;
			}

			// The selected tab takes its icon from one icon-set prefix and every other tab from
			// another, so the selected tab stands out.
			String iconClass = strings[62];
			if (i != PreferencesDialog.selectedTab) {
				iconClass = strings[56];
			}

			// A tab with no PreferencesTab for its index keeps its current icon.
			PreferencesTab tab = PreferencesTab.fromIndex(i);
			if (tab != null) {
				ImageIcon icon = IconLoader.load(strings[100] + iconClass, tab.getIconName(), 24);
				tabs.setIconAt(i, icon);
			}
		}

		// Repaints so the swapped icons show at once.
		tabs.repaint();
	}

	/**
	 * Selects the specified tab by index.
	 *
	 * @param index the index of the tab to select.
	 * @return this dialog for fluent configuration
	 */
	public @NonNull PreferencesDialog selectTab(int index) {
		// Indexes out of range, including -1 and the tab count itself, are ignored and leave both
		// the static field and the selection unchanged. With five tabs, 5 does nothing and 4
		// selects the last tab.
		if (index > -1 && index < tabs.getTabCount()) {
			PreferencesDialog.selectedTab = index;
			tabs.setSelectedIndex(PreferencesDialog.selectedTab);

		}
		return this;
	}

	/** The path selector. */
	private PathSelector themeChooser;

	/** The theme name. */
	private String themeName = ThemeManager.getThemeName();

	/** The active handler. */
	private @Nullable ProjectHandler activeHandler;

	/** The build field. */
	private JTextField buildField;

	/** The info label. */
	private JLabel infoLabel;

	/** The full mode radio. */
	private JRadioButton fullModeButton;

	/** The default radio. */
	private JRadioButton defaultModeButton;

	/** The compact radio. */
	private JRadioButton compactModeButton;

	/** The validators. */
	@NonNull
	private List<Callable<Boolean>> validators = new ArrayList<>();

	/** The storage path. */
	private final @NonNull Path storagePath;

	/** The note label. */
	private JLabel noteLabel;

	/** The bottom panel. */
	private JPanel bottomPanel;

	/**
	 * Instantiates a new preferences dialog.
	 *
	 * @param owner  the owner
	 * @param parent the parent
	 */
	public PreferencesDialog(Window owner, @NonNull ApplicationController parent) {
		// Application modal: while this dialog is visible, input to the application's other
		// windows is blocked.
		super(owner, ModalityType.APPLICATION_MODAL);

		// Window events are handled by PreferencesWindowListener, which is given this dialog.
		this.addWindowListener(new PreferencesWindowListener(this));

		// Registers an observer tied to this dialog with the global ObserverRegistry2 at
		// construction time.
		ObserverRegistry2.register(new PreferencesObserver(this));

		getContentPane().setLayout(new MigLayout("", strings[119], strings[123]));

		// The content panel is created before host and settings are assigned; buildContentPanel
		// needs neither, only the content pane and the strings table.
		contentPanel = buildContentPanel();
		tabs = new JTabbedPane(JTabbedPane.TOP);

		// A null parent fails at once with a NullPointerException that carries a message from the
		// strings table, before any tab is built.
		host = Objects.requireNonNull(parent, strings[79]);

		settings = parent.getSettings();
		// The export path is captured once here. After a save, closeDialog has the handler
		// transfer data from this original location.
		storagePath = settings.getExportPath();
		try {
			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// WHEN_IN_FOCUSED_WINDOW lets Escape trigger escapeAction whichever component inside
			// the dialog has focus.
			getRootPane().registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(650, 720);
			setResizable(true);
			Log.logger.debug(strings[45]);

			contentPanel.add(tabs);
			// The tab strip cannot take focus, so keyboard focus stays on the tab contents.
			tabs.setFocusable(false);

			// Tab changes are handled by PreferencesTabListener, which is given this dialog.
			tabs.addChangeListener(new PreferencesTabListener(this));

			final String FontName = strings[73];

			// The button bar must exist before the tabs and the reload calls below, because
			// reloadSettings and markDirty use applyButton.
			applyButton = buildButtonBar(FontName);
			// Tabs are added in this order, so their indexes are the ones that updateTabIcons
			// passes to PreferencesTab.fromIndex to pick each icon.
			tabs.addTab(PreferencesTab.GENERAL.getTitle(), PreferencesTab.GENERAL.getIcon(), buildGeneralTab(FontName), null);
			tabs.addTab(PreferencesTab.SHARING.getTitle(), PreferencesTab.SHARING.getIcon(), buildSharingTab(FontName), null);
			tabs.addTab(PreferencesTab.BINDINGS.getTitle(), PreferencesTab.BINDINGS.getIcon(), buildBindingsTab(), null);
			tabs.addTab(PreferencesTab.INTERFACE.getTitle(), PreferencesTab.INTERFACE.getIcon(), buildInterfaceTab(FontName), null);
			tabs.addTab(PreferencesTab.SYSTEM.getTitle(), PreferencesTab.SYSTEM.getIcon(), buildSystemTab(), null);

			// reloadSettings sets updating, fills the path and option fields, then calls
			// loadFields, which clears updating again. loadLanguage then selects the current
			// language in the box.
			reloadSettings();
			loadFields();
			loadLanguage();

			// ready is set only after all fields are filled, so updateControls and the language
			// listener ignore events fired during setup. dirty is cleared afterwards because those
			// setup calls can raise it.
			ready = true;
			dirty = false;
			// Reopens on the tab remembered from the last dialog instance.
			selectTab(selectedTab);
			// Finish by centering
			setLocationRelativeTo(owner);
		} catch (Exception e) {
			// Construction errors are logged and not rethrown, so the constructor still returns a
			// dialog, possibly only partly initialised.
			Log.logger.error(Localizer.get(strings[6]) + e.getMessage());
			Log.logger.error(Log.stackTrace(e));
		}

	}

	/**
	 * Builds the content panel.
	 *
	 * @return the j panel
	 */
	private JPanel buildContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout(0, 0));
		// Adds the panel to the content pane, which uses the MigLayout set in the constructor,
		// with a constraint taken from the strings table.
		getContentPane().add(contentPanel, strings[155]);
		return contentPanel;
	}

	/**
	 * Builds the bindings tab and registers it for validation.
	 *
	 * @return the panel
	 */
	private MouseSettingsPanel buildBindingsTab() {

		// markDirty is passed as the callback, so edits in the bindings panel raise this dialog's
		// dirty flag.
		MouseSettingsPanel bindingsPanel = new MouseSettingsPanel(getHost(), this::markDirty);

		// Registers the panel's confirmAndCommit as a validator; validateAll calls it during
		// saveSettings.
		validators.add(bindingsPanel::confirmAndCommit);

		return bindingsPanel;
	}

	/**
	 * Validate all.
	 *
	 * @return true, if successful
	 */
	public boolean validateAll() {
		// Runs the validators in the order they were added and stops at the first one that returns
		// anything but Boolean.TRUE. A null result therefore counts as a failure.
		for (Callable<Boolean> validator : validators) {
			try {
				if (!Boolean.TRUE.equals(validator.call())) {
					return false;
				}
			} catch (Exception e) {
				// An exception from a validator is logged and treated as a failed check, so saving
				// is aborted and the exception does not reach the caller.
				Log.logger.error(Log.stackTrace(e));
				return false;
			}
		}
		// With no validators registered, validation passes.
		return true;
	}

	/**
	 * Builds the general tab.
	 *
	 * @param FontName the font name
	 * @return the j panel
	 */
	private JPanel buildGeneralTab(String FontName) {
		JPanel program = new JPanel();

		pathsPanel = new JPanel();
		// The preferred size keeps the resource panel at 503 by 90 pixels.
		pathsPanel.setPreferredSize(new Dimension(503, 90));

		JLabel pathsLabel = new JLabel(Localizer.get(strings[149]));
		pathsLabel.setOpaque(true);
		pathsLabel.setFont(pathsLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));

		program.setLayout(new MigLayout("", strings[84], strings[65]));
		// LabelBorder draws pathsLabel as the panel's title over an etched border.
		LabelBorder resourceBorder = new LabelBorder(pathsLabel, pathsPanel, BorderFactory.createEtchedBorder());
		pathsPanel.setBorder(resourceBorder);
		program.add(pathsPanel, strings[51]);

		pathsPanel.setLayout(new MigLayout("", strings[183], strings[104]));

		JLabel instanceLabel = new JLabel(Localizer.get(strings[89]));
		instanceLabel.setToolTipText(Localizer.get(strings[144]));
		pathsPanel.add(instanceLabel, strings[111]);
		instanceLabel.setFont(new Font(FontName, Font.ITALIC, 11));

		infoField = new JTextField();
		pathsPanel.add(infoField, strings[128]);
		// infoField is display only; loadFields writes the instance path into it.
		infoField.setEnabled(false);
		infoField.setEditable(false);

		infoField.setToolTipText(Localizer.get(strings[55]));
		infoField.setFont(new Font(FontName, Font.PLAIN, 11));
		infoField.setColumns(10);

		infoField.setBorder(
				BorderFactory.createCompoundBorder(infoField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		customPathCheckBox = new JCheckBox(Localizer.get(strings[46]));

		customPathCheckBox.setEnabled(false);
		pathsPanel.add(customPathCheckBox, strings[121]);

		// Toggling marks the dialog dirty and reruns updateControls, which enables or disables the
		// path field and its buttons. Clicks made while updating is set are ignored.
		customPathCheckBox.addActionListener(event -> {
			if (!updating) {
				dirty = true;
				updateControls();
			}
		});
		String instanceTooltip = Localizer.get(strings[159]);
		// The tooltip wraps the localized text between two fixed pieces from the strings table.
		customPathCheckBox.setToolTipText(strings[92] + instanceTooltip + strings[41]);
		customPathCheckBox.setFont(new Font(FontName, Font.PLAIN, 11));

		pathField = new JTextField();

		pathField.setToolTipText(Localizer.get(strings[26]));

		// Typing in the custom path field is handled by PathKeyListener, which is given this
		// dialog.
		pathField.addKeyListener(new PathKeyListener(this));
		pathsPanel.add(pathField, strings[143]);

		pathField.setEnabled(false);
		pathField.setFont(new Font(FontName, Font.PLAIN, 11));
		pathField.setColumns(10);

		pathField.setBorder(
				BorderFactory.createCompoundBorder(pathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		browseButton = new JButton("");
		browseButton.setIcon(IconLoader.load(strings[141], strings[137], 24));
		pathsPanel.add(browseButton, strings[19]);

		// Opens a chooser on the field's current value. If the accepted file does not exist, its
		// parent directory is used instead: choosing a not-yet-created folder inside an existing
		// directory fills in that directory.
		browseButton.addActionListener(event -> {
			File exportFile = new File(pathField.getText());
			FileChooserDialog fc = new FileChooserDialog();
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fc.setCurrentDirectory(exportFile.getAbsoluteFile());
			fc.setSelectedFile(exportFile.getAbsoluteFile());

			fc.setDialogTitle(Localizer.get(strings[7]));
			fc.setApproveButtonText(Localizer.get(strings[101]));
			// showOpenDialog blocks until the user closes the chooser; focus then returns to this
			// dialog.
			int returnVal = fc.showOpenDialog(this);
			exportFile = null;
			this.requestFocus();
			switch (returnVal) {
			case JFileChooser.APPROVE_OPTION:
				if (fc.getSelectedFile() != null) {
					if (fc.getSelectedFile().exists())
						exportFile = fc.getSelectedFile();
					else
						exportFile = new File(fc.getSelectedFile().getParent());
					// An accepted choice marks the dialog dirty and shows the full path as the
					// field's tooltip.
					dirty = true;
					pathField.setText(exportFile.getAbsolutePath());
					pathField.setToolTipText(pathField.getText());

				}
				break;
			// Cancel and every other result code leave the field unchanged.
			case JFileChooser.CANCEL_OPTION:
			case JFileChooser.CANCEL_OPTION + 1:
			default:
				break;
			}
			// removeAll drops the chooser's child components once the choice has been handled.
			fc.removeAll();
			fc = null;

		});

		browseButton.setEnabled(false);

		modsPathField = new JTextField();

		// Typing in the mods path field is handled by ModsPathKeyListener, which is given this
		// dialog.
		modsPathField.addKeyListener(new ModsPathKeyListener(this));

		JLabel artisanLabel = new JLabel(Localizer.get(strings[20]));
		pathsPanel.add(artisanLabel, strings[37]);
		artisanLabel.setToolTipText(null);
		artisanLabel.setFont(new Font(FontName, Font.ITALIC, 11));

		pathsPanel.add(modsPathField, strings[35]);

		modsPathField.setToolTipText(Localizer.get(strings[106]));
		modsPathField.setFont(new Font(FontName, Font.PLAIN, 11));
		modsPathField.setColumns(10);

		modsPathField.setBorder(
				BorderFactory.createCompoundBorder(modsPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		JLabel instance2Label = new JLabel("");
		instance2Label.setIcon(IconLoader.load(strings[141], strings[22], 14));
		instance2Label.setHorizontalAlignment(SwingConstants.CENTER);
		instance2Label.setFont(new Font(FontName, Font.PLAIN, 11));
		pathsPanel.add(instance2Label, strings[53]);

		JLabel artisan2Label = new JLabel("");
		artisan2Label.setIcon(IconLoader.load(strings[141], strings[22], 14));
		artisan2Label.setHorizontalAlignment(SwingConstants.CENTER);
		artisan2Label.setFont(new Font(FontName, Font.PLAIN, 11));
		pathsPanel.add(artisan2Label, strings[91]);

		JLabel infoRes2Label = new JLabel("");
		infoRes2Label.setIcon(IconLoader.load(strings[141], strings[22], 14));
		infoRes2Label.setHorizontalAlignment(SwingConstants.CENTER);
		infoRes2Label.setFont(new Font(FontName, Font.PLAIN, 11));
		pathsPanel.add(infoRes2Label, strings[85]);

		JButton brows_2Button1 = new JButton();
		brows_2Button1.setIcon(IconLoader.load(strings[141], strings[137], 24));

		brows_2Button1.setMaximumSize(new Dimension(30, 30));
		// The mods browse button can be used only when the settings do not lock the mods path.
		// loadFields applies the same lock to the field itself.
		brows_2Button1.setEnabled(!settings.isModsPathLocked());

		pathsPanel.add(brows_2Button1, strings[129]);

		clearButton = new JButton(Localizer.get(strings[126]));
		pathsPanel.add(clearButton, strings[102]);

		clearButton.setEnabled(false);

		// Same chooser flow as the custom path, but an accepted choice also sets modsDirChanged.
		// From then on, updateControls counts a rejected mods path against saving.
		brows_2Button1.addActionListener(event -> {
			File exportFile = new File(modsPathField.getText());
			FileChooserDialog fc = new FileChooserDialog();
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fc.setCurrentDirectory(exportFile.getAbsoluteFile());
			fc.setSelectedFile(exportFile.getAbsoluteFile());

			fc.setDialogTitle(Localizer.get(strings[162]));
			fc.setApproveButtonText(Localizer.get(strings[189]));
			int returnVal = fc.showOpenDialog(this);
			exportFile = null;

			this.requestFocus();
			switch (returnVal) {
			case JFileChooser.APPROVE_OPTION:
				if (fc.getSelectedFile() != null) {
					if (fc.getSelectedFile().exists())
						exportFile = fc.getSelectedFile();
					else
						exportFile = new File(fc.getSelectedFile().getParent());
					dirty = true;
					modsDirChanged = true;
					modsPathField.setText(exportFile.getAbsolutePath());
					modsPathField.setToolTipText(modsPathField.getText());

				}

				break;
			case JFileChooser.CANCEL_OPTION:
			case JFileChooser.CANCEL_OPTION + 1:
			default:
				break;
			}
			fc.removeAll();
			fc = null;

		});

		JPanel pack = new JPanel();
		pack.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		program.add(pack, strings[85]);
		pack.setLayout(new MigLayout("", strings[33], strings[71]));

		JLabel appLabel = new JLabel("");
		pack.add(appLabel, strings[148]);
		appLabel.setIcon(IconLoader.load(strings[141], strings[29], 24));
		appLabel.setHorizontalAlignment(SwingConstants.CENTER);
		appLabel.setFont(new Font(FontName, Font.PLAIN, 11));

		versionLabel = new JLabel(strings[12]);

		pack.add(versionLabel, strings[40]);
		versionLabel.setFont(new Font(FontName, Font.BOLD, 11));

		JLabel mcVerLabel = new JLabel("");
		pack.add(mcVerLabel, strings[27]);

		mcVerLabel.setIcon(IconLoader.load(strings[141], strings[22], 14));
		mcVerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mcVerLabel.setFont(new Font(FontName, Font.PLAIN, 11));

		versionField = new JTextField("");
		pack.add(versionField, strings[97]);

		versionField.setEnabled(false);
		versionField.setEditable(false);

		versionField.setFont(new Font(FontName, Font.PLAIN, 11));
		versionField.setColumns(10);

		versionField.setBorder(
				BorderFactory.createCompoundBorder(versionField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		// The converter supplies the root path from which the theme PathSelector browses.
		CoordinateConverter ch = App2.getInstance().getConverter();

		String strThemeDirectoryLabel = Messages.format(strings[60], new Object[0]);
		// The selector is built on the base path and the converter's root. reloadSettings later
		// writes the project version into it.
		themeChooser = new PathSelector(this, settings.getBasePath(), ch.getRootPath(), strThemeDirectoryLabel, "", strings[165],
				true, true, false);

		pack.add(themeChooser, strings[178]);
		// The selector and all its children are disabled, so it only displays its value.
		GuiUtils.setEnabledRecursive(themeChooser, false);

		JPanel dataDirPanel = new JPanel();

		dataDirPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		program.add(dataDirPanel, strings[155]);
		dataDirPanel.setLayout(new MigLayout("", strings[167], strings[127]));

		hintLabel = new JLabel("");
		dataDirPanel.add(hintLabel, strings[1]);

		hintLabel.setFont(new Font(FontName, Font.PLAIN, 11));

		JLabel saveDataLabel = new JLabel(Localizer.get(strings[160]));
		dataDirPanel.add(saveDataLabel, strings[81]);
		saveDataLabel.setFont(new Font(FontName, Font.PLAIN, 11));

		dataDirField = new JTextField();
		dataDirPanel.add(dataDirField, strings[153]);

		// dataDirField is read only. updateControls uses whether it is empty to decide whether the
		// custom and mods paths are checked.
		dataDirField.setEditable(false);
		dataDirField.setToolTipText(Localizer.get(strings[133]));

		dataDirField.setFont(new Font(FontName, Font.BOLD, 14));
		dataDirField.setColumns(10);

		JTextField infoVerField = new JTextField();
		dataDirPanel.add(infoVerField, strings[67]);

		infoVerField.setEditable(false);
		infoVerField.setEnabled(false);

		infoVerField.setColumns(10);

		JPanel saveOptionsPanel = new JPanel();
		saveOptionsPanel.setBorder(
				new TitledBorder(UIManager.getBorder(strings[11]), Localizer.get(strings[32]), TitledBorder.LEADING, TitledBorder.TOP, null));

		saveOptionsPanel.setLayout(new MigLayout(strings[188], strings[154], strings[75]));

		enableCheckBox = new JCheckBox(Localizer.get(strings[163]));
		enableCheckBox.setEnabled(false);
		// Both save-option checkboxes start disabled and unchecked. Toggling either one marks the
		// dialog dirty, and saveSettings passes their state to the AppContext2 options.
		enableCheckBox.addActionListener(event -> markDirty());
		saveOptionsPanel.add(enableCheckBox, strings[122]);

		autoCheckBox = new JCheckBox(Localizer.get(strings[21]));
		autoCheckBox.setEnabled(false);
		autoCheckBox.addActionListener(event -> markDirty());
		autoCheckBox.setSelected(false);

		saveOptionsPanel.add(autoCheckBox, strings[23]);
		program.add(saveOptionsPanel, strings[25]);

		return program;
	}

	/**
	 * Builds the sharing tab.
	 *
	 * @param FontName the font name.
	 * @return the configured component.
	 */
	private Component buildSharingTab(String FontName) {
		JPanel sharing = new JPanel();

		sharing.setLayout(new MigLayout("", strings[168], strings[2]));

		JPanel savePanel = new JPanel();
		savePanel.setPreferredSize(new Dimension(503, 90));

		savePanel.setBounds(3, 339, 581, 119);
		JLabel skinsLabel = new JLabel(Localizer.get(strings[132]));
		skinsLabel.setOpaque(true);
		skinsLabel.setFont(skinsLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		savePanel.setBorder(new LabelBorder(skinsLabel, savePanel, BorderFactory.createEtchedBorder()));

		sharing.add(savePanel, strings[155]);
		savePanel.setLayout(new MigLayout(strings[95], strings[107], strings[49]));

		saveLabel = new JLabel(Localizer.get(strings[125]));
		saveLabel.setToolTipText(strings[138]);
		saveLabel.setFont(new Font(FontName, Font.ITALIC, 11));
		savePanel.add(saveLabel, strings[39]);

		saveStatusLabel = new JLabel("");
		saveStatusLabel.setIcon(IconLoader.load(strings[141], strings[22], 14));
		saveStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		saveStatusLabel.setFont(new Font(FontName, Font.PLAIN, 11));
		savePanel.add(saveStatusLabel, strings[108]);

		saveField = new JTextField();

		// Typing in the save path field is handled by SavePathKeyListener, which is given this
		// dialog.
		saveField.addKeyListener(new SavePathKeyListener(this));

		saveField.setFont(new Font(FontName, Font.PLAIN, 11));
		saveField.setColumns(10);

		// The border is derived from modsPathField's border, so the general tab must be built
		// before this one; the order of the constructor's addTab calls ensures that.
		saveField.setBorder(
				BorderFactory.createCompoundBorder(modsPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		savePanel.add(saveField, strings[112]);

		JButton saveBrowsButton = new JButton("");
		savePanel.add(saveBrowsButton, strings[82]);

		saveBrowsButton.setMaximumSize(new Dimension(30, 30));

		saveBrowsButton.setIcon(IconLoader.load(strings[141], strings[170], 24));
		saveBrowsButton.setEnabled(!settings.isSavePathLocked());

		// prepareFileDialog is called on the host context before FileChooserHelper opens the
		// chooser. A null result means nothing was chosen and the field stays unchanged.
		saveBrowsButton.addActionListener(event -> {
			AppContext2 app = host.getContext();
			app.prepareFileDialog();
			File saveFile = new File(saveField.getText());
			Messages strTitle = new Messages(strings[175]);
			saveFile = FileChooserHelper.choose(DialogMode.OPEN_ONE, saveFile, strTitle);
			this.requestFocus();

			if (saveFile != null) {
				// A chosen path that does not exist is replaced by its parent directory; a new
				// folder name inside an existing directory stores that directory.
				if (saveFile.exists() == false)
					saveFile = saveFile.getParentFile();
				saveField.setText(saveFile.getAbsolutePath());
				dirty = true;
				// Sets cacheDirChanged, the flag updateControls ties to the save field check, then
				// rechecks the controls at once.
				cacheDirChanged = true;
				updateControls();
			}
		});

		JPanel cachePanel = new JPanel();
		savePanel.add(cachePanel, strings[96]);
		cachePanel.setLayout(new MigLayout(strings[188], strings[151], strings[139]));
		overrideCheckBox = new JCheckBox(Localizer.get(strings[88]));
		overrideCheckBox.setEnabled(false);
		cachePanel.add(overrideCheckBox, strings[80]);

		cacheLabel = new JLabel(Localizer.get(strings[174]));
		cachePanel.add(cacheLabel, strings[117]);

		cacheField = new JTextField();

		// Typing in the cache field is handled by CachePathKeyListener. The override checkbox
		// above starts disabled, yet saveSettings still writes its state.
		cacheField.addKeyListener(new CachePathKeyListener(this));

		cachePanel.add(cacheField, strings[156]);
		cacheField.setColumns(10);

		JPanel exportPanel = new JPanel();
		exportPanel.setPreferredSize(new Dimension(503, 90));

		exportPanel.setBounds(3, 339, 581, 119);
		JLabel extProjects = new JLabel(Localizer.get(strings[135]));
		extProjects.setOpaque(true);
		extProjects.setFont(extProjects.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		exportPanel.setBorder(new LabelBorder(extProjects, exportPanel, BorderFactory.createEtchedBorder()));

		sharing.add(exportPanel, strings[85]);
		exportPanel.setLayout(new MigLayout(strings[188], strings[136], strings[16]));

		exportLabel = new JLabel(Localizer.get(strings[31]));
		exportLabel.setToolTipText(strings[176]);

		exportLabel.setFont(new Font(FontName, Font.ITALIC, 11));
		exportPanel.add(exportLabel, strings[179]);

		exportStatusLabel = new JLabel();
		exportStatusLabel.setIcon(IconLoader.load(strings[141], strings[22], 14));
		exportStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		exportPanel.add(exportStatusLabel, strings[66]);

		exportField = new JTextField();

		exportField.addKeyListener(new ExportPathKeyListener(this));

		exportField.setFont(new Font(FontName, Font.PLAIN, 11));
		exportField.setColumns(10);

		exportField.setBorder(
				BorderFactory.createCompoundBorder(modsPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		exportPanel.add(exportField, strings[67]);

		JButton browsExportButton = new JButton("");

		exportPanel.add(browsExportButton, strings[83]);
		browsExportButton.setMaximumSize(new Dimension(30, 30));
		browsExportButton.setIcon(IconLoader.load(strings[141], strings[137], 24));
		browsExportButton.setEnabled(!settings.isExportPathLocked());

		AppContext3 app = AppContext3.getInstance();

		// The build row appears only when AppContext3 reports a build; its text comes from the
		// handler's build info identifier. Otherwise buildField stays null.
		if (app.getBuild() != null) {
			JLabel buildLabel = new JLabel(Localizer.get(strings[58]));
			exportPanel.add(buildLabel, strings[98]);

			buildField = new JTextField();
			buildField.setEditable(false);
			buildField.setText(app.getHandler().getBuildInfo().getIdentifier().toString());

			exportPanel.add(buildField, strings[172]);
			buildField.setColumns(10);
		}

		// In this action dirty and exportDirChanged are set, and updateControls runs, whether or
		// not a file was chosen; the field text changes only when one was.
		browsExportButton.addActionListener(event -> {
			AppContext2 appContext = host.getContext();
			appContext.prepareFileDialog();
			File selectedFile = new File(exportField.getText());
			Messages strTitle = new Messages(strings[4]);
			selectedFile = FileChooserHelper.choose(DialogMode.OPEN_ONE, selectedFile, strTitle);
			this.requestFocus();

			if (selectedFile != null) {
				if (selectedFile.exists() == false)
					selectedFile = selectedFile.getParentFile();
				exportField.setText(selectedFile.getAbsolutePath());
			}
			dirty = true;
			exportDirChanged = true;
			updateControls();
		});

		return sharing;

	}

	/**
	 * Builds the interface tab.
	 *
	 * @param FontName the font name
	 * @return the component
	 */
	private Component buildInterfaceTab(String FontName) {

		final JPanel panelInterface = new JPanel();
		panelInterface.setLayout(new MigLayout("", strings[158], strings[17]));

		// buildSections creates radioPanel before adding its controls, and buildExtraPanel creates
		// bottomPanel before the advanced checkbox placed in it. Each builder adds to a field that
		// the one before it sets, so this order is required.
		buildSections(panelInterface, FontName);
		buildExtraPanel(panelInterface);

		return panelInterface;

	}

	protected void buildExtraPanel(final JPanel panelInterface) {

		buildBottomPanel(panelInterface);
		buildAdvancedCheckBox();

	}

	protected void buildBottomPanel(final JPanel panelInterface) {
		bottomPanel = new JPanel();
		panelInterface.add(bottomPanel, strings[42]);
		bottomPanel.setLayout(new MigLayout("", strings[171], strings[34]));
		TitledBorder border = GuiUtils.createTitledBorder(strings[177], Color.GRAY, 2,
				new Font(strings[13], Font.BOLD, 14));
		bottomPanel.setBorder(border);
	}

	/**
	 * Builds the mode radio buttons.
	 */
	protected void buildModeRadios() {

		// The ButtonGroup keeps at most one of the three mode buttons selected.
		ButtonGroup modeGroup = new ButtonGroup();

		fullModeButton = new JRadioButton(Localizer.get(strings[113]));

		radioPanel.add(fullModeButton, strings[182]);

		defaultModeButton = new JRadioButton(Localizer.get(strings[185]));

		radioPanel.add(defaultModeButton, strings[47]);

		compactModeButton = new JRadioButton(Localizer.get(strings[184]));

		radioPanel.add(compactModeButton, strings[105]);

		// Add all buttons to group
		modeGroup.add(fullModeButton);
		// All three buttons are in the group, so selecting one deselects the others; onModeChanged
		// relies on this when it tests isSelected.
		modeGroup.add(defaultModeButton);
		modeGroup.add(compactModeButton);

		// Register listeners using ONE listener for all buttons
		fullModeButton.addActionListener(this::onModeChanged);

		defaultModeButton.addActionListener(this::onModeChanged);

		compactModeButton.addActionListener(this::onModeChanged);

		// The initial selection comes from host.getMode(). setSelected fires no action event, so
		// this does not call onModeChanged.
		selectMode();
	}

	/**
	 * Select the correct mode radio button
	 */
	protected void selectMode() {

		// Mode 16 selects the full button and 48 the compact button. Any other value, including
		// 32, falls back to the default button.
		if (host.getMode() == 16) {
			fullModeButton.setSelected(true);
		} else if (host.getMode() == 48) {
			compactModeButton.setSelected(true);
		} else {
			defaultModeButton.setSelected(true); // default
		}
	}

	protected void buildShowCheckBox() {
		showCheckBox = new JCheckBox(Localizer.get(strings[14]));
		showCheckBox.setEnabled(false);
		// Starts checked and disabled, so the user cannot change it.
		showCheckBox.setSelected(true);
		radioPanel.add(showCheckBox, strings[36]);
	}

	protected void buildToolTipCheckBox() {
		// Starts selected. Its listener switches the shared ToolTipManager, which affects tooltips
		// across the whole application, not only in this dialog.
		JCheckBox toolTipCheckBox = new JCheckBox(Localizer.get(strings[115]));
		ActionListener listener = createToolTipListener(toolTipCheckBox);
		toolTipCheckBox.addActionListener(listener);

		toolTipCheckBox.setSelected(true);
		radioPanel.add(toolTipCheckBox, strings[28]);
	}

	protected void buildInfoLabel() {

		infoLabel = new JLabel(Localizer.get(strings[59]));

		radioPanel.add(infoLabel, strings[180]);
	}

	protected void buildAdvancedCheckBox() {

		advancedCheckBox = new JCheckBox(Localizer.get(strings[157]));
		ActionListener listener = createAdvancedListener();
		advancedCheckBox.addActionListener(listener);
		// The initial state comes from settings.isAdvancedMode(); closeDialog writes the checkbox
		// back on save.
		advancedCheckBox.setSelected(settings.isAdvancedMode());
		bottomPanel.add(advancedCheckBox, strings[0]);
	}

	/**
	 * Action listener for the advanced check box.
	 */
	private ActionListener createAdvancedListener() {
		return e -> {
			// The advanced checkbox only marks the dialog dirty; its value is read when the dialog
			// is saved.
			markDirty();
		};
	}

	protected ActionListener createToolTipListener(JCheckBox toolTipCheckBox) {
		return e -> {
			markDirty();
			// The tooltip setting takes effect at once, before any save.
			ToolTipManager.sharedInstance().setEnabled(toolTipCheckBox.isSelected());
		};
	}

	/**
	 * Builds the section panel and its controls.
	 */
	protected void buildSections(JPanel panelInterface, String FontName) {
		// Order matters: radioPanel must exist before the other builders add to it, and the
		// controls are laid out in the order they are added.
		buildSectionPanel(panelInterface);
		buildSectionLabel();
		buildLanguageBox();
		buildToolTipCheckBox();
		buildShowCheckBox();
		buildListSection(FontName);
		buildInfoLabel();
		buildModeRadios();
	}

	/**
	 * Creates the section panel and adds it to the main interface panel.
	 */
	protected void buildSectionPanel(JPanel panelInterface) {
		radioPanel = new JPanel();
		panelInterface.add(radioPanel, strings[93]);
		radioPanel.setLayout(new MigLayout("", strings[30], strings[94]));
		TitledBorder border = GuiUtils.createTitledBorder(strings[161], Color.GRAY, 2,
				new Font(strings[118], Font.BOLD, 14));
		radioPanel.setBorder(border);

	}

	/**
	 * Creates the language box and adds it to the section panel.
	 */
	protected void buildLanguageBox() {
		languageBox = new LanguageSelector();

		ActionListener listener = createLanguageListener();
		languageBox.addActionListener(listener);
		radioPanel.add(languageBox, strings[64]);

	}

	/**
	 * Adds a label to the section panel.
	 */
	protected void buildSectionLabel() {
		JLabel label = new JLabel(Localizer.get(strings[10]));
		radioPanel.add(label, strings[87]);
	}

	/**
	 * Action listener for the language box.
	 */
	protected ActionListener createLanguageListener() {
		return e -> {
			// Ignored until construction finishes, so selections made during setup by loadLanguage
			// do not change the locale.
			if (!ready) {
				return;
			}

			String language = languageBox.getSelectedLanguage();
			// pendingPath holds the chosen language code. On save, closeDialog stores it with
			// AppContext.setLanguage only if it differs from initialPath.
			pendingPath = language;
			// The locale is switched at once for Localizer and ObserverRegistry2, before any save,
			// and CollectionUtils.reset runs before the notice appears.
			Locale loc = new Locale.Builder().setLanguage(language).build();
			Localizer.setLocale(loc);
			ObserverRegistry2.setLocale(loc);
			String msg = Localizer.get(strings[140]);

			CollectionUtils.reset();
			JOptionPane.showMessageDialog(this, msg, Localizer.get(strings[63]),
					JOptionPane.INFORMATION_MESSAGE);
			// markDirty runs first, then loadLanguage, which holds updating around its own
			// updateControls call.
			markDirty();
			loadLanguage();
		};
	}

	/**
	 * Build the list section (label + list + listener).
	 */
	protected void buildListSection(String FontName) {
		buildListLabel();
		buildList(FontName);
	}

	/**
	 * Build the list component itself.
	 */
	protected void buildList(String FontName) {
		// Entries are the look-and-feel class names. refreshLookAndFeel passes the selected index,
		// not the text, to ThemeManager.setThemeByIndex.
		sectionList = new JList<>(ThemeManager.lookAndFeelClassNames);
		sectionList.setFont(new Font(FontName, Font.PLAIN, 12));
		sectionList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		// Index 0 is selected before the listener is attached, so this first selection triggers no
		// theme change; lastSelectedIndex also starts at 0.
		sectionList.setSelectedIndex(0);

		sectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		sectionListener = createListListener();

		sectionList.addListSelectionListener(sectionListener);
		radioPanel.add(sectionList, strings[166]);
	}

	/**
	 * Build the label above the list.
	 */
	protected void buildListLabel() {
		JLabel label = new JLabel(Localizer.get(strings[131]));
		radioPanel.add(label, strings[130]);
	}

	/**
	 * Create the selection listener for the list.
	 */
	protected ListSelectionListener createListListener() {
		return e -> {
			if (e.getValueIsAdjusting()) {
				return; // avoid duplicate events
			}

			// Every settled selection event outside a reload sets dirty, even one that the
			// same-index check then ignores.
			if (!updating)
				dirty = true;

			// A move to a new index marks the dialog dirty, records the index and queues
			// refreshLookAndFeel with invokeLater. The theme switch therefore runs after this
			// listener returns, not while the list is still firing events.
			if (sectionList.getSelectedIndex() != -1) {
				if (lastSelectedIndex == sectionList.getSelectedIndex()) {
					return; // no change, skip
				}

				markDirty();

				// Update last selected index
				lastSelectedIndex = sectionList.getSelectedIndex();

				// Update look and feel
				SwingUtilities.invokeLater(this::refreshLookAndFeel);
			} else {
				// Prevent deselection of all items
				sectionList.setSelectedIndex(lastSelectedIndex);

			}
		};
	}

	/**
	 * Builds the bottom button bar.
	 *
	 * @param FontName the font name
	 * @return the save button.
	 */
	private JButton buildButtonBar(String FontName) {

		JPanel panel = new JPanel();
		panel.setBorder(null);
		panel.setBounds(0, 513, 589, 37);

		JButton saveButton = new JButton(Localizer.get(strings[152]));

		saveButton.setIcon(IconLoader.load(strings[141], strings[120], 24));
		saveButton.setFont(new Font(FontName, Font.BOLD, 11));
		saveButton.addActionListener(event -> {
			// Save goes straight to closeDialog(true), without the confirmation that requestClose
			// shows.
			closeDialog(true);

		});
		JButton cancelButton = new JButton(Localizer.get(strings[150]));
		cancelButton.addActionListener(event -> {
			// Cancel asks for confirmation only when there are unsaved changes.
			requestClose();

		});

		panel.setLayout(new MigLayout("", strings[187], strings[77]));

		cancelButton.setIcon(IconLoader.load(strings[141], strings[145], 24));
		cancelButton.setActionCommand(strings[146]);

		panel.add(cancelButton, strings[8]);

		saveButton.setActionCommand(strings[9]);
		panel.add(saveButton, strings[15]);
		// Save is the root pane's default button, so pressing Enter in the dialog can trigger it.
		getRootPane().setDefaultButton(saveButton);

		// The bar is added to the content pane next to contentPanel, outside the tabs.
		getContentPane().add(panel, strings[90]);
		return saveButton;
	}

	/**
	 * Builds the system tab.
	 */
	private JPanel buildSystemTab() {
		JPanel systemTab = new JPanel();
		systemTab.setBorder(new TitledBorder(UIManager.getBorder(strings[173]), Localizer.get(strings[69]),
				TitledBorder.LEADING, TitledBorder.TOP, null));

		// The layout comes from a Caption builder, with column and row specs from the strings
		// table.
		systemTab.setLayout(new Caption().columns(strings[164]).rows(strings[18]).build());
		JRadioButton loaderRadio = new JRadioButton(Localizer.get(strings[78]));
		// The loader radio starts selected and the compatibility radio starts disabled; the two
		// share no ButtonGroup.
		loaderRadio.setSelected(true);

		systemTab.add(loaderRadio, strings[48]);

		JRadioButton compatRadio = new JRadioButton(Localizer.get(strings[52]));

		compatRadio.setEnabled(false);
		systemTab.add(compatRadio, strings[142]);

		systemTab.add(new JLabel(Localizer.get(strings[57])), strings[24]);

		systemTab.add(new JLabel(strings[109]), strings[86]);

		// The three right-aligned text fields on this tab are created disabled and empty.
		JTextField fileField = new JTextField();

		fileField.setEnabled(false);

		fileField.setText("");
		fileField.setHorizontalAlignment(SwingConstants.RIGHT);
		fileField.setColumns(10);
		systemTab.add(fileField, strings[110]);

		systemTab.add(new JLabel(strings[103]), strings[50]);

		// This local infoField shadows the general tab's infoField field, which is the one
		// loadFields fills.
		JTextField infoField = new JTextField();

		infoField.setEnabled(false);
		infoField.setText("");
		infoField.setHorizontalAlignment(SwingConstants.RIGHT);
		infoField.setColumns(10);
		systemTab.add(infoField, strings[61]);

		systemTab.add(new JLabel(strings[3]), strings[114]);

		JTextField minField = new JTextField();

		minField.setEnabled(false);
		minField.setText("");
		minField.setHorizontalAlignment(SwingConstants.RIGHT);
		minField.setColumns(10);
		systemTab.add(minField, strings[147]);

		JCheckBox unloadCheckBox = new JCheckBox(Localizer.get(strings[54]));
		unloadCheckBox.setEnabled(false);
		systemTab.add(unloadCheckBox, strings[99]);
		systemTab.add(new UnitSettingsPanel(), strings[70]);

		return systemTab;

	}

	/**
	 * Action listener for mode changes.
	 */
	public void onModeChanged(java.awt.event.ActionEvent e) {

		// The buttons are tested in the order compact, full, default. Each branch returns early if
		// the host is already in that mode (48, 16, 32), so clicking the current mode does
		// nothing, not even mark the dialog dirty.
		if (compactModeButton.isSelected()) {
			if (host.getMode() == 48) {
				return; // already compact
			}

			host.setMode(48);

		} else if (fullModeButton.isSelected()) {
			if (host.getMode() == 16) {
				return; // already full
			}

			host.setMode(16);

		} else {
			// Default mode
			if (host.getMode() == 32) {
				return; // already in default
			}

			host.setMode(32);

		}

		// The new mode is stored through AppContext.storeMode at once, without waiting for the
		// dialog's save button.
		AppContext.storeMode(host.getMode());

		// The host's layout and view are refreshed before the theme round trip below.
		host.updateLayout();
		host.refresh();

		String tName = ThemeManager.getThemeName();

		// Sets the theme named at lookAndFeelNames[8], then restores the theme name saved just
		// before, which reapplies the current look and feel.
		ThemeManager.setThemeByName(ThemeManager.lookAndFeelNames[8]);
		ThemeManager.setThemeByName(tName);

		// Update UI
		host.updateView();
		// updateComponentTreeUI makes the main frame's existing components pick up the reapplied
		// look and feel.
		SwingUtilities.updateComponentTreeUI(host.getFrame());

		markDirty();
	}

	@Override
	public void dispose() {
		// Unregisters from the host context before disposing, matching the registration done by
		// setVisible(true).
		host.getContext().unregister(this);
		super.dispose();
	}

	@Override
	public void setVisible(boolean value) {
		// Registration with the host context follows visibility: showing registers this dialog and
		// hiding unregisters it.
		if (value) {
			host.getContext().register(this);
		} else {
			host.getContext().unregister(this);
		}
		super.setVisible(value);
	}

	/**
	 * Marks the dialog as dirty and enables the save button
	 * unless a reload/update is in progress.
	 */
	public void markDirty() {
		// Ignored while updating is set, so field changes made by code during reloads and language
		// loading do not count as edits.
		if (updating) {
			return;
		}
		dirty = true;

		// The null check covers calls made before the button bar exists.
		if (applyButton != null) {
			applyButton.setEnabled(true);
		}
	}

	/**
	 * Reload settings.
	 */
	public void reloadSettings() {
		// updating stays set through the field writes, so listeners treat them as changes made by
		// code. loadFields at the end clears it and runs updateControls.
		updating = true;
		try {
			CoordinateConverter ch = App2.getInstance().getConverter();
			try {
				dirty = false;
				cacheDirChanged = false;
				modsDirChanged = false;
				// Resets the dirty, cache and mods change flags and disables saving before the
				// fields are refilled.
				applyButton.setEnabled(false);

				// initialPath is taken once, on the first reload, from AppContext.getLanguage();
				// saveSettings refreshes it after saving.
				if (initialPath.isEmpty()) {

					initialPath = AppContext.getLanguage();
				}
			} catch (Exception e) {
				throw e;
			}
			// Resetting pendingPath to initialPath means a later save does not write a language
			// change made before this reload.
			pendingPath = initialPath;
			pathField.setText(settings.getCustomPath(ch));
			pathField.setToolTipText(pathField.getText());
			customPathCheckBox.setSelected(settings.isCustomPathEnabled());

			modsPathField.setText(settings.getModsPath(ch).toString());
			modsPathField.setToolTipText(modsPathField.getText());

			Document3 project = App2.getInstance().getProject();
			String propVersion = project.getVersion().toString();

			// The theme selector shows the current project's version string.
			themeChooser.setPath(propVersion);

			// An empty cache path falls back to the data directory.
			String cacheDir = settings.getCachePath();
			if (cacheDir.isEmpty())
				cacheDir = settings.getDataDirectory();

			cacheField.setText(cacheDir);

			// Both save options are reset to unchecked on every reload rather than read from
			// settings.
			enableCheckBox.setSelected(false);

			autoCheckBox.setSelected(false);

		} catch (Exception e) {
			// Any failure is logged, and loadFields still runs afterwards, which clears updating.
			Log.logger.error(Log.stackTrace(e));
		}
		loadFields();

	}

	/**
	 * Saves to settings.
	 */
	private boolean saveSettings() {
		try {
			try {
				// Validators run first. A failure returns false before any directory or setting is
				// touched, and closeDialog then keeps the dialog open.
				if (!validateAll()) {
					return false;
				}
			} catch (Exception e) {
				throw e;
			}

			// strMessage collects one line for each path that could not be handled. If it is not
			// empty at the end, an error dialog is shown and the method returns false.
			String strMessage = "";
			String strInstruction = Messages.format(strings[116], new Object[0]);

			File exportFile = new File(pathField.getText());

			// Missing custom and mods directories are created with mkdirs before their settings
			// are written.
			if (exportFile.exists() == false) {
				try {
					exportFile.mkdirs();
				} catch (Exception e) {
					strMessage += "\n" + strInstruction + exportFile.getAbsolutePath();
					Log.logger.error(strMessage);
				}
			}

			exportFile = new File(modsPathField.getText());

			if (exportFile.exists() == false) {
				try {
					exportFile.mkdirs();
				} catch (Exception e) {
					strMessage += "\n" + strInstruction + exportFile.getAbsolutePath();
					Log.logger.error(strMessage);
				}

			}

			exportFile = new File(modsPathField.getText());

			if (exportFile.exists() == false) {
				try {
					exportFile.mkdirs();
				} catch (Exception e) {
					strMessage += "\n" + strInstruction + exportFile.getAbsolutePath();
					Log.logger.error(strMessage);
				}

			}
			try {
				settings.setCustomPath(pathField.getText());
				settings.setCustomPathEnabled(String.valueOf(customPathCheckBox.isSelected()));
				// A locked mods path keeps the value stored in settings.
				if (!settings.isModsPathLocked())
					settings.setModsPath(modsPathField.getText());
			} catch (Exception e) {
				throw e;
			}

			// The save path is rewritten only when the field differs from the stored value,
			// ignoring case; a missing directory is created first.
			if (!saveField.getText().equalsIgnoreCase(settings.getSavePath().toString())) {
				File instanceFile;
				instanceFile = new File(saveField.getText());
				if (instanceFile.exists() == false) {
					try {
						instanceFile.mkdirs();
						settings.setSavePath(saveField.getText());
					} catch (Exception e) {
						strMessage += "\n" + strInstruction + "\n" + instanceFile.getAbsolutePath();
						try {
							Log.logger.error(strMessage);
						} catch (Exception e2) {
							throw e2;
						}

					}

				} else
					try {
						settings.setSavePath(saveField.getText());
					} catch (Exception e) {
						throw e;
					}

			}

			try {
				settings.setCacheOverride(String.valueOf(overrideCheckBox.isSelected()));
				if (!settings.isCachePathLocked()) {
					settings.setCachePath(cacheField.getText());
				}
			} catch (Exception e) {
				throw e;
			}
			// A changed export path that does not exist is not created. A message is added instead
			// and the stored path is kept, so the method returns false.
			if (!exportField.getText().equalsIgnoreCase(settings.getExportPath().toString())) {
				File exportF;
				exportF = new File(exportField.getText());
				if (exportF.exists() == false) {

					strMessage += "\n" + Messages.format(strings[72], new Object[0]) + "\n"
							+ exportF.getAbsolutePath();
					try {
						Log.logger.error(strMessage);
					} catch (Exception e) {
						throw e;
					}

				} else
					try {
						settings.setExportPath(exportField.getText());
					} catch (Exception e) {
						throw e;
					}

			}

			// The options and initialPath are written before the message check, so they are stored
			// even when a path error makes the method return false.
			AppContext2 app = getHost().getContext();
			try {
				app.setEnableOption(enableCheckBox.isSelected());
				app.setAutoOption(autoCheckBox.isSelected());
				initialPath = AppContext.getLanguage();
				if (strMessage.isEmpty())
					return true;
			} catch (Exception e) {
				throw e;
			}
			// All collected path problems are shown together in one error dialog.
			JOptionPane.showMessageDialog(this, strMessage, strings[44], JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Close dialog.
	 *
	 * @param isSave the is save
	 */
	private void closeDialog(boolean isSave) {
		// If saveSettings fails, the method returns before dispose and sets DO_NOTHING_ON_CLOSE,
		// so the dialog stays open.
		if (isSave) {
			if (!saveSettings()) {
				setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
				return;
			}
			// The language is written only when it differs from the value taken at the last reload
			// or save.
			if (!pendingPath.equals(initialPath)) {
				AppContext.setLanguage(pendingPath);

			}
			// themeName starts as the theme current when the dialog was created and is updated by
			// refreshLookAndFeel.
			if (themeName != null)
				settings.setTheme(themeName);

			settings.setAdvancedMode(advancedCheckBox.isSelected());

			CoordinateConverter ch = App2.getInstance().getConverter();

			// The export path is read after saveSettings may have changed it. If the handler loads
			// from that location successfully, it then transfers from storagePath, the export path
			// captured when the dialog was built.
			File exportF = settings.getExportPath().toFile();
			AppContext3 app = AppContext3.getInstance();
			activeHandler = null;
			if (app != null)
				activeHandler = app.getHandler();
			if (activeHandler != null)
				if (activeHandler.load(exportF) == OperationResult.SUCCESS)
					activeHandler.transferFrom(storagePath);

			// save and then apply run last, so they see every value written above.
			settings.save();
			settings.apply(ch);

		} else {
			// Discarding reloads the stored settings into the fields before the dialog is
			// disposed.
			reloadSettings();
		}
		dirty = false;

		// dispose also unregisters the dialog from the host context.
		this.dispose();

	}

	/**
	 * Request close.
	 */
	final void requestClose() {

		// With no unsaved changes, no prompt appears and selection stays NO_OPTION, so the dialog
		// reloads and closes. With changes, Yes saves, No discards, and Cancel or closing the
		// prompt (the default case) keeps the dialog open.
		int selection = JOptionPane.NO_OPTION;
		if (dirty) {
			String message = Localizer.get(strings[186]);
			String title = Localizer.get(strings[43]);
			selection = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
		}
		switch (selection) {
		case JOptionPane.YES_OPTION:
			closeDialog(true); // save settings & close
			break;
		case JOptionPane.NO_OPTION:
			closeDialog(false); // discard changes & close
			break;
		case JOptionPane.CANCEL_OPTION:
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // keep dialog open
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the selected look and feel.
	 */
	public void refreshLookAndFeel() {

		try {
			// Sets the theme named at lookAndFeelNames[8], then the one at lastSelectedIndex.
			// themeName records the result so that closeDialog can save it.
			ThemeManager.setThemeByName(ThemeManager.lookAndFeelNames[8]);
			ThemeManager.setThemeByIndex(lastSelectedIndex);
			themeName = ThemeManager.getThemeName();
			host.updateLayout();
			host.refresh();
			host.updateView();
			SwingUtilities.updateComponentTreeUI(host.getFrame());
			// Every displayable window, including this dialog, is updated so that all open windows
			// switch look and feel together.
			for (Window window : Window.getWindows()) {
				if (window.isDisplayable())
					SwingUtilities.updateComponentTreeUI(window);
			}
			// pack resizes the dialog to its preferred size under the new look and feel, replacing
			// the 650 by 720 size set in the constructor.
			pack();
			markDirty();
		} catch (Exception e) {
			// Failures here are logged at debug level only.
			Log.logger.debug(Log.stackTrace(e));
		}

	}

	/**
	 * Scroll to lead selection.
	 *
	 * @param list the list
	 */
	public void scrollToLeadSelection(JList<?> list) {
		// With no lead selection the index is -1 and getCellBounds returns null, so nothing
		// scrolls.
		int index = list.getLeadSelectionIndex();
		Rectangle cell = list.getCellBounds(index, index);
		if (cell != null) {
			list.scrollRectToVisible(cell);
		}
	}

	@Override
	public void onDataChanged(ChangeEvent2 event) {
		// A change notification sets dirty and reruns updateControls, so the apply button can
		// become enabled without a user edit.
		dirty = true;

		updateControls();

	}

	/**
	 * Load fields.
	 */
	private void loadFields() {
		// The title and hint text are read again from Localizer, so they follow the locale current
		// at load time.
		setTitle(Localizer.get(strings[38]));
		hintLabel.setText(Localizer.get(strings[5]));
		CoordinateConverter ch = App2.getInstance().getConverter();

		dataDirField.setText(settings.getDataDirectory());
		infoField.setText(settings.getInstancePath(ch, false).toString());
		pathField.setText(settings.getCustomPath(ch));
		customPathCheckBox.setSelected(settings.isCustomPathEnabled());

		modsPathField.setText(settings.getModsPath(ch).toString());
		// Each path field is disabled when its settings lock is set; the browse buttons were given
		// the same locks in the tab builders.
		modsPathField.setEnabled(!settings.isModsPathLocked());

		saveField.setText(settings.getSavePath().toString());
		saveField.setEnabled(!settings.isSavePathLocked());
		saveField.setToolTipText(saveField.getText());

		overrideCheckBox.setSelected(settings.isCacheOverride());

		cacheField.setText(settings.getCachePath());
		cacheField.setEnabled(!settings.isCachePathLocked());

		exportField.setText(settings.getExportPath().toString());
		exportField.setEnabled(!settings.isExportPathLocked());
		exportField.setToolTipText(exportField.getText());
		// Clears updating before updateControls so that the path checks run; this ends the
		// updating state that reloadSettings set.
		updating = false;

		updateControls();

	}

	/**
	 * Load language.
	 */
	private void loadLanguage() {
		// updating is held around setLanguage and updateControls, so changing the box is not
		// counted as a user edit. updateControls therefore skips its path checks but still sets
		// the apply button.
		updating = true;
		String tag = Localizer.getLocale().getLanguage();

		// An empty language from the current locale falls back to a default tag from the strings
		// table.
		if (tag.equals("")) {
			tag = strings[76];
		}

		languageBox.setLanguage(tag);
		updateControls();
		updating = false;
	}

	/**
	 * Shows the dialog and brings it to front.
	 */
	public void showDialog() {

		// The dialog is application modal, so setVisible(true) does not return until the dialog is
		// hidden, and toFront runs after that.
		setVisible(true);
		this.toFront();
	}

	@Override
	public boolean handleKey(KeyEvent e) {

		// Returns true for every key event without acting on it.
		return true;
	}

	/** The Constant strings. */
	private static final String[] strings;

	static {
		// Fills the 190-entry strings table used for most labels, tooltips, icon names and layout
		// constraints in this class.
		String[] decoded = new String[190];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Chunks are read with a running index; the length of each following chunk is taken from
		// the character right after the previous chunk.
		int chunkLength = 8;
		int index = -1;
		outer: while (true) {
			int key = 8;
			index++;
			String chunk = data.substring(index, index + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int position = 0;
				do {
					int mask;
					// Each character is XORed with the current key combined with a mask chosen by
					// its position modulo 7.
					switch (position % 7) {
					case 0:
						mask = 85;
						break;
					case 1:
						mask = 127;
						break;
					case 2:
						mask = 83;
						break;
					case 3:
						mask = 65;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 104;
						break;
					default:
						mask = 1;
						break;
					}
					chars[position] = (char) (chars[position] ^ (key ^ mask));
					position++;
				} while (position < chars.length);
				String value = new String(chars).intern();
				decoded[count++] = value;
				index += chunkLength;
				// The first block uses key 8. When it is used up, the loop moves to a second block
				// with key 37 and mode 0, and ends when that block is used up too.
				if (mode == 0) {
					if (index >= dataLength) {
						break outer;
					}
					chunkLength = data.charAt(index);
				} else {
					if (index < dataLength) {
						chunkLength = data.charAt(index);
						continue outer;
					}
					// switch to the second data block
					data = "";
					dataLength = data.length();
					chunkLength = 5;
					index = -1;
				}
				key = 37;
				index++;
				chunk = data.substring(index, index + chunkLength);
				mode = 0;
			}
		}
		strings = decoded;
		// selectedTab is reset to 0 when the class loads, so the first dialog opens on the first
		// tab.
		PreferencesDialog.selectedTab = 0;
	}

}
