/*
 * Main application window. The constructor stores itself as the static instance and keeps the
 * host, project name and settings. It then builds a toolbar and a horizontal split: filtered item
 * tabs on one side, and on the other a vertical split of side tabs over the viewer. Each tab pairs
 * its own PlaybackContext with a TreeTable and a FilterPanel, and is driven by one static
 * predicate. The contexts are added to Validator.playbackContexts, which forEachItem and
 * collectItems walk when exporting. Export and processing go through exportItems, prepareExport
 * into applyItemSettings (which starts a TaskScheduler that reports back through onProgress), and
 * processItems, all of which rely on refreshItem to reset an item and update the viewer and
 * summary panel. Most labels, keys and file patterns are read by index from the static strings
 * table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Main application window holding the item tabs, the queue panel, the viewer
 * and the toolbar.
 */
public class MainWindow6 extends JFrame implements StatusListener, KeyHandler {
    private static final String sharedKey;

    private static final String groupName;
    private static final int ICON_SIZE = 32;
    /**
     * Assigned once in the static initializer from table entry 108, so it is set as soon as the
     * class is loaded.
     */
    public static final String APP_NAME;

    public static final int NONE = 0;
    /**
     * Holds the most recently constructed window. It is null until a constructor runs, and
     * ensureDirectory uses it as the parent of its warning dialog.
     */
    private static MainWindow6 instance;
    /**
     * Created by createQueuePanel during buildSideTabs. showPanels, refreshSelection and focusItem
     * use it without a null check, so they need a fully constructed window.
     */
    private QueueView queuePanel;
    /**
     * Created lazily on the first exportItems call; later exports reuse the same dialog object.
     */
    private OptionsDialog optionsDialog;
    static final FileFilter xmlFilter;
    static final FileFilter csvFilter;
    /**
     * Default tokens for each tab's FilterPanel, used when Validator supplies no filter string for
     * that tab's group; the initializer fills it with nine table entries.
     */
    private static final String[] splitCharacters;

    /**
     * Callback target. Every view, camera, tab context and the queue panel built here is
     * registered with it.
     */
    App host = null;

    /**
     * Created in buildLayout before the side tabs, because the summary panel is constructed with
     * it; other methods still null-check it.
     */
    ViewController viewPanel = null;

    private PropertyMap startupProps = null;
    /**
     * At most one task is kept. applyItemSettings disposes the previous task before creating the
     * next one.
     */
    private TaskScheduler activeTask = null;

    /**
     * Cleared and stamped with the current date by applyItemSettings, then handed to
     * TaskFactory.create so the new task writes into it.
     */
    MultiValueLog reportLog = new MultiValueLog();
    private String projectName = "";
    /**
     * Embedded in the toolbar and hidden at first. processItems and the Swing tasks posted by
     * onProgress show, update and hide it.
     */
    ProgressPanel progressDialog = new ProgressPanel();
    /**
     * Built in buildSideTabs. processItems calls refresh on it without a null check; refreshItem
     * checks for null first.
     */
    PropertyPanel summaryPanel = null;
    private PropertyMap settings = new PropertyMap();
    /**
     * When true, handleKey claims the arrow, Home and End keys; when false, it claims none.
     */
    boolean keyNavigationEnabled = false;
    JRadioButton alwaysOnTopButton = null;
    /**
     * Set by beginProcessing just before the export properties are prepared.
     */
    long startTimeMillis;
    /**
     * Last output directory per project. getOutputDirectory fills an entry on first use, and
     * exportItems overwrites it with the parent of the chosen file, so the next chooser opens
     * there.
     */
    private Map<ActiveProjectInfo, Path> pathCache = new HashMap<>();

    /**
     * Lookup table of 131 entries; every index read in this class must stay below 131.
     */
    private static final String[] strings;

    static {
        // Decodes the string table: two encoded blocks of length-prefixed segments,
        // each character XOR-ed with the block key and a rolling seven-value mask
        String[] copy = new String[131];
        // Next free slot in the table. Each decoded segment takes exactly one slot, in the order
        // the segments appear.
        int tableIndex = 0;
        String encoded = "";
        int source = encoded.length();
        // Length of the segment to read next. For later segments it is taken from the character
        // that follows the previous segment.
        char seed = '$';
        int index = -1;
        // Block key that is combined with the per-position mask. The second block switches to a
        // different key.
        int phase = 84;
        // Is -1 while the first block is read and 0 during the second block; the loop ends when
        // the second block runs out.
        int stage = -1;
        while (true) {
            index++;
            String segment = encoded.substring(index, index + seed);
            char[] chars = segment.toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask repeats every seven characters. For example, position 9 gives 9 % 7 = 2
                // and uses mask 46, the same as position 2.
                switch (position % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 54;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (phase ^ mask));
                position++;
            } while (position < chars.length);
            copy[tableIndex++] = new String(chars).intern();
            // Skips past the segment just read so that index points at the length character of the
            // next segment.
            index += seed;
            if (index < source) {
                seed = encoded.charAt(index);
                continue;
            }
            // Stops after the second block; after the first block, the code below resets the
            // source, length, key and stage.
            if (stage == 0) {
                break;
            }
            encoded = "";
            source = encoded.length();
            seed = '\u0012';
            index = -1;
            phase = 93;
            stage = 0;
        }
        strings = copy;
        // These constants and predicates read table entries, so they must be assigned after the
        // table is filled.
        APP_NAME = strings[108];
        groupName = strings[26];
        sharedKey = strings[114];
        // Matches when the item's object type equals either of two table entries.
        filterFirst = (item) -> strings[11].equals(item.getObjectType()) || strings[121].equals(item.getObjectType());
        filterSecond = (item) -> strings[82].equals(item.getCategory());
        filterThird = (item) -> strings[51].equals(item.getObjectType());
        filterFourth = (item) -> strings[58].equals(item.getObjectType());
        filterFifth = (item) -> strings[55].equals(item.getObjectType());
        // Requires a specific object type and an exact attribute value. A missing attribute fails
        // the test, because the constant's equals returns false for null.
        filterSixth = (item) -> strings[53].equals(item.getObjectType())
                && strings[18].equals(item.getAttribute(strings[25]));
        filterSeventh = (item) -> strings[28].equals(item.getCategory());
        // Same object type as the sixth predicate, but it requires the attribute to differ from
        // the given entry. A null attribute passes, because the negated equals is then true.
        filterEighth = (item) -> strings[53].equals(item.getObjectType())
                && !strings[13].equals(item.getAttribute(strings[101]));
        xmlFilter = new FileNameExtensionFilter(strings[29], strings[80]);
        csvFilter = new FileNameExtensionFilter(strings[22], strings[43]);
        // Nine entries, each used as one filter token by FilterPanel.
        splitCharacters = new String[]{strings[68], // index = 0
                strings[81], // index = 1
                strings[130], // index = 2
                strings[56], // index = 3
                strings[110], // index = 4
                strings[94], // index = 5
                strings[12], // index = 6
                strings[49], // index = 7
                strings[111]}; // index = 8
    }

    public static MainWindow6 getInstance() {
        return instance;
    }

    public App getHost() {
        return host;
    }

    /**
     * Same result as getCurrentItem: the viewer's item, or null when no viewer exists.
     */
    public DisplayItem getActiveItem() {
        return (viewPanel != null) ? viewPanel.getDisplayItem() : null;
    }

    public PropertyMap getSettings() {
        return this.settings;
    }

    public String getProjectName() {
        return this.projectName;
    }

    /**
     * Built in the static initializer. Tabs use the third through eighth predicates, while
     * exportItems uses the first, second, fifth and seventh.
     */
    final private static Predicate<DisplayItem> filterFirst;
    final private static Predicate<DisplayItem> filterSecond;
    final private static Predicate<DisplayItem> filterThird;
    final private static Predicate<DisplayItem> filterFourth;
    final private static Predicate<DisplayItem> filterFifth;
    final private static Predicate<DisplayItem> filterSixth;
    final private static Predicate<DisplayItem> filterSeventh;
    final private static Predicate<DisplayItem> filterEighth;

    /**
     * Constructor for the class instance.
     *
     * @param host        Reference to application instance to receive callbacks
     * @param props       Properties kept for startup
     * @param projectName Name of the current project
     * @param settings    Settings of this window
     */

    public MainWindow6(App host, PropertyMap props, String projectName,
                       PropertyMap settings) {
        // Assigned before buildLayout runs, so getInstance already returns this window while its
        // child components are being created.
        instance = this;
        this.settings = settings;
        // Set before buildLayout so that addAlwaysOnTopToggle reads false and the toggle starts
        // unselected.
        this.setAlwaysOnTop(false);
        this.host = host;
        this.projectName = projectName;
        this.startupProps = props;
        addWindowListener(new CloseListener(this));
        addWindowFocusListener(new WindowFocusHandler(this));
        setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceUtil.toUrl(strings[116])));
        // Needs a non-null host, because every view created in the layout registers with it.
        buildLayout(host);
        Validator.markCacheDirty();
        this.setTitle(this.getWindowTitle());
        // Closing the window hides it. That goes through the overridden setVisible, which also
        // removes the window from App.
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
        // pack lays out the components first; setSize then replaces the packed size with a fixed
        // 1300 by 800.
        this.pack();
        this.setSize(1300, 800);
        // Centres the frame on the host's parent window.
        this.setLocationRelativeTo(host.getParentWindow());
    }

    private String getWindowTitle() {
        // The title key depends on whether the flag is enabled, while the toolbar buttons depend
        // on isSupported.
        if (FeatureFlag.PLATINE_DETECTION.isEnabled()) {
            return Messages.get(strings[32]);
        }
        return Messages.get(strings[125]);
    }

    /**
     * Builds the window layout: toolbar, item tabs, queue and viewer.
     *
     * @param host Reference to application instance to receive callbacks
     */
    private void buildLayout(App host) {
        final JPanel viewPane = new JPanel(new BorderLayout(8, 8));
        viewPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // Must exist before buildSideTabs is called below, because the PropertyPanel there is
        // constructed with viewPanel.
        viewPanel = new ViewController(this, host, true);
        viewPanel.setMinimumSize(new Dimension(20, 20));
        // The cast picks the Observer overload. The panel is then registered again through the
        // general overload, and its camera is registered separately.
        host.registerView((Observer) viewPanel);
        host.registerView(viewPanel.getScene().getCamera());
        host.registerView(viewPanel);
        ConfigStore.getInstance().register(viewPanel);
        TaskFactory.register(viewPanel);
        final JSplitPane viewContainer = new JSplitPane(JSplitPane.VERTICAL_SPLIT, buildSideTabs(), viewPanel);
        viewContainer.setDividerLocation(.3);
        viewContainer.setOneTouchExpandable(true);
        // A weight of 0.25 gives the top component a quarter of any extra space. For example, if
        // the window grows by 400 pixels, 100 go to the side tabs and 300 to the viewer.
        viewContainer.setResizeWeight(.25);
        viewPane.add(viewContainer, strings[118]);

        // One copier is shared by every tab built in buildTabs.
        NodeCopier copier = App.getConverter().getNodeCopier();

        final JSplitPane mainSplitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, buildTabs(copier), viewPane);
        mainSplitPanel.setOneTouchExpandable(true);
        mainSplitPanel.setDividerLocation(.6);
        mainSplitPanel.setResizeWeight(.25);
        // add(String, Component) uses the table entry as the layout constraint name for the
        // toolbar and for the split pane.
        this.getContentPane().add(strings[21], buildToolBar());
        this.getContentPane().add(strings[76], mainSplitPanel);
    }

    private JTabbedPane buildTabs(NodeCopier copier) {
        final JTabbedPane tabbedPane = new JTabbedPane();
        // Six predicates. Entry i is paired with entry i of allTabs, tabDescriptions and tabTips,
        // so all four lists must keep the same order and length.
        final List<Predicate<DisplayItem>> tabFilters = new ArrayList<>();

        tabFilters.add(filterThird);
        tabFilters.add(filterFourth);
        tabFilters.add(filterEighth);
        tabFilters.add(filterSixth);
        tabFilters.add(filterSeventh);
        tabFilters.add(filterFifth);

        // Group keys that select the column layout, alignment, editors and filter string for each
        // tab. For example, the second tab uses filterFourth with group 47, description 102 and
        // tip 42.
        List<String> allTabs = new ArrayList<>();

        allTabs.add(strings[83]);

        Diagnostics[] diagnostics = MainToolBar.getItems();

        allTabs.add(strings[47]);
        allTabs.add(strings[106]);
        allTabs.add(strings[99]);
        allTabs.add(strings[6]);
        allTabs.add(strings[3]);

        List<String> tabDescriptions = new ArrayList<>();
        tabDescriptions.add(Messages.get(strings[4]));
        tabDescriptions.add(Messages.get(strings[102]));
        tabDescriptions.add(Messages.get(strings[2]));
        tabDescriptions.add(Messages.get(strings[16]));
        tabDescriptions.add(Messages.get(strings[54]));
        tabDescriptions.add(Messages.get(strings[126]));


        List<String> tabTips = new ArrayList<>();
        tabTips.add(Messages.get(strings[87]));
        tabTips.add(Messages.get(strings[42]));
        tabTips.add(Messages.get(strings[122]));
        tabTips.add(Messages.get(strings[69]));
        tabTips.add(Messages.get(strings[14]));
        tabTips.add(Messages.get(strings[59]));

        int index = 0;

        // index walks the parallel lists in step with the predicates, one tab per predicate.
        for (Predicate<DisplayItem> tabFilter : tabFilters) {
            String attrGroup = allTabs.get(index);
            // Each tab gets its own context, which receives only the items its predicate accepts.
            // It is registered with both the host and AppContext2 so it receives their updates.
            final PlaybackContext tabContents = new PlaybackContext(host, this, tabFilter);
            host.registerView(tabContents);
            AppContext2.getInstance().register(tabContents);
            tabContents.setCopier(copier);
            TreeNode rootNode = tabContents.getRoot();
            // Column names drive both the model and the parsed width and type maps, so all three
            // describe the same columns.
            String[] columnNames = Validator.getColumns(attrGroup);
            boolean splitter = Validator.isSplit(attrGroup);
            int alignments = Validator.getAlignment(attrGroup);
            final PropertyMap mxAttributes = ConfigParser.parseColumnWidths(columnNames);
            final PropertyMap bckAttributes = ConfigParser.parseColumnTypes(columnNames);
            final ArrayList linkableColumns = Validator.getLinkableColumns(attrGroup);
            final PropertyMap editors = Validator.getEditors(attrGroup);
            TreeTableModel root = new TreeTableModel(rootNode, columnNames);
            root.addTreeModelListener(new TreeModelLogger());
            TreeTable tree = new TreeTable(tabContents,
                    root, Settings.columnIcons, splitter, alignments, mxAttributes, bckAttributes, linkableColumns, editors);
            // Links the context back to its table so the context can notify the table of changes.
            tabContents.setNotifier(tree);
            ConfigStore.getInstance().register(tree);
            // Restores the saved table state from the host settings before row sorting is enabled.
            tree.applyState(host.getSettings());
            tree.setAutoCreateRowSorter(true);

            // Falls back to the nine default tokens. A group filter string is split with an empty
            // regex, which yields one token per character; for example "ab," becomes "a", "b" and
            // ",".
            String[] filterArray = splitCharacters;
            String filterString = Validator.getFilterString(attrGroup);

            if (null != filterString) {
                filterArray = filterString.split("");
            }

            final FilterPanel filterPanel = new FilterPanel(AppContext2.getInstance(), filterArray);
            filterPanel.setTable(tree);
            final JPanel panel = new JPanel(new BorderLayout());
            panel.add(filterPanel, strings[75]);
            panel.add(new JScrollPane(tree), strings[76]);
            // This is the list that forEachItem walks, so only contexts added to it take part in
            // export and item collection.
            Validator.playbackContexts.add(tabContents);
            tabbedPane.addTab(tabDescriptions.get(index), null, panel, tabTips.get(index));
            index++;
        }
        return tabbedPane;
    }

    private JTabbedPane buildSideTabs() {
        final JTabbedPane menuGroups = new JTabbedPane();
        // Must run before the addTab call below, because that call reads the queuePanel field this
        // method sets.
        createQueuePanel();
        menuGroups.addTab(Messages.get(strings[93]), null, queuePanel, Messages.get(strings[7]));
        summaryPanel = new PropertyPanel(null, this, viewPanel);
        menuGroups.addTab(Messages.get(strings[103]), null, new JScrollPane(summaryPanel), Messages.get(strings[0]));
        // Selects the second tab, so the summary panel is the one shown at start.
        menuGroups.setSelectedIndex(1);
        return menuGroups;
    }

    private void createQueuePanel() {
        queuePanel = new QueueView(this, host, LayoutMode.MANUAL, true, null);
        queuePanel.setTopLabel(strings[91]);
        queuePanel.setAutoRefresh(false);
        // Gives all three scan modes the same option values.
        queuePanel.setModeOptions(ScanMode.SCAN, false, true);
        queuePanel.setModeOptions(ScanMode.UHD, false, true);
        queuePanel.setModeOptions(ScanMode.SCANUHD, false, true);
        queuePanel.setCompact(false);
        queuePanel.setSortable(false);
        queuePanel.setGrouped(true);
        queuePanel.setFooter(false);
        queuePanel.setMinimumSize(new Dimension(20, 20));
        queuePanel.setBottomLabel(strings[78]);
        queuePanel.setToolTipText(strings[85]);
        queuePanel.setAlignmentY(TOP_ALIGNMENT);
        // Registered the same way as the viewer: as an Observer, through its scene camera, and as
        // itself.
        host.registerView((Observer) queuePanel);
        queuePanel.getScene().setControlMode(ControlMode.ESON);
        queuePanel.getScene().setProjection(Projection.ORTHOGRAPHIC);
        host.registerView(queuePanel.getScene().getCamera());
        host.registerView(queuePanel);
    }

    /**
     * Convenience method for determining current project situation
     *
     * @return The item shown in the viewer, or null
     */
    final DisplayItem getCurrentItem() {
        return (viewPanel != null) ? viewPanel.getDisplayItem() : null;
    }

    public void showPanels(boolean showPanel) {
        // The project is fetched even when hiding, but it is loaded into the queue panel only when
        // the panels are shown.
        Project project = ConfigStore.getProject();
        queuePanel.setActive(showPanel);
        if (showPanel) {
            queuePanel.loadProject(project);
        }
        // Goes through the overridden setVisible, which adds the window to App or removes it from
        // App.
        setVisible(showPanel);
        if (viewPanel != null) {
            viewPanel.setActive(showPanel);
        }
    }

    private JToolBar buildToolBar() {
        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        ////////////////////////////////////////////////////////////////////
        // Draw window always on top button and its initial state
        ////////////////////////////////////////////////////////////////////
        toolBar.setFloatable(false);
        // The toggle comes first, then a separator the size of an icon, then the buttons in the
        // order export, reset, delete, save and open.
        addAlwaysOnTopToggle(toolBar);

        toolBar.addSeparator(new Dimension(ICON_SIZE, ICON_SIZE));
        addExportButton(toolBar);
        toolBar.add(new JToolBar.Separator());
        addResetButton(toolBar);
        toolBar.add(new JToolBar.Separator());
        addDeleteButton(toolBar);
        toolBar.add(new JToolBar.Separator());
        addSaveButton(toolBar);
        toolBar.add(new JToolBar.Separator());
        addOpenButton(toolBar);
        toolBar.add(new JToolBar.Separator());
        // Acts as a spacer with a minimum width of 200, placed before the embedded progress panel.
        final JLabel emptyLabel = new JLabel("");
        emptyLabel.setBorder(new EmptyBorder(0, 20, 0, 10));
        emptyLabel.setMinimumSize(new Dimension(200, 30));
        toolBar.add(emptyLabel);
        toolBar.add(progressDialog);
        // Stays hidden until processItems or onProgress shows it.
        progressDialog.setVisible(false);
        String message = Messages.get(strings[63]);
        // Files dropped on the toolbar are passed to importFiles, and the titled border marks the
        // toolbar as a drop target.
        new DropHandler(toolBar, GuiUtils.createTitledBorder(Color.BLUE, message),
                true, this::importFiles);
        return toolBar;
    }

    private void addOpenButton(JToolBar toolBar) {
        Messages openTip = new Messages(strings[71]);
        OpenAction openAction = new OpenAction(this, "");
        JButton openButton = ButtonFactory.createButton(
                null,
                ButtonFactory.createIcons(new String[]{strings[35]}),
                strings[120],
                null,
                openAction,
                openTip,
                ICON_SIZE);
        // Enabled by isSupported on the flag, as are the save, delete, reset and export buttons.
        // The window title instead checks isEnabled.
        openButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isSupported());
        toolBar.add(openButton);
    }

    private void addSaveButton(JToolBar toolBar) {
        Messages saveTip = new Messages(strings[77]);
        SaveAction saveAction = new SaveAction(this, "");
        // Passes table entry 26 as its third argument, as delete, reset, export and the toggle do;
        // only the open button uses entry 120.
        JButton saveButton = ButtonFactory.createButton(
                null,
                ButtonFactory.createIcons(new String[]{strings[64]}),
                strings[26],
                null,
                saveAction,
                saveTip,
                ICON_SIZE);
        saveButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isSupported());
        toolBar.add(saveButton);
    }

    private void addDeleteButton(JToolBar toolBar) {
        Messages deleteTip = new Messages(strings[15]);
        DeleteAction deleteAction = new DeleteAction(this, "");
        JButton deleteButton = ButtonFactory.createButton(
                null,
                ButtonFactory.createIcons(new String[]{strings[19]}),
                strings[26],
                null,
                deleteAction,
                deleteTip,
                ICON_SIZE);
        deleteButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isSupported());
        toolBar.add(deleteButton);
    }

    private void addResetButton(JToolBar toolBar) {
        Messages resetTip = new Messages(strings[95]);
        ResetAction resetAction = new ResetAction(this, "");
        JButton resetButton = ButtonFactory.createButton(
                null,
                ButtonFactory.createIcons(new String[]{strings[100]}),
                strings[26],
                null,
                resetAction,
                resetTip,
                ICON_SIZE);
        resetButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isSupported());
        toolBar.add(resetButton);
    }

    boolean confirm(String title, String question) {
        // Returns true only for Yes. Choosing No or closing the dialog gives false.
        int answer = JOptionPane.showConfirmDialog(this, question, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        return (answer == JOptionPane.YES_OPTION);
    }

    private void addExportButton(JToolBar toolBar) {
        // A fresh copier is fetched here and handed to the export action.
        NodeCopier copier = App.getConverter().getNodeCopier();
        Messages exportTip = new Messages(strings[65]);
        ExportAction exportAction = new ExportAction(this, "", copier);
        JButton exportButton = ButtonFactory.createButton(
                null,
                ButtonFactory.createIcons(new String[]{strings[36]}),
                strings[26],
                null,
                exportAction,
                exportTip,
                ICON_SIZE);
        exportButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isSupported());
        toolBar.add(exportButton);
    }

    private void addAlwaysOnTopToggle(JToolBar toolBar) {
        Messages aotTip = new Messages(strings[46]);
        AlwaysOnTopAction alwaysOnTopAction = new AlwaysOnTopAction(this, "");
        // The toggle is given two icon keys and is stored in a field so its selection can be read
        // and set later.
        alwaysOnTopButton = ButtonFactory.createToggle(null, ButtonFactory.createIcon(strings[17],
                strings[70]), strings[26],
                null, alwaysOnTopAction, aotTip, ICON_SIZE);
        // Mirrors the frame's state, which the constructor set to false, so the toggle starts
        // unselected.
        alwaysOnTopButton.setSelected(this.isAlwaysOnTop());
        toolBar.add(alwaysOnTopButton);
    }

    final void exportItems() {
        Diagnostics[] diagnostics = MainToolBar.getItems();

        Project project = ConfigStore.getProject();
        // The dialog is created once and reused by later exports.
        if (optionsDialog == null) {
            optionsDialog = new OptionsDialog(this);
        }

        List<String> selected = null;

        // Shows the options again while no key is checked. A dialog result of 2 ends the export
        // with no file written.
        while (CollectionUtils.isEmpty(selected)) {
            int result = optionsDialog.showDialog(this);
            if (result == 2) {
                return;
            }
            selected = optionsDialog.getCheckedKeys();
        }

        Predicate<DisplayItem> filter = null;
        File defaultDirectory = null;
        // Uses the cached directory for the active project, or creates one. The project file name
        // under that directory becomes the file preselected in the second branch.
        Path outputDirectory = getOutputDirectory(ConfigStore.getActiveProjectInfo());
        defaultDirectory = outputDirectory.resolve(project.getFileName()).toFile();
        FileChooserDialog chooser = new FileChooserDialog(outputDirectory.toFile());

        chooser.setDialogTitle(Messages.get(strings[30]));
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String itemsFileName = "";

        // First mode: every recognized key adds its predicate with OR, and unrecognized keys are
        // ignored. For example, keys 115 and 53 give filterSeventh.or(filterSecond), and if no key
        // is recognized the method returns.
        if (optionsDialog.isFirstRadioSelected()) {
            for (String key : selected) {
                if (key.equals(strings[115])) {
                    filter = (filter == null) ? filterSeventh : filter.or(filterSeventh);
                } else if (key.equals(strings[11])) {
                    filter = (filter == null) ? filterFirst : filter.or(filterFirst);
                } else if (key.equals(strings[117])) {
                    filter = (filter == null) ? filterFifth : filter.or(filterFifth);
                } else if (key.equals(strings[53])) {
                    filter = (filter == null) ? filterSecond : filter.or(filterSecond);
                }
            }

            if (null == filter) {
                return;
            }

            chooser.setDialogTitle(Messages.get(strings[89]));
            chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            int result = chooser.showSaveDialog(this);

            if (result != JFileChooser.APPROVE_OPTION) {
                return;
            }

            defaultDirectory = chooser.getSelectedFile();
            // Remembers the folder of the chosen file for the next export of this project.
            pathCache.put(ConfigStore.getActiveProjectInfo(), defaultDirectory.toPath().getParent());
            // Takes every matching item from all tab contexts, whether or not it is selected.
            List<DisplayItem> items = collectItems(filter, false, null);

            if (CollectionUtils.isEmpty(items)) {
                JOptionPane.showMessageDialog(this, Messages.get(strings[104]));
                return;
            }

            String defaultFileName = defaultDirectory.getAbsolutePath();
            Date d = new Date();
            // The new name is the chosen path without its extension, then the formatted current
            // date, then the old extension, joined in that order.
            SimpleDateFormat sdf = new SimpleDateFormat(strings[112]);
            String date = sdf.format(d);
            String fileName = FilenameUtils.getExtension(defaultFileName);
            fileName = FilenameUtils.removeExtension(defaultFileName) + "" + date + "" + fileName;
            // If NullPath rejects the built name, a message is shown and nothing is written.
            boolean fileExists = NullPath.isValidPath(fileName);

            if (!fileExists) {
                JOptionPane.showMessageDialog(this, strings[127] + fileName + strings[8]);
                return;
            }
            // ExportWriter returns the written file's name or null, and only a non-null name is
            // shown.
            itemsFileName = ExportWriter.write(items, defaultFileName, fileName);

            if (itemsFileName != null) {
                JOptionPane.showMessageDialog(this, itemsFileName);
            }
        } else {
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
            chooser.setSelectedFile(defaultDirectory);
            int result = chooser.showSaveDialog(this);

            if (result != JFileChooser.APPROVE_OPTION) {
                return;
            }

            defaultDirectory = chooser.getSelectedFile();
            pathCache.put(ConfigStore.getActiveProjectInfo(), defaultDirectory.toPath().getParent());
            String defaultFileName = chooser.getSelectedFile().getAbsolutePath();
            // The suffix is removed from the chosen name so it is not doubled. For example, if the
            // chosen name is "report" plus the suffix, each file becomes "report", then the key's
            // name part, then the suffix.
            String suffix = strings[57];

            if (defaultFileName.endsWith(suffix)) {
                defaultFileName = defaultFileName.substring(0, defaultFileName.length() - suffix.length());
            }

            for (String key : selected) {
                String fileName = "";
                Predicate<DisplayItem> fileFilter = null;
                String[] columns = null;
                // All files in this mode use the same delimiter, taken from table entry 5.
                String delimiter = strings[5];
                if (key.equals(strings[117])) {
                    fileFilter = filterFifth;
                    fileName = defaultFileName + strings[37] + suffix;
                    columns = Validator.standardColumns;
                } else if (key.equals(strings[115])) {
                    fileFilter = filterSeventh;
                    fileName = defaultFileName + strings[24] + suffix;
                    columns = Validator.detailColumns;
                } else if (key.equals(strings[11])) {
                    fileFilter = filterFirst;
                    fileName = defaultFileName + strings[96] + suffix;
                    columns = Validator.standardColumns;
                } else if (key.equals(strings[53])) {
                    fileFilter = filterSecond;
                    fileName = defaultFileName + strings[40] + suffix;
                    columns = Validator.groupColumns;
                }

                // An unrecognized key leaves the file name empty and is skipped without writing
                // anything.
                if (!fileName.equals("")) {
                    List<DisplayItem> items = collectItems(fileFilter, false, null);
                    boolean success = ExportWriter.write(items, columns, fileName, delimiter);

                    // The first failed write shows an error and stops the remaining keys.
                    if (!success) {
                        JOptionPane.showMessageDialog(this, Messages.get(strings[67]));
                        return;
                    }
                }
            }
        }

        // itemsFileName is assigned only in the first-mode branch. If a name was produced, the
        // user is offered to open the parent folder of the chosen file.
        if (defaultDirectory != null
                && CollectionUtils.isNotEmpty(itemsFileName)) {
            Log.logger.info(strings[113] + defaultDirectory);
            Path directoryPath = defaultDirectory.toPath().getParent();
            String title = strings[128];
            int iconResult = JOptionPane.showConfirmDialog(this, Messages.get(strings[60]) + directoryPath
                    + "\n" + Messages.get(strings[50]), title, JOptionPane.YES_NO_OPTION);

            if (iconResult == JOptionPane.YES_OPTION) {
                Desktop2.openFolder(directoryPath);
            }

            return;
        }

        // Reached whenever the block above did not return.
        Log.logger.fatal(strings[10]);
    }

    private List<DisplayItem> collectItems(Predicate<DisplayItem> filter,
                                           boolean selectedOnly, RenameOptions counter) {
        List<DisplayItem> items = new ArrayList<>();
        if (counter != null) {
            counter.start(0);
        }
        forEachItem(item -> {
            Diagnostics[] diagnostics = MainToolBar.getItems();
            if (filter != null && filter.test(item)) {
                if (!selectedOnly || item.isSelected()) {
                    items.add(item);
                } else if (counter != null) {
                    counter.advance();
                }
            }
        });
        return items;
    }

    /**
     * Passes each item of every registered tab context to the consumer, going through the contexts
     * in list order. Entries are cast to PlaybackContext.
     */
    private void forEachItem(Consumer<DisplayItem> consumer) {
        Diagnostics[] diagnostics = MainToolBar.getItems();

        for (Object entry : Validator.playbackContexts) {
            PlaybackContext tabContents = (PlaybackContext) entry;
            if (tabContents != null || diagnostics != null) {
                tabContents.forEach(consumer);
            }
        }
    }

    void importFiles(final File[] inputFiles) {
        Diagnostics[] diagnostics = MainToolBar.getItems();

        // An empty array does nothing. Only files whose lower-cased extension equals table entry
        // 109 are imported, and other files are skipped without a message.
        if (inputFiles.length > 0) {
            NodeCopier copier = App.getConverter().getNodeCopier();
            for (File inputFile : inputFiles) {
                String extension = FilenameUtils.getExtension(inputFile.getAbsolutePath()).toLowerCase();
                if (extension.equals(strings[109])) {
                    importFile(copier, inputFile);
                }
            }
        }
    }

    private Path getOutputDirectory(ActiveProjectInfo project) {
        DirectoryPaths utility = DirectoryPaths.getInstance();
        // computeIfAbsent calls ensureDirectory only on the first request for a project. Later
        // calls return the cached path, which exportItems may have replaced with a folder the user
        // chose.
        Path outputDirectory = pathCache.computeIfAbsent(project, (p) -> {
            return ensureDirectory(project, utility);
        });
        File outputFile = outputDirectory.toFile();
        // The cached folder is created again if it has gone missing. A failure only logs a
        // warning, and the path is still returned.
        if (!outputFile.exists() && !outputFile.mkdirs()) {
            Log.logger.warn(strings[74] + outputDirectory + strings[27]);
        }
        return outputDirectory;
    }

    /**
     * Tries the configured output path. If it cannot be created, the failure is logged, the user
     * is warned, and the default path from DirectoryPaths is returned; getOutputDirectory then
     * attempts to create that path.
     */
    private Path ensureDirectory(ActiveProjectInfo project, DirectoryPaths utility) {
        File outputFile = utility.getOutputPath(project).toFile();
        if (!outputFile.exists() && !outputFile.mkdirs()) {
            String outputDirectoryPath = outputFile.getAbsolutePath();
            String message = strings[90] + outputDirectoryPath;
            Log.logger.error(message);
            outputDirectoryPath = outputFile.getAbsolutePath();
            message = strings[45] + outputDirectoryPath;
            JOptionPane.showMessageDialog(getInstance(), message, strings[123], JOptionPane.WARNING_MESSAGE);
            return utility.getDefaultPath(project, false);
        }
        return outputFile.toPath();
    }

    private void importFile(NodeCopier copier, File inputFile) {
        Log.logger.info(strings[34] + inputFile.getName());
        MultiValueLog log = new MultiValueLog();
        String fileName = inputFile.getName().trim();
        String extension = fileName.substring(fileName.lastIndexOf("") + 1).toLowerCase();

        // Only two extensions from the table are accepted; any other file returns before the book
        // is touched.
        if (!extension.equals(strings[43]) && !extension.equals(strings[79])) {
            return;
        }

        Book book = copier.getBook(VersionInfo2.DacElements);
        // The properties are taken from the book before it is reset, and the importer fills them
        // from the file.
        NodeProperties properties = book.getProperties();
        book.reset();
        FileImporter fileImporter = new FileImporter(host, log);
        boolean success = fileImporter.importFrom(inputFile.getAbsolutePath(), properties, null);
        String detailsTitle = Messages.get(strings[1]);
        final String title;

        if (success) {
            title = Messages.get(strings[105]);
        } else {
            title = Messages.get(strings[97]);
        }

        // The dialog shows this import's log dump under a title that depends on success. It is
        // saved to a file before it is made visible.
        DetailsDialog detailsDialog = new DetailsDialog(detailsTitle, title, log.dump(), this);
        detailsDialog.saveToFile(strings[98]);
        detailsDialog.setVisible(true);
    }

    private void promptIntegerPair() {
        String[] valueLabels = new String[]{Messages.get(strings[52]), Messages.get(strings[84])};
        // Both values start from the current Validator fields and are limited to 0 through 100. A
        // null result, as from a cancel, keeps the old values.
        Integer[] defaults = new Integer[]{Validator.pairFirst, Validator.pairSecond};
        Integer[] minimums = new Integer[]{0, 0};
        Integer[] maximums = new Integer[]{100, 100};
        final String title = Messages.get(strings[66]);
        IntegerPairDialog pairDialog = new IntegerPairDialog(title, true, "", this);
        final Integer[] result = pairDialog.prompt(valueLabels, defaults, minimums, maximums);

        if (result != null) {
            Validator.pairFirst = result[0];
            Validator.pairSecond = result[1];
        }
    }

    /**
     * Prepares the given item and, if that succeeds, refreshes it with
     * expand and focus set.
     */
    public void onItemSelected(DisplayItem item) {
        if (null == item) {
            return;
        }

        // The item is refreshed only if prepareItem reports success; otherwise nothing changes.
        if (item.prepareItem()) {
            refreshItem(item, true, true);
        }
    }

    /**
     * Reloads the given item and, if that succeeds, refreshes it with
     * expand set and focus unset.
     */
    public void onItemActivated(DisplayItem item) {
        if (null == item) {
            return;
        }

        // Same as onItemSelected, except that reload is used and focus is not requested.
        if (item.reload()) {
            refreshItem(item, true, false);
        }
    }

    /**
     * Resets the item state, updates the viewer if it shows the item and
     * refreshes the summary panel.
     */
    public void refreshItem(DisplayItem item, boolean expand, boolean focus) {
        // A null item skips the reset steps but still updates the viewer if the viewer holds no
        // item, and still refreshes the summary panel.
        if (item != null) {
            item.resetCache();
            item.setTimestamp(new Date(), true);
            item.setModified(false);
            item.markChanged(ChangeType.RECALCULATE_SHAPE, false);
        }

        // Uses an identity check, so the viewer updates only when it shows this exact object.
        if (viewPanel != null && viewPanel.getDisplayItem() == item) {
            viewPanel.update(expand, focus);
        }

        if (summaryPanel != null) {
            summaryPanel.refresh();
        }
    }

    public void applyItemSettings(List<DisplayItem> items, List<PropertyMap> properties) {
        Diagnostics[] diagnostics = MainToolBar.getItems();

        if (reportLog != null) {
            reportLog.clear();
            reportLog.addEntry(strings[72], strings[62] + new Date().toString());
        }

        int index = 0;

        // Items and property maps are paired by index, so the properties list must be at least as
        // long as the items list.
        for (DisplayItem item : items) {
            final PropertyMap itemProperties = properties.get(index);
            final PropertyMap imageProperties = (PropertyMap) itemProperties.get(strings[129]);
            // The nested image properties are applied only when the flag under key 124 is true;
            // the flag defaults to false when it is absent.
            boolean exportQueue = itemProperties.getBoolean(strings[124], false);
            if (exportQueue) {
                item.applyProperties(imageProperties, exportQueue);
            }
            index++;
        }

        if (activeTask != null) {
            activeTask.dispose();
        }

        // TaskFactory may return null, in which case no task is listened to or started.
        activeTask = TaskFactory.create(items, properties, projectName, settings, reportLog);

        if (activeTask != null) {
            // Registers this window as a listener, which is how onProgress receives the task's
            // status.
            activeTask.addListener(this);
            Messages message = new Messages(strings[88]);
            host.showMessage(message, 0, Messages.LEVEL);
            activeTask.executeFirst();
        }
    }

    public void prepareExport(List<DisplayItem> items, boolean imageBool,
                              boolean pdfBool) {
        List<DisplayItem> selected = new ArrayList<>();

        Diagnostics[] diagnostics = MainToolBar.getItems();

        List<PropertyMap> propertiesList = new ArrayList<>();

        for (DisplayItem item : items) {
            boolean exportAll = true;
            boolean isGroup = item.isGroup();

            // With imageBool set, group items are skipped. With pdfBool set, items that are not
            // GroupItem and have no children are skipped. For example, a childless plain item
            // passes when only imageBool is true but is dropped when pdfBool is true.
            if (imageBool && isGroup) {
                continue;
            }

            if (pdfBool && !(item instanceof GroupItem) && item.getChildCount() == 0) {
                exportAll = false;
            }

            if (!exportAll) {
                continue;
            }

            // An item and its property map are added together, so their indexes stay aligned for
            // applyItemSettings.
            selected.add(item);
            PropertyMap properties = new PropertyMap();
            properties.put(strings[23], false);
            properties.put(strings[20], false);

            if (item.isMultiPart()) {
                // Multi-part items get two numbered keys, key 48 followed by 0 and 1, both set to
                // true; single items get key 73 instead.
                for (int i = 0; i < 2; i++) {
                    properties.put(strings[48] + i, true);
                }
            } else {
                properties.put(strings[73], true);
            }

            properties.put(strings[119], item.getObjectType().equals(strings[11]));

            propertiesList.add(properties);
        }

        applyItemSettings(selected, propertiesList);
    }

    public void beginProcessing(List<DisplayItem> items) {
        // Records the start time, then runs prepareExport with both flags false, so no item is
        // skipped.
        startTimeMillis = System.currentTimeMillis();
        prepareExport(items, false, false);
    }

    public void processItems(List<DisplayItem> items, boolean imageBool,
                             boolean pdfBool) {
        int count = 0;
        progressDialog.setVisible(true);

        Diagnostics[] diagnostics = MainToolBar.getItems();

        progressDialog.setMessage(strings[92]);
        progressDialog.setMessageVisible(true);


        Log.logger.info(strings[31]);

        for (DisplayItem item : items) {
            boolean updateItem = true;
            boolean isGroup = item.isGroup();

            // Uses the same skip rules as prepareExport.
            if ((imageBool && isGroup) || (pdfBool && !(item instanceof GroupItem)
                    && item.getChildCount() == 0)) {
                updateItem = false;
            }

            // Items whose reload fails are skipped and not counted, so the final count includes
            // only refreshed items.
            if (!updateItem || !item.reload()) {
                continue;
            }

            count++;
            refreshItem(item, true, false);
        }

        // The summary panel is refreshed once more after the loop, and the dialog below reports
        // the count.
        summaryPanel.refresh();

        Log.logger.info(strings[39]);

        progressDialog.setVisible(false);
        progressDialog.setMessage("");
        Messages message = new Messages(strings[33], count);
        final String title = Messages.get(strings[44]);
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void onProgress(ErrorEvent errorEvent) {
        Diagnostics[] diagnostics = MainToolBar.getItems();

        PropertyMap taskProperties = errorEvent.getProperties();
        TaskScheduler task = (TaskScheduler) taskProperties.get(strings[9]);
        // The unboxing casts throw if the status, index or count key is missing or holds a
        // different type.
        int index = (Integer) taskProperties.get(strings[38]);
        int status = (Integer) taskProperties.get(strings[41]);
        int messageCount = (Integer) taskProperties.get(strings[86]);
        double progress = (Double) taskProperties.get(strings[61]);

        if (progressDialog != null) {
            // Status 3 hides and then disposes the progress display. Any other status shows the
            // display and sets a whole percentage; for example, progress 0.456 becomes 45.
            if (status == 3) {
                // Posted with invokeLater so the updates run on the Swing event thread, in the
                // order they were posted.
                SwingUtilities.invokeLater(new HideProgressTask(this));
                SwingUtilities.invokeLater(new DisposeProgressTask(this));
            } else {
                SwingUtilities.invokeLater(new ShowProgressTask(this));
                SwingUtilities.invokeLater(new UpdateProgressTask(this, (int) (progress * 100)));
            }
        }

        // Writes the raw fraction back into the event's properties under another key.
        taskProperties.put(strings[107], progress);
    }

    @Override
    public void setVisible(boolean visible) {
        Diagnostics[] diagnostics = MainToolBar.getItems();

        // The window is added to App before it is shown and removed before it is hidden. Closing
        // the window comes through here because of HIDE_ON_CLOSE.
        if (visible) {
            App.getInstance().addWindow(this);
        } else {
            App.getInstance().removeWindow(this);
        }

        super.setVisible(visible);
    }

    @Override
    public boolean handleKey(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
                // Reports the navigation keys as handled only while key navigation is enabled; all
                // other keys return false.
                return keyNavigationEnabled;

            default:
                return false;
        }
    }

    public void refreshSelection() {
        final DisplayItem item = getCurrentItem();
        // The set holds the current viewer item, or nothing when no item is shown.
        final Set<DisplayItem> selection = new HashSet<>();

        if (item != null) {
            selection.add(item);
        }

        // Uses the item's own project, and falls back to the configured project when there is no
        // item.
        final Project project = (item != null) ? item.getProject() : ConfigStore.getProject();
        queuePanel.setSelection(selection, project, false);
        queuePanel.refresh();

        if (viewPanel != null) {
            this.viewPanel.setSelection(selection, project, false);
        }
    }

    public void focusItem(DisplayItem item) {
        // The queue scene, and the viewer scene when one exists, both point their cameras at the
        // item.
        queuePanel.getScene().lookAt(item, null, true, CameraMode.LOOKAT);

        if (viewPanel != null) {
            viewPanel.getScene().lookAt(item, null, true, CameraMode.LOOKAT);
        }
    }
}
