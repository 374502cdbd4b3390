/*
 * A Swing dialog that gathers settings for importing an image-based scan into a ScanSession,
 * previews the image and starts the session's asynchronous import. The constructor creates the
 * session, builds the panels in a fixed order, fills the fields from the session and shows itself.
 * Edits, drops and chooser picks go through validateInputs, which copies the coordinates and name
 * into the session and enables Start; loadImageFile and setImage pick the entry state and add the
 * preview. For an existing session, Start first prepares a preview through startModeAsync, moving
 * the state field toward 2. After that, runAction passes the image, file and selected project to
 * session.start, and onScanFinished closes the dialog on success.
 */
package unnamed;

import annotations.NonNull;

import annotations.Nullable;

import Services.Matrix3;
import Services.Point32;
import Services.Point4;
import Services.Vector3;

import imaging.Shape2;
import imaging.keys.ImageKeyFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

import core.DemoType;
import session.ScanSession;

/**
 * Besides being the dialog, it acts as a KeyHandler that receives key events only while registered
 * with the App instance, which setVisible handles.
 */
public class ScanImportDialog extends JDialog implements KeyHandler {
    private static final long serialVersionUID = 2980663771578329442L;
    /**
     * Built once in the static initializer from STRINGS entries; showFileDialog adds it only when
     * the requested type equals STRINGS[59].
     */
    private static final FileNameExtensionFilter fileFilter;
    /**
     * Holds every panel except the image preview, which setImage adds to the content pane
     * separately.
     */
    private final JPanel contentPanel = new ScanPanel(this);
    @NonNull
    private final ScanSession session;
    /**
     * The panel size is used for the minimum sizes; once a preview is shown, the minimum width
     * grows by viewWidth.
     */
    private int panelHeight = 450;
    private int panelWidth = 400;
    private int viewWidth = 800;
    /**
     * Local x, y, z of the scan. refreshFields writes it from the session view's matrix and
     * validateInputs writes it from the coordinate fields; getPosition reads it when
     * applyTransform builds a new session's translation.
     */
    private double[] position = {0, 0, 0};
    /**
     * Rotation in radians, starting at pi; showDistance displays it through
     * CameraMath.toDisplayValue and applyTransform normalises it before rotating about Z.
     */
    double rotationAngle = Math.PI;
    private JButton browseInputButton;
    private JButton browseOutputButton;
    private JButton startButton;
    private JButton cancelButton;
    private JComboBox<Path> projectComboBox;
    private JPanel settingsPanel;
    private JPanel outputPanel;
    JPanel transformPanel;
    private JLabel descriptionLabel;
    private JLabel locationLabel;
    private JLabel distanceLabel;
    JTextField pathField;
    private JTextField directoryField;
    private JTextField nameField;
    private JTextField[] coordFields = new JTextField[3];
    private JTextField locationField;
    private JTextArea descriptionArea;
    private ImagePanel viewPanel;
    @NonNull
    private PrepareResult imageHolder;
    /**
     * Set only when setImage receives a path, and passed to session.start in runAction.
     */
    private File selectedImageFile = null;
    protected JButton addFileButton;
    private JButton calibrateButton;
    private JCheckBox autoCheckBox;
    /**
     * Preview progress: 0 until a prepare succeeds; startModeAsync then sets 1 (calibrate) or 2
     * (selected mode), and onStateChanged lowers 2 back to 1. With an existing session, Start
     * keeps preparing while this is below 2.
     */
    private int state = 0;
    private JComboBox<String> modeComboBox;
    private MouseAdapter mouseListener;
    /**
     * Ensures the preview panel is added to the content pane and the minimum size widened only on
     * the first valid image.
     */
    private boolean viewAdded = false;
    /**
     * Initial folder for both browse choosers; showFileDialog replaces it with the last chosen
     * file.
     */
    private File defaultDirectory = Paths.get(STRINGS[61]).toFile();
    private JButton applyButton;
    private BodyPart currentProject;
    Marker imageLayer;
    /**
     * Position in session.getProjects(); getSelectedProject maps -1 or an out-of-range value to no
     * project.
     */
    private int selectedIndex;
    /**
     * Dropping files onto the path field loads only the first dropped file.
     */
    private final DropTarget dropTarget = new DropHandler(this, false, files -> loadImageFile(files[0].toPath()));
    private final InputVerifier inputVerifier = new FieldVerifier(this);
    private JCheckBox saveCheckBox;
    /**
     * Set only by the ScanTarget constructor; onScanFinished hands it on after a successful scan.
     */
    private ScanTarget pendingProject;
    /**
     * Filled once in the static block; every label, layout constraint and message key below is an
     * index into it.
     */
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        // The table holds at most 115 entries, appended in order through count.
        String[] decoded = new String[115];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '$';
        int offset = -1;
        // Each pass takes a chunk whose length is stored in the data just before it, rewrites the
        // chunk's characters in place and appends the interned result; the loop ends once offset
        // passes the data length.
        outer:
        while (true) {
            int key = 17;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int round = key;
                int phase;
                if (charCount <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            key = 80;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        phase = 0;
                        continue;
                    }
                    int xorKey = round;
                    char[] target = buffer;
                    int charIndex = index;
                    while (true) {
                        char current = target[charIndex];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 52;
                                break;
                            case 1:
                                salt = 6;
                                break;
                            case 2:
                                salt = 99;
                                break;
                            case 3:
                                salt = 108;
                                break;
                            case 4:
                                salt = 3;
                                break;
                            case 5:
                                salt = 74;
                                break;
                            default:
                                salt = 81;
                                break;
                        }
                        target[charIndex] = (char) (current ^ (xorKey ^ salt));
                        index++;
                        if (round != 0) {
                            phase = 1;
                            break;
                        }
                        xorKey = round;
                        target = buffer;
                        charIndex = round;
                    }
                }
            }
        }
        // STRINGS must be assigned before fileFilter is created, because the filter's description
        // and extensions are read from it.
        STRINGS = decoded;
        String[] strings = ScanImportDialog.STRINGS;
        fileFilter = new FileNameExtensionFilter(strings[17], strings[32], strings[34], strings[12], strings[51],
                strings[90]);
    }

    /**
     * Keys are ignored unless this dialog is the active window. Escape behaves like Cancel, and
     * any other key is still reported as handled while active.
     */
    @Override
    public boolean handleKey(KeyEvent event) {
        if (!isActive())
            return false;
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            runAction(false);
        }
        return true;
    }

    /**
     * Returns a fresh Point32 built from the current position array; applyTransform converts it to
     * global coordinates.
     */
    public Point32 getPosition() {
        return new Point32(position);
    }

    /**
     * Creates the dialog.
     */
    public ScanImportDialog(@Nullable Frame ownerWin, Matrix3 matrix, EntryState entryState,
                            @Nullable BodyPart element, String fname) {
        // The dialog is created non-modal, so the owner window stays usable while it is open.
        super(ownerWin, "", false);
        // The session root comes from the given project when one is passed, otherwise from the
        // configured root.
        this.session = ScanSession.create(element != null ? element.getRoot() : ConfigStore.getInstance().getRoot(),
                matrix, entryState, Shape2._8K, fname, false, false);
        contentPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));
        contentPanel.setMinimumSize(new Dimension(panelWidth, panelHeight));
        currentProject = element;
        // Placeholder result so imageHolder is never null before the first prepare finishes.
        imageHolder = PrepareResult.of(StatusCode.UNKNOWN);

        setMinimumSize(new Dimension(panelWidth + 10, panelHeight));
        updateTitle(entryState);

        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, STRINGS[30]);
        contentPanel.setLayout(new MigLayout("", STRINGS[24], STRINGS[103]));
        // The build order matters: buildTransformPanel enables addFileButton from
        // buildCoordinatePanel, and buildButtons' updateStartButton reads autoCheckBox from
        // buildTransformPanel.
        buildSettingsPanel();
        buildOutputPanel();
        buildCoordinatePanel();
        viewPanel = new ImagePanel(null, "", STRINGS[50], new Color(128, 128, 128));
        viewPanel.setPreferredSize(new Dimension(viewWidth, panelHeight));
        buildTransformPanel();
        buildButtons();
        // Forced refresh fills the name, mode and path fields from the session once all the
        // widgets exist.
        refreshFields(true);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(getParent());
        // Showing the dialog also registers it for key events through the overridden setVisible.
        setVisible(true);
    }

    public ScanImportDialog(Frame ownerWin, Matrix3 matrix, EntryState entryState, String fname) {
        // Starts without a project, so refreshFields may later pick one through assignProject.
        this(ownerWin, matrix, entryState, null, fname);
    }

    public ScanImportDialog(Frame ownerWin, Matrix3 matrix, ScanTarget target) {
        this(ownerWin, matrix, EntryState.POI, null, target.getName());
        // Stored after the delegated constructor has already shown the dialog; it is used only
        // when a scan finishes.
        this.pendingProject = target;
    }

    @NonNull
    private App getEventBus() {
        return App.getInstance();
    }

    /**
     * VIRTUAL and POI have their own titles; every other entry state shares the third title.
     */
    private void updateTitle(EntryState entryState) {
        String titleText;
        switch (entryState) {
            case VIRTUAL: titleText = STRINGS[40]; break;
            case POI: titleText = STRINGS[22]; break;
            default:
                titleText = STRINGS[8]; break;
        }
        setTitle(Messages.get(titleText));
    }

    private void buildSettingsPanel() {
        settingsPanel = new JPanel();
        settingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                Messages.get(STRINGS[80]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(settingsPanel, STRINGS[72]);
        settingsPanel.setLayout(new MigLayout("", STRINGS[5], STRINGS[35]));
        // An existing session's path label is used as stored, while a new session's label goes
        // through Messages.
        String pathText = session.isExisting() ? STRINGS[69] : Messages.get(STRINGS[49]);
        EntryState entryState = getScanMode();
        // The source-image row exists only outside POI mode; in POI mode pathField and
        // browseInputButton stay null, and later code checks them for null.
        if (entryState != EntryState.POI) {
            JLabel pathLabel = new JLabel(pathText);
            settingsPanel.add(pathLabel, STRINGS[95]);
            pathField = new JTextField();
            pathField.setToolTipText(Messages.get(STRINGS[101]));
            pathField.setDropTarget(dropTarget);
            pathField.setInputVerifier(inputVerifier);
            pathField.setFont(new Font(STRINGS[74], Font.PLAIN, 11));
            pathField.setColumns(10);
            // Read-only: the text comes only from a drop, the browse button, refreshFields or
            // setImage, and the document listener reacts to those changes.
            pathField.setEditable(false);
            settingsPanel.add(pathField, STRINGS[44]);
            pathField.getDocument().addDocumentListener(new PathFieldListener(this));
            browseInputButton = createBrowseInputButton();
            settingsPanel.add(browseInputButton, STRINGS[57]);
        }
        JLabel directoryLabel = new JLabel(Messages.get(STRINGS[46]));
        settingsPanel.add(directoryLabel, STRINGS[94]);
        directoryField = new JTextField(session.getDirectory().toString());
        directoryField.setToolTipText(Messages.get(STRINGS[25]));
        directoryField.setEditable(false);
        directoryField.setFont(new Font(STRINGS[43], Font.PLAIN, 11));
        directoryField.setColumns(10);
        settingsPanel.add(directoryField, STRINGS[78]);
        JLabel nameLabel = new JLabel(Messages.get(STRINGS[58]));
        settingsPanel.add(nameLabel, STRINGS[29]);
        nameField = new JTextField("");
        settingsPanel.add(nameField, STRINGS[63]);
        nameField.setInputVerifier(inputVerifier);
        nameField.setFont(new Font(STRINGS[43], Font.PLAIN, 11));
        nameField.setColumns(10);
        // POI mode shows a save checkbox in place of the mode combo, so exactly one of
        // saveCheckBox and modeComboBox is created.
        if (entryState == EntryState.POI) {
            saveCheckBox = new JCheckBox(Messages.format(STRINGS[47], new Object[0]));
            settingsPanel.add(saveCheckBox, STRINGS[39]);
            saveCheckBox.setSelected(true);
        } else {
            JLabel modeLabel = new JLabel(STRINGS[82]);
            settingsPanel.add(modeLabel, STRINGS[39]);
            // The items follow Shape2's display-name order, and getSelectedMode maps the selected
            // index back through Shape2.values(), so both orders must match.
            modeComboBox = new JComboBox<>(Shape2.displayNames());
            modeComboBox.setToolTipText(Messages.get(STRINGS[20]));
            settingsPanel.add(modeComboBox, STRINGS[62]);
        }
    }

    /**
     * The description and location entered here reach the session only in applyTransform, when a
     * scan starts.
     */
    private void buildOutputPanel() {
        outputPanel = new JPanel();
        outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                Messages.get(STRINGS[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(outputPanel, STRINGS[92]);
        outputPanel.setLayout(new MigLayout("", STRINGS[114], STRINGS[68]));
        descriptionLabel = new JLabel(Messages.get(STRINGS[106]));
        outputPanel.add(descriptionLabel, STRINGS[85]);
        descriptionArea = new JTextArea();
        outputPanel.add(descriptionArea, STRINGS[9]);
        locationLabel = new JLabel(Messages.get(STRINGS[93]));
        outputPanel.add(locationLabel, STRINGS[60]);
        locationField = new JTextField();
        outputPanel.add(locationField, STRINGS[71]);
        locationField.setColumns(10);
        browseOutputButton = createBrowseOutputButton();
        outputPanel.add(browseOutputButton, STRINGS[84]);
    }

    private void buildCoordinatePanel() {
        // The number format keeps its locale pattern but forces '.' as the decimal separator, so
        // for example 12.5 is read and written the same way in every locale.
        NumberFormat value = NumberFormat.getNumberInstance(Locale.getDefault());
        DecimalFormat decimalFormat = (DecimalFormat) value;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        for (int i = 0; i < 3; i++) {
            coordFields[i] = new JFormattedTextField(decimalFormat);
        }
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new MigLayout("", STRINGS[27], STRINGS[108]));
        inputPanel.add(new JLabel(Messages.get(STRINGS[13])), STRINGS[107]);
        inputPanel.add(coordFields[0], STRINGS[70]);

        inputPanel.add(new JLabel(Messages.get(STRINGS[112])), STRINGS[96]);
        inputPanel.add(coordFields[1], STRINGS[14]);

        inputPanel.add(new JLabel(Messages.get(STRINGS[113])), STRINGS[41]);
        inputPanel.add(coordFields[2], STRINGS[88]);

        inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                Messages.get(STRINGS[66]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        addFileButton = new JButton(Messages.get(STRINGS[21]));
        inputPanel.add(addFileButton, STRINGS[53]);
        // Lets the user pick a matrix file whose transform is applied to the session by
        // chooseFiles.
        addFileButton.addActionListener(event -> chooseFiles());
        inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                Messages.get(STRINGS[28]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(inputPanel, STRINGS[52]);
    }

    /**
     * Reads a matrix B from the chosen file, takes the active project's matrix P and stores the
     * product of P, B and P's inverse, in that order, as the session transform. A missing,
     * cancelled or invalid selection leaves everything unchanged. Only getFile is read, even
     * though the chooser allows multiple selection.
     */
    private void chooseFiles() {
        List<ExtensionFilter> extensionFilters = new ArrayList<>();
        extensionFilters.add(new ExtensionFilter(STRINGS[104], new String[]{STRINGS[33]}));
        ChooserResult selection = FileChooserHelper.show(DialogMode.OPEN_MULTIPLE, null, null, extensionFilters);
        if (selection == null || !selection.isConfirmed()) return;
        Path bbsPath = selection.getFile().toPath();
        if (CollectionUtils.isInvalid(bbsPath)) return;
        Matrix3 bbsTransform = AngleCalculator.readMatrix(bbsPath);
        Matrix3 fromSingleton = ActiveProjectInfo.getMatrix(null, ConfigStore.getActiveProjectInfo(), true);
        Matrix3 inverted = AngleCalculator.inverse(fromSingleton);
        Matrix3 result = AngleCalculator.multiply(new Matrix3[]{fromSingleton, bbsTransform, inverted});
        session.setTransform(result);
        // Refreshes without forcing, then resets the state so a previously prepared preview must
        // be prepared again.
        refreshFields(false);
        onStateChanged();
    }

    private void buildTransformPanel() {
        // An existing session enables the auto checkbox and the apply, add-file and calibrate
        // buttons; a new session instead enables the distance labels.
        boolean b = session.isExisting();
        transformPanel = new JPanel();
        transformPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                Messages.get(STRINGS[7]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(transformPanel, STRINGS[55]);
        transformPanel.setLayout(new MigLayout("", STRINGS[23], STRINGS[37]));
        String distLabel = b ? "" : Messages.get(STRINGS[38]);
        JLabel distanceLabel1 = new JLabel(distLabel);
        distanceLabel1.setEnabled(!b);
        transformPanel.add(distanceLabel1, STRINGS[67]);
        distanceLabel = new JLabel("");
        distanceLabel.setEnabled(!b);
        transformPanel.add(distanceLabel, STRINGS[73]);
        // Fills distanceLabel, but showDistance returns early for VIRTUAL and POI and leaves it
        // empty; validateInputs checks the label only outside those modes.
        showDistance(CameraMath.toDisplayValue(rotationAngle));

        JLabel projectLabel = new JLabel(Messages.get(STRINGS[100]));
        transformPanel.add(projectLabel, STRINGS[26]);
        autoCheckBox = new JCheckBox(Messages.get(STRINGS[56]), true);
        autoCheckBox.setToolTipText(Messages.get(STRINGS[11]));
        autoCheckBox.setEnabled(b);
        autoCheckBox.addActionListener(event -> onStateChanged());
        autoCheckBox.setSelected(true);
        transformPanel.add(autoCheckBox, STRINGS[76]);
        applyButton = new JButton(Messages.get(STRINGS[79]));
        applyButton.addActionListener(event -> {
            // A change is reported only when the settings dialog returns true, and in that case
            // the prepared preview is treated as outdated.
            if (PatchSettingsDialog.openDialog(SwingUtilities.getWindowAncestor(this),
                                DemoType.VIRTUAL, false))
                onStateChanged();
        });
        addFileButton.setEnabled(b);
        applyButton.setEnabled(b);
        transformPanel.add(applyButton, STRINGS[2]);
        autoCheckBox.addActionListener(event -> onStateChanged());
        // The combo shows project paths, while selectedIndex is used to index
        // session.getProjects(), so both lists must keep the same order.
        setProjectModel(new ProjectListModel(this, session.getProjectPaths()));
        projectComboBox.addActionListener(event -> {
            // Records the index for getSelectedProject and rechecks whether Start can be enabled.
            selectedIndex = ((JComboBox<?>) event.getSource()).getSelectedIndex();
            validateInputs();
        });
        transformPanel.add(projectComboBox, STRINGS[75]);
    }

    /**
     * Replaces the combo with a new one on the given model. An empty model leaves nothing
     * selected. Otherwise the first entry is selected when there is no current project, and
     * selectProject then moves the selection to the current project's position in the session's
     * project list.
     */
    protected void setProjectModel(ProjectListModel model) {
        projectComboBox = new JComboBox<>();
        projectComboBox.setModel(model);
        projectComboBox.setInputVerifier(inputVerifier);
        if (model.getSize() == 0) return;
        if (this.currentProject == null) {
            this.projectComboBox.setSelectedIndex(0);
        }
        this.selectProject(this.currentProject);
    }

    private void buildButtons() {
        // Captured when the buttons are built, so the Start handler keeps the session's existing
        // flag from that moment.
        boolean b = session.isExisting();
        JPanel buttonPanel = new JPanel();
        contentPanel.add(buttonPanel, STRINGS[102]);
        startButton = new JButton();
        startButton.setIcon(IconLoader.load(STRINGS[64], STRINGS[65], 12));
        updateStartButton();
        startButton.addActionListener(event -> {
            // Example: for an existing session, Start prepares the selected mode and moves state
            // to 2 on success; a second Start then runs the scan. Calibrate only reaches state 1,
            // so Start still prepares once more.
            if (b && state < 2) {
                startModeAsync(getSelectedMode(), 2);
            } else {
                runAction(true);
            }
        });
        buttonPanel.add(startButton, STRINGS[94]);
        cancelButton = new JButton(Messages.format(STRINGS[45], new Object[0]));
        cancelButton.setIcon(IconLoader.load(STRINGS[105], STRINGS[1], 12));
        cancelButton.addActionListener(event -> runAction(false));
        buttonPanel.add(cancelButton, STRINGS[29]);
        calibrateButton = new JButton(Messages.format(STRINGS[91], new Object[0]));
        calibrateButton.setToolTipText(Messages.format(STRINGS[31], new Object[0]));
        calibrateButton.setIcon(IconLoader.load(STRINGS[105], STRINGS[98], 16));
        calibrateButton.setEnabled(b);
        calibrateButton.addActionListener(event -> startModeAsync(Shape2._2K, 1));
        buttonPanel.add(calibrateButton);
    }

    /**
     * A settings change after a full preview lowers the state to 1, so the next Start prepares
     * again before scanning.
     */
    private void onStateChanged() {
        if (this.state >= 2) this.state = 1;
        this.updateStartButton();
    }

    /**
     * A new session, or a completed preview, shows the run label; otherwise the prepare label. The
     * auto checkbox value is also pushed into the session here, so this method needs autoCheckBox
     * to exist already.
     */
    private void updateStartButton() {
        if (!session.isExisting() || state == 2) {
            startButton.setText(Messages.get(STRINGS[89]));
        } else if (state < 2) {
            startButton.setText(STRINGS[77]);
        }

        session.setActivate(autoCheckBox.isSelected());
    }

    private void setControlsEnabled(int mode) {
        /*
         * 0: idle, controls enabled
         * 1: preparing
         * 2: scan running
         */
        setDefaultCloseOperation(mode == 0 ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
        startButton.setEnabled(mode == 0);
        if (applyButton != null) applyButton.setEnabled(mode == 0);
        if (modeComboBox != null) modeComboBox.setEnabled(mode == 0);
        autoCheckBox.setEnabled(mode == 0);
        calibrateButton.setEnabled(mode == 0);
        // While the dialog is busy, the cancel button is relabelled and window closing is ignored,
        // so the only way out is the button.
        cancelButton.setText(Messages.format(mode == 0 ? STRINGS[86] : STRINGS[19], new Object[0]));
    }

    private Shape2 getSelectedMode() {
        // Expects a selected item; it maps the combo index straight onto the Shape2 constant
        // order.
        return Shape2.values()[modeComboBox.getSelectedIndex()];
    }

    /**
     * The shape is set before prepare starts. The state moves to nextState only if the prepare
     * succeeds, and nothing changes when the session has no view by then.
     */
    private void startModeAsync(Shape2 mode, final int nextState) {
        session.setShape(mode);
        loadModeAsync(mode).thenAcceptAsync(result -> {
            if (session.getView() == null) return;
            if (result.isSuccess()) {
                state = nextState;
            }
            updateStartButton();
        });
    }

    private CompletableFuture<PrepareResult> loadModeAsync(Shape2 mode) {
        // Controls are disabled before the prepare starts; onImageLoaded re-enables them when it
        // completes, whether it succeeded or failed.
        setControlsEnabled(1);
        return session.prepare().thenApplyAsync(this::onImageLoaded);
    }

    /**
     * Stores the prepare result so refreshFields can show its image when it succeeded, and returns
     * it unchanged to the next stage.
     */
    private PrepareResult onImageLoaded(PrepareResult result) {
        setControlsEnabled(0);
        this.imageHolder = result;
        refreshFields(false);
        return result;
    }

    /**
     * A forced refresh, from the constructor only, also fills the name, mode and path fields.
     * Every refresh syncs the browse button, position, preview, project and coordinate fields,
     * then revalidates and packs.
     */
    private void refreshFields(boolean forceUpdate) {
        boolean b = session.isExisting();
        boolean isPoi = this.getScanMode() == EntryState.POI;
        String computedName = session.getName();
        if (forceUpdate) {
            checkOutput(false, computedName);
            // The output path is the session directory joined with the name plus the view file
            // extension, for example directory D and name N give D/N followed by that extension.
            Path outputPath = session.getDirectory().resolve(computedName + ViewModel.FILE_TYPE.getExtension());
            nameField.setText(computedName);
            if (modeComboBox != null) {
                if (b) {
                    modeComboBox.setSelectedItem(session.getShape().getLabel());
                    modeComboBox.addActionListener(event -> onStateChanged());
                } else {
                    // A new session starts with the first mode and a disabled combo; setImage
                    // later picks the mode from the image height.
                    modeComboBox.setSelectedIndex(0);
                    modeComboBox.setEnabled(false);
                }
            }
            if (pathField != null)
                pathField.setText(b ? outputPath.toString() : "");
        }
        if (browseInputButton != null) {
            browseInputButton.setEnabled(!b);
        }
        ViewModel view = session.getView();
        if (view != null) {
            Point32 viewPoint = new Point32();
            // Transforms the origin by the view's matrix to get the view's position, then converts
            // it to local coordinates; the values are cast to float before being stored.
            view.getMatrix().transform(viewPoint);
            Point32 localPoint = ActiveProjectInfo.toLocal(viewPoint, (ActiveProjectInfo) null, (ImportFormat) null);
            this.position[0] = (float) localPoint.x;
            this.position[1] = (float) localPoint.y;
            this.position[2] = (float) localPoint.z;
            BufferedImage image = imageHolder.isSuccess() ? imageHolder.getImage() : null;
            if (image != null) {
                setImage(image, null, false);
            }
            // Selects a project from this position only if none was chosen yet.
            assignProject(viewPoint);
       }
        for (int i = 0; i < 3; i++) {
            coordFields[i].setText(Double.toString(this.position[i]));
            coordFields[i].setInputVerifier(inputVerifier);
            // Coordinates can be edited only for a new session that is not in POI mode.
            coordFields[i].setEnabled(!b && !isPoi);
        }
        validateInputs();
        pack();
    }

    /**
     * Prefers the session's project and otherwise looks one up by position. A project is adopted,
     * and the combo set to its path, only when the dialog has none yet; the result is true only in
     * that case.
     */
    public boolean assignProject(Point32 position) {
        BodyPart project = session.getProject();
        if (project == null) {
            project = ProjectLocator.findProject(position);
        }
        if (currentProject == null && project != null) {
            currentProject = project;
            projectComboBox.setSelectedItem(currentProject.getPath());
            return true;
        }
        return false;
    }

    /**
     * Keeps the current width and sets the height to the layout's minimum plus 35 pixels, deferred
     * to the Swing event queue.
     */
    final void resizeToContent() {
        Dimension minimumLayoutSize = contentPanel.getLayout().minimumLayoutSize(contentPanel);
        minimumLayoutSize.width = getSize().width;
        minimumLayoutSize.height += 35;
        SwingUtilities.invokeLater(() -> setSize(minimumLayoutSize));
    }

    final void validateInputs() {
        boolean validInputs = true;
        // Parses each coordinate field into position; the first empty field stops the loop and
        // leaves the later entries unchanged.
        for (int i = 0; i < 3; i++) {
            String value = coordFields[i].getText();
            if (value.isEmpty()) {
                validInputs = false;
                break;
            }
            Number number = NumberParser.parse(value);
            position[i] = number.doubleValue();
        }
        String computedName = nameField.getText();
        Path projectDirectory = Paths.get(pathField != null ? pathField.getText()
                : STRINGS[36]);
        // The name is copied into the session on every check, even when the inputs turn out to be
        // invalid.
        session.setName(computedName);
         boolean hasDescription =  getScanMode() == EntryState.VIRTUAL || getScanMode() == EntryState.POI;
        // Start stays disabled when the name is empty, when a mode other than VIRTUAL or POI has
        // no distance text, when the directory text is empty, or when the selected project path is
        // invalid. Example: a POI entry named A with a valid project passes, since there is no
        // path field and the distance check does not apply.
        if ((computedName.isEmpty()) || (!hasDescription
                    && distanceLabel.getText().isEmpty())
                || projectDirectory.toString().isEmpty()
                || CollectionUtils.isInvalid((Path) projectComboBox.getSelectedItem())) {
            validInputs = false;
        }
        startButton.setEnabled(validInputs);
    }

    private JButton createBrowseInputButton() {
        JButton button = new JButton(STRINGS[48]);
        button.setToolTipText(Messages.get(STRINGS[4]));
        // The type argument decides what showFileDialog does with the chosen file; this one loads
        // it as the source image.
        button.addActionListener(event -> showFileDialog(event, Messages.get(STRINGS[111]),
                defaultDirectory, STRINGS[97]));
        return button;
    }

    private JButton createBrowseOutputButton() {
        JButton button = new JButton(STRINGS[110]);
        button.setToolTipText(Messages.get(STRINGS[81]));
        button.addActionListener(event -> showFileDialog(event, Messages.get(STRINGS[87]),
                defaultDirectory, STRINGS[16]));
        return button;
    }

    /**
     * Any chooser result other than 0 returns true with nothing changed. A selection of the image
     * type is loaded and returns false if loading fails, without moving defaultDirectory; a
     * selection of the STRINGS[54] type fills the location field.
     */
    private boolean showFileDialog(ActionEvent e, String title, File defFile, String type) {
        FileChooserDialog fileChooser = new FileChooserDialog(defFile);
        fileChooser.setDialogTitle(title);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileSelectionMode(0);
        if (type.equals(STRINGS[59])) {
            fileChooser.addChoosableFileFilter(fileFilter);
        }
        fileChooser.setAcceptAllFileFilterUsed(true);
        if (fileChooser.showDialog(this, Messages.get(STRINGS[83])) != 0) {
            return true;
        }
        File target = fileChooser.getSelectedFile();
        if (type.equals(STRINGS[97])) {
            if (!loadImageFile(target.toPath())) {
                return false;
            }
        } else if (type.equals(STRINGS[54])) {
            String out = target.getAbsolutePath();
            locationField.setText(out);
        }
        // The chosen file itself, not its folder, becomes the next starting point.
        defaultDirectory = target;
        return true;
    }

    @Override
    public void setVisible(boolean b) {
        // Registering while visible is what lets handleKey receive events; hiding unregisters the
        // dialog.
        App app = getEventBus();
        if (b) {
            app.register(this);
        } else {
            app.unregister(this);
        }
        super.setVisible(b);
    }

    /**
     * Rejects invalid paths, then picks the entry state from the image width. A width equal to the
     * configured maximum already counts as large, which needs App support: without it a message is
     * shown and false returned, otherwise UHD is used. Smaller images use PANO.
     */
    private boolean loadImageFile(Path imagePath) {
        if (CollectionUtils.isInvalid(imagePath)) return false;
        BufferedImage image = ImageKeyFactory.create(imagePath).allocate();
        int width = image.getWidth();
        if (width >= Settings5.getMaxImageWidth()) {
            if (!getEventBus().supportsLargeImages()) {
                JOptionPane.showMessageDialog(this, STRINGS[99],
                        STRINGS[109], JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            session.setEntryState(EntryState.UHD);
        } else {
            session.setEntryState(EntryState.PANO);
        }
        return setImage(image, imagePath, true);
    }

    EntryState getScanMode() {
        return session.getEntryState();
    }

    /**
     * Returns false for a null image or one that ScanSession rejects; the image is stored in
     * imageHolder before that check. On success the preview, listeners and, for a new session, the
     * name, mode and path fields are updated, then the inputs are revalidated and the dialog
     * packed.
     */
    private boolean setImage(@Nullable BufferedImage image, @Nullable Path imagePath, boolean forceUpdate) {
        if (image == null) return false;
        if (imagePath != null)
            selectedImageFile = imagePath.toFile();
        imageHolder.setImage(image);
        boolean validImage = ScanSession.isValidImage(image);
        if (!validImage) {
            JOptionPane.showMessageDialog(this, STRINGS[10],
                    STRINGS[18], JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        if (!viewAdded) {
            viewPanel.setSize(viewWidth, getHeight());
            // With the defaults the minimum width becomes 800 + 400 = 1200 once the preview is
            // shown.
            setMinimumSize(new Dimension(viewWidth + panelWidth, panelHeight));
            getContentPane().add(viewPanel, STRINGS[15]);
            viewAdded = true;
        }
        viewPanel.setColorStats(ColorUtil.computeStats(image));
        if (forceUpdate) {
            if (imageLayer != null) viewPanel.clear();
            imageLayer = new Marker(image);
            // The centre uses integer division, for example a 1001 by 500 image gives 500, 250.
            imageLayer.setCenter(new Point4(image.getWidth() / 2, image.getHeight() / 2));
            viewPanel.place(0, imageLayer, true);
            if (mouseListener != null)
                viewPanel.removeMouseListener(mouseListener);
            // A newly loaded file gets its own mouse adapter; the old one is removed first so only
            // one stays attached.
            mouseListener = new ImageMouseAdapter(this, image);
        } else {
            imageLayer = null;
            viewPanel.clear();
            mouseListener = null;
        }
        viewPanel.addMouseListener(mouseListener);
        if (!session.isExisting()) {
            String baseName = FilenameUtils.getBaseName(imagePath.getFileName().toString());
            nameField.setText(baseName);
            // The mode index is the PatchState ordinal for the image height minus one, so ordinal
            // 1 selects the first combo entry.
            modeComboBox.setSelectedIndex(PatchState.forHeight(imageHolder.getImage().getHeight()).ordinal() - 1);
            pathField.setText(imagePath.toString());
        }
        validateInputs();
        setLocationRelativeTo(getParent());
        revalidate();
        pack();
        return true;
    }

    /**
     * Nothing is shown in VIRTUAL or POI mode. Otherwise the value gets exactly two decimals with
     * default-locale symbols, followed by the STRINGS[42] suffix; for example 3.14159 becomes 3.14
     * and, in a US locale, 1234.5 becomes 1,234.50.
     */
    private void showDistance(double value) {
        if (getScanMode() == EntryState.VIRTUAL || getScanMode() == EntryState.POI) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setDecimalSeparatorAlwaysShown(true);
        String formattedValue = decimalFormat.format(value);
        if (distanceLabel != null) {
            distanceLabel.setText(formattedValue + STRINGS[42]);
        }
    }

    /**
     * With scanning false (Cancel or Escape), active session tasks only re-enable the controls and
     * keep the dialog open, while an idle session closes it. With scanning true, a progress entry
     * is started and the session begins the scan with the image, file and selected project.
     */
    private CompletableFuture<Void> runAction(boolean scanning) {
        boolean loadedImage = session.getActiveTaskCount() != 0;
        if (!scanning) {
            if (loadedImage) {
                setControlsEnabled(0);
            } else {
                if (viewPanel != null && mouseListener != null)
                    viewPanel.removeMouseListener(mouseListener);
                dispose();
            }
            return CompletableFuture.completedFuture(null);
        }
        final ProgressListener item = ProgressLog.start(STRINGS[6]);
        BodyPart projectRef = getSelectedProject();
        CompletableFuture future = session.start(imageHolder, selectedImageFile, projectRef, scanning, item);
        setControlsEnabled(2);
        // The description, location and transform are written into the session after start has
        // been called.
        applyTransform();
        // A null future means there is no asynchronous work, so the finish steps run right away.
        if (future == null) {
            onScanFinished(item);
            return future;
        }
        future.thenRunAsync(() -> onScanFinished(item));
        return future;
    }

    /**
     * Description and location are always written. For a new session, the transform is also
     * rebuilt: a Z rotation by the normalised angle is converted to world space, and the position
     * is converted to global coordinates as the translation.
     */
    private void applyTransform() {
        session.setDescription(descriptionArea.getText()).setLocation(locationField.getText());
        if (session.isExisting()) return;

        Matrix3 matrix = AngleCalculator.identity();
        matrix.rotZ(CameraMath.normalizeAngle(rotationAngle));
        Matrix3 transform = CoordinateFactory.toWorld(matrix);
        Point32 point32 = ActiveProjectInfo.toGlobal(getPosition(), (ImportFormat) null, (ActiveProjectInfo) null);
        transform.setTranslation(new Vector3(point32));
        session.setTransform(transform);
    }

    protected void selectProject(BodyPart currentProject) {
        // indexOf gives -1 when the project is not in the session's list, and that index is
        // applied to the combo as well.
        selectedIndex = session.getProjects().indexOf(currentProject);
        projectComboBox.setSelectedIndex(selectedIndex);
    }

    /**
     * Returns null for -1 or an index past the end of the session's project list.
     */
    protected BodyPart getSelectedProject() {
        List<BodyPart> entries = session.getProjects();
        if (selectedIndex >= entries.size()) return null;
        if (selectedIndex == -1) return null;
        return entries.get(selectedIndex);
    }

    /**
     * Controls are re-enabled and the progress entry finished in every case. Only a SUCCESS status
     * closes the dialog and hands on the pending target, so after a failure the user can retry.
     */
    private void onScanFinished(@NonNull ProgressListener item) {
        boolean finished = session.getStatus() == StatusCode.SUCCESS;
        setControlsEnabled(0);
        item.finish(false);
        if (!finished) return;
        if (viewPanel != null && mouseListener != null)
            viewPanel.removeMouseListener(mouseListener);
        dispose();
        handOffScan(pendingProject, saveCheckBox != null && saveCheckBox.isSelected());
    }

    /**
     * Does nothing without a target. When saving was chosen and an App instance exists, the target
     * is opened; otherwise it is released. The result is true on every path.
     */
    private static boolean handOffScan(ScanTarget target, boolean versionFlag) {
        if (target == null)
            return true;
        App app = App.getInstance();
        if (versionFlag && app != null)
           app.open(target);
        else
            target.release(false, true);
        return true;
    }

    /**
     * Asks the session whether the output target is usable for this name and shows a message when
     * it is not; refreshFields passes false for the first argument.
     */
    private boolean checkOutput(boolean b, String computedName) {
        boolean hasTarget = this.session.checkTarget(b, computedName);
        if (!hasTarget) {
            JOptionPane.showMessageDialog(null, STRINGS[3]);
        }
        return hasTarget;
    }


}
