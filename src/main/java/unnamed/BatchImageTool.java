/*
 * Builds the main Swing window of a batch image tool and starts the selected batch action on files
 * found in a chosen folder. A path that is typed, dropped or picked in the chooser goes through
 * loadFromPath. That method scans the folder into FileItem2 entries and, when a name filter has
 * been applied, recomputes the filtered subset. The mode radio buttons share one ButtonGroup whose
 * models are ActionModel instances, so runSelected reads the ActionType from the group's selection
 * and hands the items, action and thread count to a BatchRunner on its own thread. Several widgets
 * are static fields, so main must build the window before the exit button or chooseFolder can
 * work.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class BatchImageTool extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Shared text table filled by the static initializer at the end of the class; labels, layout
     * constraints, font names and messages are looked up from it by index, so every index used
     * here must match the table's order.
     */
    private static final String[] strings;
    /**
     * Default values for the start and end page spinners, 10 and 1; neither spinner model sets a
     * minimum or maximum.
     */
    private int startPage = 10;
    private int endPage = 1;
    private float precision = 0.0002F;
    /**
     * Initial value of the ratio spinner model, which is bounded to 0.0 through 1.0 in steps of
     * 0.01.
     */
    private float ratio = 0.1F;
    /**
     * Every item found by the last successful folder scan; loadFromPath replaces the whole list
     * rather than editing it.
     */
    private List<FileItem2> allItems = new ArrayList<>();
    /**
     * Subset of allItems whose reader names start with the filter text; stays null until the apply
     * button or a rescan with an applied filter computes it, and runSelected reads it only while
     * the filter box is ticked and the apply button is disabled.
     */
    private List<FileItem2> filteredItems = null;
    /**
     * Folder last accepted by loadFromPath, which records any existing path here, even one that
     * scanDirectory would not treat as a directory.
     */
    private File selectedDir = null;
    static String appName;
    private static JButton browseButton;
    static JButton runButton;

    private static JButton exitButton;
    /**
     * Assigned by main after construction; the exit button's listener and chooseFolder dereference
     * it, so both depend on main having run.
     */
    private static BatchImageTool mainWindow;
    /**
     * Package-visible static, so other classes in the package can update progress without holding
     * the window instance.
     */
    static JProgressBar progressBar;
    private static JTextField pathField;
    /**
     * Created in main only after the constructor returns; chooseFolder uses it, so browsing
     * depends on main having finished.
     */
    private static FileChooserDialog fileChooser;
    private static final String fontName;
    private static final String resourcePath;
    /**
     * Button models that carry an ActionType; the mode radio buttons adopt them so the
     * ButtonGroup's selection can be cast back to ActionModel in runSelected.
     */
    private static final ButtonModel adjustModel;
    private static final ButtonModel reinitModel;
    private static final ButtonModel correctModel;
    private static final ButtonModel rotateModel;
    private static String lastDirectory;
    private static JLabel infoLabel;
    static JLabel statusLabel;
    private static JPanel modePanel;
    private static JRadioButton adjustRadio;
    private static JRadioButton reinitRadio;
    private static JLabel messageLabel;
    private static JLabel pageLabel;
    private static JLabel heightLabel;
    static JSpinner ratioSpinner;
    private static JLabel ratioValueLabel;
    JCheckBox keepAspectBox;
    private JPanel optionsPanel;
    private JLabel startLabel;
    JSpinner startSpinner;
    private JLabel endLabel;
    JSpinner endSpinner;
    private JScrollPane logScroll;
    JTextArea logArea;
    private JPanel radioPanel;
    private JPanel reinitPanel;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private JPanel logPanel;
    /**
     * Holds the result of validateRatio on the ratio field, not a path check; the run button is
     * enabled only when this and a successful loadFromPath are both true.
     */
    boolean pathValid;

    /**
     * Builds the window from top to bottom: theme, path and filter row, mode panels with their
     * options, status and progress row, log area, then thread count and the run and exit buttons,
     * and finally shows the frame. The run button's first state is decided here from whatever text
     * the path field holds.
     */
    public BatchImageTool() {
        StringPool.getStrings();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        this.setIconImage(toolkit.getImage(
                BatchImageTool.class.getResource(strings[124])));
        // The theme properties go to the Aluminium look and feel before it is installed; if
        // setting the theme or the look and feel throws, the exception is only logged at debug
        // level and construction goes on.
        Properties props = new Properties();
        props.put(strings[63], "");
        props.put(strings[111], strings[87]);
        props.put(strings[0], strings[38]);
        props.put(strings[36], strings[38]);
        props.put(strings[21], strings[105]);
        props.put(strings[106], strings[71]);
        props.put(strings[104], strings[30]);
        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(strings[91]);
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }

        this.setTitle(strings[121]);
        // 3 is JFrame.EXIT_ON_CLOSE, so closing this frame ends the JVM until main changes the
        // setting.
        this.setDefaultCloseOperation(3);
        this.getContentPane().setLayout(new MigLayout("", strings[94], strings[72]));
        this.pathPanel = new JPanel();
        this.pathPanel.setBorder(new EtchedBorder(1, (Color) null, (Color) null));
        this.getContentPane().add(this.pathPanel, strings[98]);
        this.pathPanel.setLayout(new MigLayout("", strings[11], strings[77]));
        // Drops onto the path panel and drops onto the path field are routed to separate listener
        // classes, each holding this window.
        new DropHandler(this.pathPanel, new DropListener(this));
        JLabel pathLabel = new JLabel(strings[19]);
        this.pathPanel.add(pathLabel, strings[50]);
        pathField = new JTextField();
        this.pathPanel.add(pathField, strings[7]);
        pathField.setFont(new Font(strings[69], 0, 10));
        pathField.addKeyListener(new PathKeyListener(this));
        pathField.setColumns(10);
        new DropHandler(pathField, new PathDropListener(this));
        browseButton = new JButton(strings[78]);
        this.pathPanel.add(browseButton, strings[12]);
        this.filterBox = new JCheckBox(strings[129]);
        // The four filter widgets are shown and hidden together with the check box; the matching
        // calls further down hide them at startup, since a new check box starts unticked.
        this.filterBox.addActionListener(e -> {
            this.filterField.setVisible(this.filterBox.isSelected());
            this.applyButton.setVisible(this.filterBox.isSelected());
            this.countLabel.setVisible(this.filterBox.isSelected());
            this.filterLabel.setVisible(this.filterBox.isSelected());
        });

        this.pathPanel.add(this.filterBox, strings[31]);
        messageLabel = new JLabel(strings[117]);
        this.pathPanel.add(messageLabel, strings[29]);
        messageLabel.setHorizontalAlignment(2);
        this.filterLabel = new JLabel(strings[64]);
        this.pathPanel.add(this.filterLabel, strings[43]);
        this.filterField = new JTextField();
        this.filterField.addKeyListener(new FilterKeyListener(this));
        this.filterField.setFont(new Font(strings[54], 1, 12));
        this.filterField.setHorizontalAlignment(0);
        this.pathPanel.add(this.filterField, strings[46]);
        this.filterField.setColumns(10);
        this.countLabel = new JLabel(strings[51]);
        this.countLabel.setFont(new Font(strings[54], 0, 11));
        this.pathPanel.add(this.countLabel, strings[81]);
        this.applyButton = new JButton(strings[131]);
        // Applying takes a snapshot of the filter over the current allItems; disabling the button
        // marks the filter as applied, which runSelected and loadFromPath both test before using
        // filteredItems.
        this.applyButton.addActionListener(e -> {
            this.filteredItems = this.filterItems(this.allItems);
            this.applyButton.setEnabled(false);
            this.countLabel.setText(strings[61] + this.filteredItems.size());
            this.countLabel.setFont(new Font(strings[54], 1, 11));
        });

        this.pathPanel.add(this.applyButton, strings[83]);
        this.applyButton.setVisible(this.filterBox.isSelected());
        this.countLabel.setVisible(this.filterBox.isSelected());
        this.filterField.setVisible(this.filterBox.isSelected());
        this.filterLabel.setVisible(this.filterBox.isSelected());
        browseButton.addActionListener(e -> {
            this.chooseFolder();
        });
        this.modePanel = new JPanel();
        this.modePanel.setBorder(new BevelBorder(1, (Color) null, (Color) null, (Color) null, (Color) null));
        this.getContentPane().add(this.modePanel, strings[102]);
        this.modePanel.setLayout(new MigLayout("", strings[49], strings[113]));
        new SpinnerNumberModel(this.precision, 0.0D, 1.0D, 0.0001F);
        // Only this second model is attached to a spinner; it starts at the ratio default of 0.1.
        SpinnerNumberModel ratioModel = new SpinnerNumberModel(this.ratio, 0.0D, 1.0D, 0.01F);
        this.radioPanel = new JPanel();
        this.radioPanel.setBorder(new EtchedBorder(1, (Color) null, (Color) null));
        this.modePanel.add(this.radioPanel, strings[62]);
        this.radioPanel.setLayout(new MigLayout(strings[99], strings[92], strings[39]));
        adjustRadio = new JRadioButton(strings[26]);
        // Every mode radio re-applies the options panel's enabled state from adjustRadio, so the
        // page, ratio, size and threshold controls follow whether adjust mode is selected.
        adjustRadio.addActionListener(e -> {
            GuiUtils.setEnabledRecursive(this.optionsPanel, adjustRadio.isSelected());
        });
        adjustRadio.setModel(adjustModel);
        this.modeGroup.add(adjustRadio);
        this.radioPanel.add(adjustRadio, strings[66]);
        // Adjust mode is selected at startup, so the mode group has a selected model before the
        // user makes any choice.
        adjustRadio.setSelected(true);
        this.optionsPanel = new JPanel();
        this.radioPanel.add(this.optionsPanel, strings[25]);
        this.optionsPanel.setLayout(new MigLayout(strings[47], strings[108], strings[118]));
        this.startLabel = new JLabel(strings[86]);
        this.optionsPanel.add(this.startLabel, strings[13]);
        this.startSpinner = new JSpinner();
        // With no bounds on either model, any integer page can be entered, including a start page
        // after the end page.
        this.startSpinner
                .setModel(new SpinnerNumberModel(this.startPage, null, null, new Integer(1)));
        // These spinners start disabled; the later setEnabledRecursive call on the options panel
        // passes the adjust radio's state to them.
        this.startSpinner.setEnabled(false);
        this.optionsPanel.add(this.startSpinner, strings[125]);
        this.endLabel = new JLabel(strings[93]);
        this.optionsPanel.add(this.endLabel, strings[59]);
        this.endSpinner = new JSpinner();
        this.endSpinner.setModel(new SpinnerNumberModel(this.endPage, null, null, new Integer(1)));
        this.endSpinner.setEnabled(false);
        this.optionsPanel.add(this.endSpinner, strings[100]);
        this.pageLabel = new JLabel(strings[95]);
        this.optionsPanel.add(this.pageLabel, strings[9]);
        this.ratioField = new JTextField();
        this.ratioField.addKeyListener(new RatioKeyListener(this));
        this.ratioField.addActionListener(e -> {
        });
        this.ratioField.setText(strings[120]);
        this.ratioField.setHorizontalAlignment(4);
        this.optionsPanel.add(this.ratioField, strings[80]);
        this.ratioField.setColumns(10);
        infoLabel = new JLabel("");
        this.optionsPanel.add(infoLabel, strings[96]);
        this.heightLabel = new JLabel(strings[4]);
        this.optionsPanel.add(this.heightLabel, strings[41]);
        ratioSpinner = new JSpinner();
        this.optionsPanel.add(ratioSpinner, strings[90]);
        ratioSpinner.setModel(ratioModel);
        ratioSpinner.setEnabled(false);
        ratioValueLabel = new JLabel("");
        this.optionsPanel.add(ratioValueLabel, strings[48]);
        this.sizeLabel = new JLabel(strings[22]);
        this.optionsPanel.add(this.sizeLabel, strings[18]);
        this.sizeSpinner = new JSpinner();
        this.sizeSpinner.setToolTipText(strings[89]);
        // The size spinner runs from 1 to 150 in steps of 10 and starts at 120.
        this.sizeSpinner.setModel(new SpinnerNumberModel(120, 1, 150, 10));
        this.sizeSpinner.setEnabled(false);
        this.optionsPanel.add(this.sizeSpinner, strings[103]);
        this.thresholdLabel = new JLabel(strings[42]);
        this.optionsPanel.add(this.thresholdLabel, strings[123]);
        this.thresholdSpinner = new JSpinner();
        this.thresholdSpinner.setToolTipText(strings[85]);
        // The threshold starts at its minimum of 150 and can rise to 255 in steps of 10.
        this.thresholdSpinner.setModel(new SpinnerNumberModel(150, 150, 255, 10));
        this.thresholdSpinner.setEnabled(false);
        this.optionsPanel.add(this.thresholdSpinner, strings[60]);
        this.keepAspectBox = new JCheckBox(strings[27]);
        this.optionsPanel.add(this.keepAspectBox, strings[79]);
        this.keepAspectBox.setSelected(true);
        // Called while adjust mode is selected, so true is passed for the options panel at
        // startup.
        GuiUtils.setEnabledRecursive(this.optionsPanel, adjustRadio.isSelected());
        // Checks the default ratio text once, so the first run button state reflects whether it
        // parses.
        this.pathValid = this.validateRatio(this.ratioField);
        this.reinitPanel = new JPanel();
        this.reinitPanel.setBorder(new EtchedBorder(1, (Color) null, (Color) null));
        this.modePanel.add(this.reinitPanel, strings[44]);
        reinitRadio = new JRadioButton(strings[3]);
        reinitRadio.addActionListener(e -> {
            GuiUtils.setEnabledRecursive(this.optionsPanel, adjustRadio.isSelected());
        });
        reinitRadio.setModel(reinitModel);
        this.reinitPanel.setLayout(new MigLayout(strings[47], strings[84], strings[76]));
        this.modeGroup.add(reinitRadio);
        this.reinitPanel.add(reinitRadio, strings[57]);
        JPanel panel_6 = new JPanel();
        panel_6.setBorder(new BevelBorder(1, (Color) null, (Color) null, (Color) null, (Color) null));
        this.getContentPane().add(panel_6, strings[114]);
        panel_6.setLayout(new MigLayout("", strings[5], strings[68]));
        this.correctPanel = new JPanel();
        this.correctPanel.setBorder(new EtchedBorder(1, (Color) null, (Color) null));
        panel_6.add(this.correctPanel, strings[62]);
        this.correctPanel.setLayout(new MigLayout("", strings[5], strings[128]));
        JRadioButton correctRadio = new JRadioButton(strings[115]);
        this.correctPanel.add(correctRadio, strings[82]);
        correctRadio.setModel(correctModel);
        this.modeGroup.add(correctRadio);
        correctRadio.addActionListener(e -> {
            GuiUtils.setEnabledRecursive(this.optionsPanel, adjustRadio.isSelected());
        });

        this.actionPanel = new JPanel();
        this.getContentPane().add(this.actionPanel, strings[35]);
        this.actionPanel.setLayout(new MigLayout("", strings[53], strings[128]));
        this.rotatePanel = new JPanel();
        this.actionPanel.add(this.rotatePanel, strings[2]);
        this.rotatePanel.setBorder(new EtchedBorder(1, (Color) null, (Color) null));
        this.rotatePanel.setLayout(new MigLayout("", strings[28], strings[45]));
        this.rotateRadio = new JRadioButton(strings[56]);
        this.rotatePanel.add(this.rotateRadio, strings[97]);
        this.rotateRadio.setModel(this.rotateModel);
        this.modeGroup.add(this.rotateRadio);
        this.angleOptionsPanel = new JPanel();
        this.angleOptionsPanel.setBorder(new BevelBorder(1, (Color) null, (Color) null, (Color) null, (Color) null));
        this.rotatePanel.add(this.angleOptionsPanel, strings[24]);
        this.angleOptionsPanel.setLayout(new MigLayout("", strings[127], strings[73]));
        // The auto and manual angle radios belong to angleGroup, separate from modeGroup, so
        // choosing an angle source does not change the batch mode.
        this.autoAngleRadio = new JRadioButton(strings[119]);
        this.autoAngleRadio.setSelected(true);
        this.angleGroup.add(this.autoAngleRadio);
        this.angleOptionsPanel.add(this.autoAngleRadio, strings[32]);
        this.manualAngleRadio = new JRadioButton(strings[14]);
        this.angleGroup.add(this.manualAngleRadio);
        this.angleOptionsPanel.add(this.manualAngleRadio, strings[16]);
        this.angleSpinner = new JSpinner();
        // Manual angle spinner from 0 to 100 in steps of 25, starting at 0.
        this.angleSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 25));
        this.angleOptionsPanel.add(this.angleSpinner, strings[101]);
        this.rotateRadio.addActionListener(e -> {
            GuiUtils.setEnabledRecursive(this.optionsPanel, adjustRadio.isSelected());
        });

        JPanel panel_8 = new JPanel();
        this.getContentPane().add(panel_8, strings[75]);
        panel_8.setLayout(new MigLayout("", strings[109], strings[116]));
        statusLabel = new JLabel("");
        panel_8.add(statusLabel, strings[13]);
        progressBar = new JProgressBar();
        panel_8.add(progressBar, strings[44]);
        this.logPanel = new JPanel();
        this.getContentPane().add(this.logPanel, strings[88]);
        this.logPanel.setLayout(new MigLayout(strings[47], strings[37], strings[33]));
        this.logArea = new JTextArea();
        this.logArea.setFont(new Font(strings[67], 0, 11));
        this.logArea.setLineWrap(true);
        this.logScroll = new JScrollPane(this.logArea);
        this.logPanel.add(this.logScroll, strings[62]);
        JPanel panel_1 = new JPanel();
        this.getContentPane().add(panel_1, strings[132]);
        panel_1.setLayout(new MigLayout(strings[47], strings[70], strings[110]));
        this.threadPanel = new JPanel();
        panel_1.add(this.threadPanel, strings[52]);
        this.threadPanel.setLayout(new MigLayout("", strings[65], strings[34]));
        this.threadLabel = new JLabel(strings[126]);
        this.threadLabel.setFont(new Font(strings[54], 0, 14));
        this.threadPanel.add(this.threadLabel, strings[107]);
        this.threadSpinner = new JSpinner();
        // Leaves two processors free but never drops below one thread: with 8 processors the
        // spinner starts at 6 and is capped at 6; with 2 or fewer processors it is fixed at 1.
        int threadCount = Math.max(cpuCount - 2, 1);
        this.threadSpinner.setModel(new SpinnerNumberModel(new Integer(threadCount), new Integer(1), new Integer(threadCount), new Integer(1)));
        this.threadSpinner.setFont(new Font(strings[54], 0, 14));
        this.threadPanel.add(this.threadSpinner, strings[74]);

        exitButton = new JButton(strings[8]);
        exitButton.setFont(new Font(strings[54], 0, 14));
        // Hides and disposes the static mainWindow rather than this frame, then stops the JVM.
        exitButton.addActionListener(e -> {
            mainWindow.setVisible(false);
            mainWindow.dispose();
            System.exit(0);
        });
        runButton = new JButton(strings[15]);
        runButton.setFont(new Font(strings[54], 0, 14));
        // Disabled first; the check below enables it only if the current path loads and the ratio
        // text parses.
        runButton.setEnabled(false);
        runButton.addActionListener(this::runSelected);
        panel_1.add(runButton, strings[6]);
        runButton.setEnabled(this.loadFromPath() && this.pathValid);
        panel_1.add(exitButton, strings[55]);
        this.pack();
        // Packing first makes the minimum size equal to the laid-out preferred size, so the window
        // cannot shrink below it.
        this.setMinimumSize(this.getSize());
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        if (Logger3.getCurrent() == null) {
            return;
        }
        StringPool.setStrings(new String[5]);
    }

    /**
     * Reads the batch mode from the selected button model and the thread count from its spinner,
     * then chooses between all scanned items and the applied filter subset before starting a
     * worker.
     */
    private void runSelected(ActionEvent e) {
        StringPool.getStrings();
        ActionModel selectedMode = (ActionModel) this.modeGroup.getSelection();
        ActionType action = selectedMode.type;
        int numThreads = (Integer) this.threadSpinner.getValue();
        List<FileItem2> selectedItems = this.allItems;
        // The filtered list is used only when the box is ticked and the apply button is disabled,
        // meaning the filter has been applied; otherwise every scanned item is processed.
        if (this.filterBox.isSelected() && !this.applyButton.isEnabled()) {
            selectedItems = this.filteredItems;
        }

        // The four action types all lead to the same worker start; the default branch only logs an
        // error for a selection carrying any other type.
        switch (action) {
            case ADJUST:
            case REINIT:
            case CORRECT:
            case ROTATE:
                this.startWorker(selectedItems, action, numThreads);
                break;
            default:
                Log.logger.error(strings[40]);
        }
    }

    /**
     * Sets up logging and builds the window, then switches the close operation to 2,
     * JFrame.DISPOSE_ON_CLOSE, replacing the constructor's exit setting, and only then creates the
     * folder chooser.
     */
    public static void main(String[] args) {
        Log.init(strings[23]);
        mainWindow = new BatchImageTool();
        mainWindow.setDefaultCloseOperation(2);
        mainWindow.setVisible(true);
        fileChooser = new FileChooserDialog();
    }

    /**
     * Returns whether the given field's text parses as a float and colours ratioField black on
     * success or red on failure; for example 0.5 passes and abc fails.
     */
    boolean validateRatio(JTextField comp) {
        StringPool.getStrings();
        boolean isValid = true;

        try {
            if (comp.getText().indexOf("") > -1) {
                comp.setText(comp.getText().replace("", ""));
            }

            Float.parseFloat(comp.getText());
        } catch (NumberFormatException ex) {
            isValid = false;
        }

        if (isValid) {
            this.ratioField.setForeground(Color.BLACK);
        } else {
            this.ratioField.setForeground(Color.RED);
        }

        return isValid;
    }

    /**
     * Treats any existing path as loadable: rescans it, records it as the selected folder and, if
     * a filter is currently applied, recomputes the subset so it matches the new scan. A path that
     * does not exist leaves allItems and filteredItems as they were and returns false.
     */
    boolean loadFromPath() {
        boolean result = false;
        String dirPath = pathField.getText();
        File dir = new File(dirPath);
        if (dir.exists()) {
            result = true;
            this.allItems = this.scanDirectory(dir);
            this.selectedDir = dir;
            if (this.filterBox.isSelected() && !this.applyButton.isEnabled()) {
                this.filteredItems = this.filterItems(this.allItems);
            }
        }

        return result;
    }

    /**
     * Shows an orange working message, maps each scanned entry to a FileItem2 or to null when the
     * entry has no reader, then reports the item count in dark green, or shows a red message when
     * the result is empty.
     */
    private List<FileItem2> scanDirectory(File dir) {
        StringPool.getStrings();
        messageLabel.setText(strings[1]);
        messageLabel.setFont(new Font(strings[54], 1, 12));
        messageLabel.setForeground(Color.ORANGE);
        List<FileItem2> result = CollectionUtils.mapNonNull(
                FileScanner.scan(dir),
                ju -> {
                    return ju.getReader() != null ? new FileItem2(this, ju.getReader()) : null;
                },
                true);
        // Records the folder only when it is a directory; loadFromPath assigns selectedDir again
        // right after this returns.
        if (dir != null && dir.isDirectory()) {
            this.selectedDir = dir;
        }

        if (!CollectionUtils.isEmpty((Collection) result)) {
            messageLabel.setText(result.size() + strings[130]);
            messageLabel.setFont(new Font(strings[54], 1, 12));
            messageLabel.setForeground(new Color(0, 120, 0));
        } else {
            messageLabel.setText(strings[58]);
            messageLabel.setFont(new Font(strings[54], 1, 12));
            messageLabel.setForeground(Color.RED);
        }

        return result;
    }

    /**
     * Case-insensitive prefix match on each item's reader name: with filter text ab, a reader
     * named Abc.tif is kept and xAb.tif is not. Matches keep their input order in a new list, and
     * the input list itself is not modified.
     */
    private List<FileItem2> filterItems(List<FileItem2> items) {
        StringPool.getStrings();
        ArrayList result = new ArrayList();
        String filter = this.filterField.getText().toUpperCase();
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            FileItem2 item = (FileItem2) iterator.next();
            if (item.reader.getName().toUpperCase().startsWith(filter)) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Only the first dropped file is used; it becomes the path and triggers a rescan and a new run
     * button state. An empty drop or a file that does not exist changes nothing.
     */
    void onFilesDropped(File[] files) {
        if (files.length > 0) {
            File firstFile = files[0];
            if (firstFile.exists()) {
                String path = firstFile.getAbsolutePath();
                pathField.setText(path);
                runButton.setEnabled(this.loadFromPath() && this.pathValid);
            }
        }
    }

    /**
     * If the current path loads, the chooser opens in that folder. When the dialog returns 0 with
     * a selected entry, an existing entry is used as it is and any other entry is replaced by its
     * parent path. The result is then loaded like a typed path. Any other dialog result leaves
     * everything unchanged.
     */
    private void chooseFolder() {
        if (this.loadFromPath()) {
            lastDirectory = pathField.getText();
            File initialDir = new File(lastDirectory);
            fileChooser.setCurrentDirectory(initialDir);
        }

        fileChooser.setFileSelectionMode(1);
        fileChooser.setDialogTitle(strings[17]);
        File selectedFolder = null;
        int result = fileChooser.showOpenDialog(mainWindow);
        // Focus is requested back on the main window once the dialog returns, whatever the result.
        mainWindow.requestFocus();
        switch (result) {
            case 0:
                if (fileChooser.getSelectedFile() == null) {
                    return;
                }

                if (fileChooser.getSelectedFile().exists()) {
                    selectedFolder = fileChooser.getSelectedFile();
                } else {
                    selectedFolder = new File(fileChooser.getSelectedFile().getParent());
                }

                pathField.setText(selectedFolder.getAbsolutePath());
                runButton.setEnabled(this.loadFromPath() && this.pathValid);
            case 1:
            default:
        }
    }

    // logs a failed operation together with its stack trace
    private Void logError(Throwable e) {
        Log.logger.error(strings[10]);
        Log.logger.error(Log.format(e));
        return null;
    }

    /**
     * Each call builds a BatchRunner with this window, the thread count, the action and the items,
     * and runs it on a new thread, so the batch work does not run on the Swing event thread.
     */
    private void startWorker(List<FileItem2> items, ActionType action, int parallelism) {
        BatchRunner runner = new BatchRunner(this, parallelism, action, items);
        Thread runnerThread = new Thread(runner);
        runnerThread.start();
    }

    /**
     * Declared before the static block; static fields are initialized before any instance exists,
     * so the constructor can use this value.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    JTextField ratioField;
    private JPanel pathPanel;
    private JCheckBox filterBox;
    private JTextField filterField;
    JButton applyButton;
    JLabel countLabel;
    private JLabel filterLabel;
    JSpinner thresholdSpinner;
    private JLabel thresholdLabel;
    private JLabel sizeLabel;
    JSpinner sizeSpinner;
    private JRadioButton rotateRadio;
    private JPanel correctPanel;
    private JPanel rotatePanel;
    private JPanel angleOptionsPanel;
    private JRadioButton autoAngleRadio;
    private JRadioButton manualAngleRadio;
    JSpinner angleSpinner;
    private JPanel actionPanel;
    private final ButtonGroup angleGroup = new ButtonGroup();
    private JSpinner threadSpinner;
    private JPanel threadPanel;
    private JLabel threadLabel;

    // decodes the string table: each data block holds length-prefixed chunks
    // that are XOR-masked with a per-block key and a 7-entry position table
    static {
        String[] temp = new String[133];
        int index = 0;
        String data = "";
        int length = "".length();
        int chunkLength = 17;
        int position = -1;
        int key = 124;
        boolean secondBlock = false;

        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 103;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);

            temp[index++] = new String(chars).intern();
            position += chunkLength;
            if (position < length) {
                chunkLength = data.charAt(position);
                continue;
            }

            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            length = "".length();
            chunkLength = 7;
            position = -1;
            key = 114;
        }

        // Once the table is built, selected entries fill the named static constants, and one
        // ActionModel is created for each ActionType for the mode radio buttons to share.
        strings = temp;
        resourcePath = strings['z'];
        fontName = strings['p'];
        appName = strings[20];
        adjustModel = new ActionModel(ActionType.ADJUST);
        reinitModel = new ActionModel(ActionType.REINIT);
        correctModel = new ActionModel(ActionType.CORRECT);
        rotateModel = new ActionModel(ActionType.ROTATE);
        lastDirectory = "";
    }
}
