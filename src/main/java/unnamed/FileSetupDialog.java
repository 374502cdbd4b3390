package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

import unnamed.DialogResult.FileResult;

/**
 *
 * Dialog to create or edit a document and choose its folder
 *
 */
public class FileSetupDialog extends JDialog implements KeyHandler {
  private static final long serialVersionUID = 1L;

  @NonNull private final DirectoryPaths workspace;
  ActionListener cancelListener = e -> cancel();
  private boolean modified = false;

  private JButton saveButton;
  private JTextField pathField;
  private JTextField nameField;
  @NonNull private final BodyPart session;
  private JTextField versionField;
  private JTextField ownerField;
  @NonNull private DialogResult result = new DialogResult();
  private JTextArea descriptionArea;
  private String baseName = "";
  private JButton deleteButton;
  private JButton confirmButton;
  private final ButtonGroup modeGroup = new ButtonGroup();
  private ValidationMode mode = ValidationMode.DEFAULT;
  private ProjectFile preferences;
  private ChangeTracker changeTracker;
  private boolean pending;
  private boolean readOnly = false;
  @Nullable private ItemOptions document;

  JComboBox<File> folderCombo;
  JTextField placeholderField = new JTextField();

  /**
   * Construit une boite de dialogue modale avec parent.
   * 
   * @param preview   la fenetre parent.
   * @param context   the application context
   * @param session   the document part to create or update
   */
  public FileSetupDialog(
      @Nullable Window preview,
      @NonNull AppContext context,
      @NonNull BodyPart session) {
    this(preview, DirectoryPaths.getInstance(), false, session);

    // load project file into editor panel if applies
    document = loadDocument(this.session);
    buildUi(preview);
  }

  /**
   * Creates a new FileSetupDialog instance.
   * 
   * @param parent    the parent window
   * @param workspace the project directory
   * @param document  the document to display
   * @param readOnly  whether the dialog is read-only
   */
  public FileSetupDialog(
      @Nullable Window parent,
      @NonNull DirectoryPaths workspace,
      @NonNull ItemOptions document,
      boolean readOnly) {
    this(parent, workspace, readOnly, document.body(true));
    this.document = document;
  }

  /**
   * Constructs a new FileSetupDialog instance.
   * <p>
   * The constructor initializes the basic dialog setup; the UI itself is built by {@link #buildUi(Window)}.
   *
   * @param window    the parent window
   * @param workspace the project directory
   * @param readOnly  whether the dialog should be read-only
   * @param session   document model
   */
  private FileSetupDialog(
      @Nullable Window window,
      @NonNull DirectoryPaths workspace,
      boolean readOnly,
      @NonNull BodyPart session) {
    super(window, Dialog.ModalityType.APPLICATION_MODAL);
    this.session = Objects.requireNonNull(session);
    this.workspace = Objects.requireNonNull(workspace);

    // set icon
    setIconImage(Toolkit.getDefaultToolkit().getImage(FileSetupDialog.class.getResource(strings[17])));
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    // read preferences value
    preferences = AppContext3.current().preferences();
    mode = preferences.mode();
    changeTracker = preferences.changeTracker();
    this.readOnly = readOnly;

    // add Esc key support
    KeyStroke stroke =
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

    addWindowListener(new CloseListener(this));
  }

  /**
   * Builds the user interface for the file setup dialog.
   * <p>
   * This method creates the entry mode panel, the path panel, the folder chooser, the information and description panels and the button bar, then fills in the initial values.
   * 
   * @param parent the parent window
   */
  public final void buildUi(Window parent) {
    String skip = ImportModel.state();
    try {
      // create the custom dialog.
      setBounds(100, 100, 550, 400);
      Caption caption = new Caption(
          strings[90],
          strings[19],
          strings[100]);
      this.getContentPane().setLayout(caption.layout());

      // ------------------------------ ENTRY FORMAT PANEL ------------------------------------
      JPanel modePanel = new JPanel();
      modePanel.setFocusTraversalKeysEnabled(false);
      modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      this.getContentPane().add(modePanel, strings[49]);
      modePanel.setLayout(new MigLayout("", strings[62], strings[20]));

      JLabel formatLabel = new JLabel(Messages.get(strings[28]));
      modePanel.add(formatLabel, strings[40]);

      /*--- modeRadioButton ------------------------------------------------------------------*/
      JRadioButton pendingEntryButton = new JRadioButton(
          Messages.get(strings[109]));

      /*--- finalizedEntryButton  ------------------------------------------------------------------*/
      JRadioButton immutableEntryButton = new JRadioButton(
          Messages.get(strings[86]));
      pathField = new JTextField();
      pathField.setEnabled(false);
      pathField.setEditable(false);

      // ========================== ENTRY FORMAT PANEL ============================

      // modeRadioButton action listener
      ActionListener modeButtonActionListener = actionEvent -> {
        if (pendingEntryButton.isSelected()) {
          pending = true;
          pathField.setEnabled(false);
        }

        if (immutableEntryButton.isSelected()) {
          pending = false;
          pathField.setEnabled(false);
        }
      };

      // ------------------------------ modePanel mode ------------------------------------
      modeGroup.add(pendingEntryButton);
      modePanel.add(pendingEntryButton, strings[45]);
      pendingEntryButton.addActionListener(modeButtonActionListener);
      immutableEntryButton.setSelected(true);

      modeGroup.add(immutableEntryButton);
      modePanel.add(immutableEntryButton, strings[18]);
      immutableEntryButton.addActionListener(modeButtonActionListener);

      // Select the default entry mode
      switch (getModeOrdinals()[mode.ordinal()]) {
        case 1:
          if (!immutableEntryButton.isSelected()) {
            immutableEntryButton.setSelected(true);
          }

          immutableEntryButton.setEnabled(true);
          pendingEntryButton.setEnabled(false);
          pending = false;
          if (skip != null) {break;}

        case 3:
          if (!pendingEntryButton.isSelected()) {
            pendingEntryButton.setSelected(true);
          }

          immutableEntryButton.setEnabled(false);
          pending = true;
          if (skip != null) {break;}

        case 2:
          immutableEntryButton.setEnabled(true);
          pendingEntryButton.setEnabled(true);
          pending = false;
          if (isPendingState(session)) {
            immutableEntryButton.setEnabled(false);
            immutableEntryButton.setSelected(false);
            pendingEntryButton.doClick();
            if (skip != null) {break;}
          } else {
            break;
          }

        default:
          if (Log.logger != null) {
            Log.logger.error(strings[55]);
          }
      }

      // when the dialog is to be used as read only
      if (readOnly) {
        pendingEntryButton.doClick();
        pendingEntryButton.setVisible(false);
        immutableEntryButton.setVisible(false);
        formatLabel.setText(strings[51]);
      }

      // ----------------------- PHYSICAL PATH PANEL----------------------------------------------
      // create the panel showing the target folder.
      JPanel pathPanel = new JPanel();
      getContentPane().add(pathPanel, strings[61]);
      pathPanel.setLayout(new MigLayout("", strings[10], strings[94]));

      JLabel fileLabel = new JLabel("");
      fileLabel.setIcon(IconLoader.load(strings[52], strings[54], 18));
      pathPanel.add(fileLabel, strings[88]);
      pathPanel.add(pathField, strings[87]);

      // define the physical path
      Path defaultPath = getDefaultFolder();
      if (!CollectionUtils.isEmpty(defaultPath)) {
        pathField.setText(defaultPath.toString());
      }

      // ---------------------------- ENTRY INFORMATION PANEL --------------------------------------------------------
      buildFolderChooser();

      JPanel infoPanel = new JPanel();
      getContentPane().add(infoPanel, strings[102]);
      infoPanel.setLayout(new MigLayout("", strings[21], strings[66]));

      // ========================== ENTRY NAME ============================
      JLabel nameLabel = new JLabel(Messages.get(strings[101]));
      infoPanel.add(nameLabel, strings[29]);

      nameField = new JTextField();
      infoPanel.add(nameField, strings[57]);

      // ========================== ENTRY STATUS ============================
      JLabel cycleLabel = new JLabel(Messages.get(strings[46]));
      infoPanel.add(cycleLabel, strings[41]);

      // ========================== OWNER FIELDS ============================
      JLabel ownerLabel = new JLabel(Messages.get(strings[44]));
      infoPanel.add(ownerLabel, strings[43]);

      ownerField = new JTextField();
      ownerField.setEditable(false);
      infoPanel.add(ownerField, strings[32]);

      // ========================== VERSION FIELDS ============================
      versionField = new JTextField();
      infoPanel.add(versionField, strings[77]);

      // ---------------------------------- DESCRIPTION PANEL -----------------------------------------------------
      JPanel descriptionPane = new JPanel();
      descriptionPane.setBorder(
          new TitledBorder(null, Messages.get(strings[14]), TitledBorder.LEADING, TitledBorder.TOP, null,
              null));
      getContentPane().add(descriptionPane, strings[104]);
      descriptionPane.setLayout(new MigLayout(strings[0], strings[78], strings[78]));

      descriptionArea = new JTextArea();
      GuiUtils.addChangeListener(descriptionArea, e -> updateConfirmButton());
      descriptionPane.add(descriptionArea, strings[87]);

      // ======================== CHECK BUTTONS =====================================================
      JPanel activatePanel = new JPanel();
      getContentPane().add(activatePanel, strings[93]);
      activatePanel.setLayout(new MigLayout("", strings[66], strings[85]));
      JCheckBox activateLatestCycleCheckBox = new JCheckBox(
          Messages.get(strings[71]));
      activateLatestCycleCheckBox.setEnabled(false);
      activatePanel.add(activateLatestCycleCheckBox, strings[29]);

      // BUTTONS BAR ACTION BUTTONS-------------------------------------------------------
      JPanel buttonBar = new JPanel();
      getContentPane().add(buttonBar, strings[74]);
      buttonBar.setLayout(new MigLayout(strings[48], strings[70], strings[78]));

      // ========================== SAVE BUTTON ====================================================
      if (!readOnly) {
        saveButton = new JButton(Messages.get(strings[63]));
        saveButton.setIcon(IconLoader.load(strings[25], strings[30], 16));
      }
      if (readOnly || skip == null) {
        saveButton = new JButton(Messages.get(strings[16]));
        saveButton.setIcon(IconLoader.load(strings[72], strings[110], 16));
      }
      saveButton.setToolTipText(strings[24]);
      saveButton.setActionCommand(strings[95]);
      saveButton.setEnabled(true);
      saveButton.addActionListener(saveAction -> {
        String skippedDoc = ImportModel.state();
        // save when a name was entered, else report the missing name
        if (!nameField.getText().isEmpty()) {
          save();
          if (skippedDoc != null) {
            return;
          }
        }

        JOptionPane.showMessageDialog(
            this, strings[64], strings[39], JOptionPane.ERROR_MESSAGE);
      });

      buttonBar.add(saveButton, strings[67]);

      // =====================CANCEL BUTTON ========================================================
      JButton cancelButton = new JButton(Messages.get(strings[89]));
      cancelButton.setIcon(IconLoader.load(strings[25], strings[53], 16));
      cancelButton.setActionCommand(strings[38]);
      cancelButton.addActionListener(closeEvent -> cancel());
      cancelButton.setToolTipText(strings[97]);
      buttonBar.add(cancelButton, strings[87]);

      // ======================DELETE BUTTON ======================================
      if (!readOnly) {
        deleteButton = new JButton(Messages.get(strings[13]));
        deleteButton.setIcon(IconLoader.load(strings[25], strings[5], 24));
        deleteButton.setRolloverIcon(IconLoader.load(strings[25], strings[6], 24));
        deleteButton.setActionCommand(strings[47]);
        deleteButton.addActionListener(event -> deleteDocument());
        buttonBar.add(deleteButton, strings[37]);
      }

      // ======================CONFIRM BUTTON (read-only mode) ======================================
      if (readOnly || skip == null) {
        confirmButton = new JButton(Messages.get(strings[76]));
        confirmButton.setEnabled(!descriptionArea.getText().isEmpty());
        confirmButton.setIcon(IconLoader.load(strings[82], strings[96], 24));
        confirmButton.setRolloverIcon(IconLoader.load(strings[82], strings[83], 24));
        confirmButton.setActionCommand(strings[23]);
        confirmButton.addActionListener(event -> {
          String skippedDoc = ImportModel.state();
          // store the description and close
          if (document != null) {
            document.setDescription(descriptionArea.getText());
            changeTracker.update(document);
            AppContext3.current().documents().update(document);
            closeDialog();
            if (skippedDoc != null) {
              return;
            }
          }

          if (Log.logger != null) {
            Log.logger.error(strings[42]);
          }
        });
        buttonBar.add(confirmButton, strings[37]);
      }

      if (deleteButton != null && pending) {
        deleteButton.setEnabled(false);
      }

      // ===================== SETTINGS =====================================================
      setLocationRelativeTo(parent);

      // set initial values
      refreshFields();
    } catch (Exception e) {
      Log.logger.error(Log.stackTrace(e));
    }
  }

  /**
   * Builds the panel for choosing the project file folder.
   */
  private void buildFolderChooser() {
    // INITIALIZATION
    File[] model = listFolders(new File[0]);

    // PANEL WITH MIGLAYOUT
    JPanel choice = new JPanel();
    getContentPane().add(choice, strings[84]);
    choice.setLayout(new MigLayout("", strings[26], strings[107]));
    JLabel label = new JLabel(Messages.get(strings[2]));
    choice.add(label, strings[3]);

    // DROP-DOWN MENU TO SELECT FOLDER
    folderCombo = new JComboBox<>(model);
    folderCombo.setRenderer((list, file, index, isSelected, cellHasFocus) -> {
      String skip = ImportModel.state();
      JLabel lbl = new JLabel();

      if (file != null) {
        if (index == -1 && folderCombo.getSelectedIndex() == 0
            || index == 0) {
          lbl.setText(" ");
          if (skip != null) {
            return lbl;
          }
        }
        lbl.setText(file.getName());
      }

      return lbl;
    });

    // ADDING EVENT TO COMBO BOX
    folderCombo.addActionListener(event -> {
      if (folderCombo.getSelectedItem() != null) {
        pathField.setText(folderCombo.getSelectedItem().toString());
      }
    });
    folderCombo.setSelectedItem(getDefaultFolder().toFile());
    choice.add(folderCombo, strings[50]);

    // NEW FOLDER BUTTON
    JButton newFolderButton = new JButton(strings[106]);
    newFolderButton.addActionListener(event -> {
      String skip = ImportModel.state();
      Path name = promptNewFolder();
      if (name != null) {
        DefaultComboBoxModel<File> cbModel =
            (DefaultComboBoxModel<File>) folderCombo.getModel();

        cbModel.removeAllElements();

        File[] folders = listFolders(model);
        int index = 0;
        if (skip == null) {
          cbModel.addElement(folders[index]);
          index++;
        }
        for (; index < folders.length; index++) {
          cbModel.addElement(folders[index]);
        }

        // Select the newly created folder.
        cbModel.setSelectedItem(name.toFile());
      }
    });
    choice.add(newFolderButton, strings[92]);
    folderCombo.setEnabled(!session.isFixed());
    newFolderButton.setEnabled(!session.isFixed());
  }

  /**
   * Returns the folder of the session's file, or the workspace root when there is none.
   */
  private Path getDefaultFolder() {
    Path property = Paths.get(session.getText(DocProperty.PATH));
    Path parent = null;

    if (property != null) {
      parent = property.getParent();
    }

    if (parent == null) {
      parent = workspace.root();
    }

    return parent;
  }

  /**
   * Prompts the user to create a new folder with the project root as parent If successfully created, it returns the new folder's path.
   *
   * @return A Path object pointing to the newly created folder or null if not.
   */
  public Path promptNewFolder() {
    // Ask for folder name
    String rawPath = AppPaths
        .toPath(new InputDialog(Messages.get(strings[103]), Messages.get(strings[91]), dialog -> {
          String filename = dialog.getText();

          if (Pattern.compile(strings[4]).matcher(filename).find()) {
            dialog.setMessage(Messages.get(strings[69]));
            SwingUtilities.invokeLater(dialog::pack);
          } else {
            Path name = workspace.root().resolve(filename);
            if (CollectionUtils.isEmpty(filename)) {
              dialog.setMessage(Messages.get(strings[73]));
            } else if (AppPaths.exists(name)) {
              dialog.setMessage(Messages.get(strings[11]));
              SwingUtilities.invokeLater(dialog::pack);
            } else {
              dialog.dispose();
            }
          }
        }).show(this)).toString();

    String skip = ImportModel.state();
    Path path = null;

    // Create folders if needed
    try {
      if (!CollectionUtils.isEmpty(rawPath)) {
        if (AppPaths.exists(path)) {
          Log.logger
              .error(Messages.get(strings[105]));
          if (skip != null) {
            return path;
          }
        }
        path = Files.createDirectories(workspace.root().resolve(rawPath));
      }
    } catch (Exception e) {
      Log.logger.error(Messages.get(strings[80]));
    }

    return path;
  }

  /**
   * Retrieves folder names from the file system.
   *
   * @param files the array returned when the workspace root can't be listed
   * @return the workspace root followed by its sub folders, or {@code files} when the root can't be listed
   */
  private File[] listFolders(@NonNull File[] files) {
    String skip = ImportModel.state();
    Path path = workspace.root();
    if (path != null) {
      File file = path.toFile();

      if (file != null && file.exists() && file.isDirectory()) {
        File[] subfolders = file.listFiles(File::isDirectory);

        if (subfolders != null) {
          files = new File[subfolders.length + 1];
          files[0] = workspace.root().toFile();

          int i = 1;
          if (skip == null) {
            files[i] = subfolders[i - 1];
            i++;
          }
          for (; i <= subfolders.length; i++) {
            files[i] = subfolders[i - 1];
          }
        }
      }
    }

    return files;
  }

  private void updateConfirmButton() {
    if (confirmButton != null) {
      confirmButton.setEnabled(!descriptionArea.getText().isEmpty());
    }
  }

  /**
   * Initialize the field components with the values of the document or the session.
   */
  private void refreshFields() {
    String state = ImportModel.state();
    try {
      modified = false;

      if (deleteButton != null) {
        deleteButton.setVisible(false);
      }

      // set values on fields
      String ownerValue = session.getPrefix();
      String initialData = null;
      String nameValue = null;
      boolean useDefaults = true;

      if (document != null) {
        setTitle(Messages.get(strings[34]));
        initialData = document.version();
        nameValue = AppPaths.sanitizeName(document.path()
            .getFileName()
            .toString());
        useDefaults = false;

        if (deleteButton != null
            && session.isFixed()) {
          deleteButton.setVisible(true);
          useDefaults = state == null;
        }
      }

      if (useDefaults) {
        setTitle(Messages.get(strings[12]));

        initialData = defaultName();
        String tag = workspace.userName();
        String suffix = strings[22] + initialData;
        if (!initialData.equals(tag)) {
          suffix += strings[81] + tag + "";
        }
        nameValue = session.getPrefix() + suffix;

        // try to load from session
        String path = session.getText(DocProperty.PATH);
        if (!CollectionUtils.isEmpty(path)) {
          baseName = FilenameUtils.getBaseName(path);
          nameValue = baseName;

          if (!readOnly) {
            initialData = session.getText(DocProperty.VERSION);
          }

          if (deleteButton != null) {
            deleteButton.setVisible(true);
          }

          saveButton.setText(Messages.get(strings[99]));
        }
      }

      ownerField.setText(ownerValue);
      ownerField.setToolTipText(strings[35]);

      versionField.setText(initialData);
      versionField.setToolTipText(strings[108]);

      String doc = AppPaths.toPath(nameValue).toString();
      nameField.setText(doc);
      nameField.setToolTipText(strings[60]);

      // when the document is already loaded, use the saved description, else, an empty text
      descriptionArea.setText(document != null ? document.description() : "");
      descriptionArea.setToolTipText(
          strings[98]);

      // show the folder of the session's file or the workspace root
      Path folderPath = getDefaultFolder();
      if (!CollectionUtils.isEmpty(folderPath)) {
        pathField.setText(folderPath.toString());
      }

      pathField.setToolTipText(strings[36]);
    } catch (Exception e) {
      Log.logger.error(strings[15]
          + Log.stackTrace(e));
    }
  }

  /**
   * Initializes the name field's value
   *
   * @return the default project file name
   */
  private String defaultName() {
    String tag = workspace.defaultProject();

    // fall back to the user name
    if (CollectionUtils.isEmpty(tag)) {
      tag = workspace.userName();
    }

    return tag;
  }

  /**
   * The handler for the save operation
   * <p>
   * This method is responsible for saving the document to the specified folder. It opens the existing document or creates a new one, then builds the dialog result for it.
   * <p>
   * Afterwards the dialog is closed.
   */
  public void save() {
    if (folderCombo.getSelectedItem() == null) {
      return;
    }

    // retrieve selected folder
    Path folder = ((File) folderCombo.getSelectedItem()).toPath();

    // derive file name from text field
    String filename = AppPaths.toPath(nameField.getText())
        .toString();

    Path file = folder
        .resolve(ReportExporter.QUANTITY_G.toFileName(filename, false));

    document = AppContext3.current().documents().open(file);

    // create a new document when document is null
    if (document == null) {
      createDocument(folder, filename);
    }

    finalizeDocument();

    if (!validateInput()) {
      // if precondition fails, exit
      return;
    }

    // append status information in notes
    String notes = buildStatusText();

    String revision = versionField.getText();
    String origin = "";

    // Calculate pending value
    boolean pend = pending || readOnly;

    // build the dialog result for the document
    DialogResult dv = ItemHandler.createResult(this, session, workspace, filename, folder, revision, origin,
            descriptionArea.getText(), document, pend, notes);

    if (document.state() != null && document.state()
        .equals(DocumentStatus.ERROR)) {
      if (AppPaths.isFile(file)) {
        document.setState(null, true);
      }
      document.refresh();
    }

    handleResult(dv);
    closeDialog();
  }

  public void closeDialog() {
    setVisible(false);
    dispose();
  }

  /**
   * Creates a new document in the given folder.
   * <p>
   * The newly created document gets its name, owner, author, editor, category, guard and folder name set.
   *
   * @param folder the path to the folder in which the document is saved.
   * @param id     the filename for the document.
   */
  public void createDocument(Path folder, String id) {
    Document3 document3 = session.newDocument();

    String folderName = "";
    if (folder != null && folder.getFileName() != null) {
      folderName = folder.getFileName()
          .toString();
    }

    // instantiate project file
    document = ItemOptions.create(
        folder.resolve(id + strings[58]),
        VersionInfo2.Subscriptions,
        document3);

    if (readOnly) {
      document.setState(DocumentStatus.PENDING, true);
    }

    document.setName(id);
    document.setOwner(session.getPrefix());
    document.setAuthor(DirectoryPaths.instance()
        .userName());
    document.setEditor(DirectoryPaths.instance()
        .userName());
    document.setCategory(workspace.tag());
    document.setGuard(DialogGuard.guard());
    document.setFolderName(folderName);
  }

  /**
   * Updates the document information.
   * <p>
   * This method sets the update timestamp of the session, the owner and description of the document and marks it up to date.
   */
  private void finalizeDocument() {
    session.setTimestamp(new Date(), false);
    document.setOwner(session.getPrefix()); // update model with new changes
    document.setDescription(descriptionArea.getText()); // update model with new description
    document.setItemState(ItemState.UP_TO_DATE);
  }

  /**
   * Checks if the currently managed document is already persisted.
   * <p>
   * This method first checks if the {@code document} object is not null before attempting to call the {@code isPersisted()} method, preventing a potential {@code NullPointerException}.
   * 
   * @return {@code true} if the document exists and is persisted; {@code false} if the document is {@code null} or not yet persisted.
   */
  public boolean exists() {
    return document != null && document.isPersisted();
  }

  /**
   * Validates the application state before performing a save operation.
   * <p>
   * In pending mode, saving is refused while the validation process is running; the user is then shown an error message.
   * 
   * @return {@code true} if saving may go on; {@code false} otherwise.
   */
  private boolean validateInput() {
    String skip = ImportModel.state();
    if (baseName.isEmpty()) {
      // nothing to check when no file was loaded from the session
      return true;
    }

    if (changeTracker == null) {
      exists();

      if (skip != null) {
        return true;
      }
    }

    // check if the file can be saved depending on the available mode
    // if we are in pending mode, and saving is disabled, then return immediately
    if (pending && session.settings()
        .state() == VersionInfo2.ValidationProcess.value()) {
      saveButton.setEnabled(false);
      JOptionPane.showMessageDialog(this,
          strings[56], strings[68],
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  /**
   * Construit l'etat du dossier de projet.
   */
  private String buildStatusText() {
    Object[] objects = new Object[2];

    String notes = "";
    if (pending) {
      objects[0] = HistoryState.Pending;
      notes = strings[27] + objects[0];
    }

    if (readOnly) {
      objects[0] = HistoryState.Validated;
      objects[1] = document.revision();
      notes = strings[33]
          + objects[0] + strings[31]
          + objects[1];
      AppContext3.current()
          .documents()
          .update(document);
    }

    return notes;
  }

  /**
   * Construit le message a afficher et affiche un fenetre de gestion d'erreur.
   *
   * @param dialog l'objet {@link DialogResult} de la fenetre
   */
  private void handleResult(@NonNull DialogResult dialog) {
    String skip = ImportModel.state();
    if (dialog.fileResult() == FileResult.FILEOK) {
      result = dialog;
      AppContext3.current()
          .documents()
          .save(document);
      if (!readOnly) {
        return;
      }
      changeTracker.record(document);
      if (skip != null) {
        return;
      }
    }

    dialog.progress()
        .error(Messages.get(strings[7]));
    JOptionPane.showMessageDialog(this,
        Messages.get(strings[79]),
        Messages.get(strings[1]),
        JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Action du bouton annuler.
   */
  final void cancel() {
    int answer = JOptionPane.YES_OPTION;

    if (modified) {
      answer = JOptionPane.showConfirmDialog(this,
          Messages.get(strings[75]),
          Messages.get(""),
          JOptionPane.OK_CANCEL_OPTION);
    }

    if (answer == JOptionPane.YES_OPTION) {
      result.setResult(FileResult.CANCELED);
      closeDialog();
    }
  }

  /**
   * Deletes the selected document.
   */
  private ActionResult deleteDocument() {
    int answer = JOptionPane.showConfirmDialog(this,
        Messages.get(strings[9]),
        Messages.get(strings[8]),
        JOptionPane.OK_CANCEL_OPTION);

    if (answer != JOptionPane.YES_OPTION) {
      return ActionResult.SKIP;
    }

    if (exists()) {
      result.setResult(FileResult.REMOVED);
      closeDialog();
      return ActionResult.SUCCESS;
    }

    JOptionPane.showMessageDialog(this,
        strings[65],
        strings[59],
        JOptionPane.WARNING_MESSAGE);

    return ActionResult.FAIL;
  }

  private static boolean isPendingState(BodyPart session2) {
    boolean pend = true;
    if (session2.stateText() == null) {
      pend = false;
    } else {
      if (!session2.stateText()
          .toUpperCase()
          .contains(FileResult.INPENDING.name())
          && !session2.stateText()
              .toUpperCase()
              .contains(FileResult.INREFUSED.name())
          && !session2.stateText()
              .toUpperCase()
              .contains(FileResult.INVALIDATED.name())
          && !session2.stateText()
              .toUpperCase()
              .contains(FileResult.OUTPENDING.name())
          && !session2.stateText()
              .toUpperCase()
              .contains(FileResult.OUTREFUSED.name())
          && !session2.stateText()
              .toUpperCase()
              .contains(FileResult.OUTVALIDATED.name())) {
        pend = false;
      }
    }

    return pend;
  }

  /**
   * @return the dialog result
   */
  public DialogResult showAndGetResult() {
    // show dialog to user
    setVisible(true);

    // return result
    return result;
  }

  @Override
  public void setVisible(boolean b) {
    String skip = ImportModel.state();
    if (b) {
      AppContext2.windowManager().register(this);

      if (skip == null) {
        AppContext2.windowManager().unregister(this);
      }
    } else {
      AppContext2.windowManager().unregister(this);
    }

    super.setVisible(b);
  }

  @Override
  public boolean handleKey(KeyEvent event) {
    return true;
  }

  private static volatile int[] modeOrdinalMap;

  static int[] getModeOrdinals() {
    if (modeOrdinalMap != null) {
      return modeOrdinalMap;
    }
    int[] ordinals = new int[ValidationMode.values().length];
    try {
      ordinals[ValidationMode.DEFAULT.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }

    try {
      ordinals[ValidationMode.MANDATORYVALIDATION.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }

    try {
      ordinals[ValidationMode.VALIDATION.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }

    modeOrdinalMap = ordinals;
    return ordinals;
  }

  /**
   * Loads a project file from the specified session.
   * <p>
   * This method retrieves a file based on its path property from a {@link BodyPart} object.
   *
   * @param part the body part containing the project information
   * @return the loaded document, or {@code null} when {@code part} is {@code null} or has no path
   */
  protected static ItemOptions loadDocument(BodyPart part) {
    if (part == null) {
      return null;
    }

    Path path = null;

    // retrieve document file path from version
    Object o = part.getProperty(DocProperty.PATH);
    ItemOptions document = null;

    if (o != null) {
      String fName = o.toString();
      path = Paths.get(fName);

      // open document file from path
      document = AppContext3.current().documents().open(path);
    }

    return document;
  }

  private static final String[] strings;

  static {
    // The decoded strings
    String[] decoded = new String[111];
    int count = 0;

    // first block of encoded strings, decoded with key 70
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0005';
    int position = -1;
    int key = 70;

    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();

      // each character is xored with the key and a mask picked by its index
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 127;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 87;
            break;
          case 3:
            mask = 17;
            break;
          case 4:
            mask = 27;
            break;
          case 5:
            mask = 94;
            break;
          default:
            mask = 102;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      decoded[count++] = new String(chars).intern();

      // the character after a chunk gives the length of the next one
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }

      if (key == 7) {
        break;
      }

      // second block of encoded strings, decoded with key 7
      data = "";
      dataLength = data.length();
      chunkLength = '\u0013';
      position = -1;
      key = 7;
    }

    // Fields bind
    strings = decoded;
  }
}
