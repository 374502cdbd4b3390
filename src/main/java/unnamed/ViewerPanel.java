package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Dockable panel that shows a viewer model together with its dock actions.
 */
public class ViewerPanel extends BaseDockable implements ItemListener2, PanelCallbacks {

    private final static String labelTertiary;
    private final static String labelSecondary;
    private final static String labelPrimary;
    private final static String emptyPrefix = "";
    private final static String emptySuffix = "";

    private final static String labelQuaternary;

    private final static String[] messages;

    static {
        // Decodes the string table used by this class
        String[] decoded = new String[43];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 20;
        int position = -1;
        int key = 39;
        boolean lastBlock = false;
        int[] mask = {101, 77, 103, 13, 51, 40, 109};
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
            }
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 21;
            position = -1;
            key = 64;
            lastBlock = true;
        }
        messages = decoded;
        labelSecondary = messages[18];
        labelPrimary = messages[31];
        labelTertiary = messages[29];
        labelQuaternary = messages[6];
    }

    /** This is the model for the viewer panels */
    @Nullable
    private ViewerModel model = null;

    /* The actions used here */
    @Nullable
    private SimpleSelectableAction selectionAction = null;
    private boolean editable = false;
    /* Some additional flags */
    SimpleSelectableAction writeAction = null;
    private boolean writeEnabled = false;
    private boolean deleteEnabled = false;
    SimpleSelectableAction trackAction = null;
    private boolean trackingOn = false;
    SimpleSelectableAction expandAction = null;
    private boolean expanded = true;
    // Used to make GUI callbacks reflect actual model state only
    boolean updatingFlags = false;
    private SimpleButtonAction secondaryButton;
    private SimpleButtonAction primaryButton;
    // A temporarily stored session that is used at the next show() call.
    // If null, showPanel(true) requests a new session instead
    private FileEntry2 cachedSession;

    // For storage data
    private String key;

    /** @return The viewer model */
    @Nullable
    public ViewerModel getModel() {
        return model;
    }

    protected boolean hasModel() {
        if (this.getModel() != null) {
            return true;
        } else return false;
    }

    public ViewerModel getPanelModel() {
        return this.getModel();
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isWriteEnabled() {
        return writeEnabled;
    }

    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }

    public ViewerPanel(@NonNull ParentWindow parent, int number, String key) {
        super(parent, new Path(messages[3] + number));

        this.key = key;

        this.setLayout(new BorderLayout());

        initPanel();

        // Add actions and register listeners
        final DefaultDockActionSource localActionSource = createActionSource();
        addActions(localActionSource);
        setActionOffers(localActionSource);

        connectTo(getApplication());
    }

    private void addActions(DefaultDockActionSource localActionSource) {
        // No dock actions on touch screens
        if (Feature.TOUCH_SCREEN.isActive()) {
            return;
        }
        addWriteAction(localActionSource);
        addSelectionAction(localActionSource);
        addNavigationActions(localActionSource);
        addDisplayActions(localActionSource);
        addLoadAction(localActionSource);
        addButtonActions(localActionSource);
    }

    @Override
    protected final DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource(
                new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT_OF_ALL));
    }

    /**
     * Caches the current session of the model, removes it from the model
     * and hides this panel.
     */
    public void reload() {
        if (!hasModel()) {
            Log.LOGGER.error(messages[16]);
        } else {
            cachedSession = getModel().getSession();
            getModel().setSession((FileEntry2) null);
        }
        hideOnEventThread();
    }

    /**
     * Sets the model for this panel
     * @param model The model to take over
     */
    public void setModel(@Nullable ViewerModel model) {
        if (this.hasModel()) {
            this.getModel().detachPanel(this);
        }
        if (model != null) {
            model.attachPanel(this);
            this.add(model);
        }
        this.model = model;
        updateTitle();
        refresh();
    }

    /**
     * Sets the title according to whether there is a session loaded or not
     */
    public void updateTitle() {
        if(!this.hasModel()) {
            this.setTitleText(emptyPrefix);
            return;
        }
        String title;
        FileEntry2 session = this.getModel().getSession();
        // If there is no session then show the name of the viewer instead
        if (session == null) {
            this.setTitleText(this.getModel().getName() + messages[36]);
            return;
        }
        String storeName = session.getLocation().getStore().getName();
        String fileName = session.getFileName();
        title = storeName + messages[37] + fileName;
        if (App2.hasMultipleSources())
            title = App2.getSourceOf((Object) session).getName() + messages[12] + title;
        title = this.getModel().getName() + messages[27] + title;
        Object statusO = session.getProperty(FileProperty.STATUS);
        if (statusO != null) {
            String status = String.valueOf(statusO);
            title += messages[13] + status + emptySuffix;
        }
        title += " " + (this.getModel().isModified() ? emptySuffix : emptySuffix);
        this.setTitleText(title);

    }

    /**
     * Runs the primary command of the model
     */
    private void runPrimaryCommand() {
        if (this.hasModel()) {
            this.getModel().runPrimaryCommand();
        }
    }

    /**
     * Runs the secondary command of the model
     */
    private void runSecondaryCommand() {
        if (this.hasModel()) {
            this.getModel().runSecondaryCommand();
        }
    }

    public void updateFlags() {
        ViewerModel model = this.getModel();
        if (model == null) {
            return;
        }
        FileEntry2 session = model.getSession();
        if (session == null) {
            return;
        }
        boolean modelLocked = model.isLocked();
        // Delete requires read access right
        deleteEnabled = session.isAllowed(ExportVariant.READ) && !modelLocked;
        // The write flag cannot be activated if deletions are forbidden
        writeEnabled = isDeleteEnabled() && model.isWriteMode();
        if (writeAction != null) {
            writeAction.setEnabled(isDeleteEnabled());
        }
        if (expandAction != null) {
            expanded = !model.isCollapsed();
        }
        trackingOn = model.isTracking();
        // Write access right is needed if editing is to be allowed
        editable = session.isGranted(ExportVariant.WRITE) && !modelLocked;
        // The selection flag cannot be activated if the model is in read-only mode
        if (selectionAction != null) {
            selectionAction.setEnabled(isEditable());
        }
    }

    public void refresh() {
        this.updatingFlags = true;
        try {
            if (!Feature.TOUCH_SCREEN.isActive()) {
                this.updateFlags();
                this.updateActionStates();
            }

            this.updateTitle();
        } catch (Exception e) {
            Log.LOGGER.error(e.getStackTrace());
        }
        this.updatingFlags = false;
    }

    /**
     * Update action states depending on current panelFlags
     */
    private void updateActionStates() {
        if (selectionAction != null) {
            selectionAction.setSelected(this.isSelectionOn());
        }
        if (writeAction != null) {
            writeAction.setSelected(this.writeEnabled);
        }
        if (expandAction != null) {
            expandAction.setSelected(!this.expanded);
        }
        if (trackAction != null) {
            trackAction.setSelected(this.trackingOn);
        }
    }


    /**
     * Adds buttons to the dockable that can be used to activate some default action.
     * @param localActionSource the action source to add the actions with
     */
    private void addButtonActions(DefaultDockActionSource localActionSource) {
        {
            // Primary custom action
             primaryButton = ActionFactory.createButton(localActionSource, messages[17], messages[19],
                    18, (ActionListener) event -> runPrimaryCommand());
        }

        {
            // Secondary custom action
            secondaryButton = ActionFactory.createButton(localActionSource, messages[11], messages[9],
                    18, (ActionListener) event -> this.runSecondaryCommand());
        }

    }

    private void addNavigationActions(DefaultDockActionSource localActionSource) {
        ActionFactory.createButton(localActionSource, messages[1],
                messages[41], 18,
                (e) -> getModel().navigateHistory());
    }

    private void addDisplayActions(DefaultDockActionSource localActionSource) {
        PropertyMap map = this.getApplication().getProperties();
        ActionFactory.createButton(localActionSource, map.getString(
                (Object)messages[0],
                messages[4]), messages[2],
                18,
                (e) -> {
                    ViewerModel model = this.getModel();
                    FileEntry2 session = (model != null ? model.getSession() : null);
                    if (session != null) {
                        getApplication().openSession(session, true, true);
                    }
                });
    }

    private void addSelectionAction(DefaultDockActionSource localActionSource) {
        selectionAction = new SimpleSelectableAction.Check();
        selectionAction.setText(Messages.getMessage(
                messages[14]));
        selectionAction.setIcon(IconLoader.load(messages[30], messages[42], 18));
        selectionAction.setSelectedIcon(IconLoader.load(messages[25], messages[7],
                18));
        // Suppress the listener while the initial state is set
        updatingFlags = true;
        selectionAction.setSelected(false);
        updatingFlags = false;
        selectionAction.addSelectableListener((action, selectionAdapter) -> {
            if (!updatingFlags) {
                applyFlag(selectionAction.isSelected());
            }
        });
        localActionSource.add(selectionAction);
    }

    /**
     * Change the selection flag of the current selected model
     * @param b if true, activate selection flag, otherwise deactivate
     */
    private void applyFlag(boolean b) {
        // Check if the flag can actually be changed
        if (b && !isEditable()) {
            return;
        }
        // A locked model only gets the panel refreshed
        if (getModel().isLocked()) {
            this.refresh();
            return;
        }
        ExportVariant view = getModel().getView();
        if (view == null) {
            Log.LOGGER.error(messages[35]);
            view = ExportVariant.READ;
        }
        ExportVariant had = null;
        ExportVariant set = view.withSelection(b);
        // Reflects actual model settings
        this.refresh();
        // Set the view with modified flags on the model
        if (set != null) {
            getModel().setView(set);
        }
    }

    /**
     * Switch the selection flag to opposite value
     */
    public void toggleSelection() {
        boolean setOn = true;
        if (getModel().getView() != null && getModel().getView().hasSelection()) {
            setOn = false;
        }
        applyFlag(setOn);
    }

    /**
     * Query selection flag setting.
     * @return true if and only if there is a model and its selection is switched on
     */
    private boolean isSelectionOn() {
        return this.model != null && this.model.isSelectionOn();
    }

    private void addWriteAction(DefaultDockActionSource localActionSource) {
        writeAction = new SimpleSelectableAction.Check();
        writeAction.setText(Messages.getMessage(messages[23]));
        writeAction.setIcon(IconLoader.load(messages[25], messages[39],
                18));
        writeAction.setSelectedIcon(IconLoader.load(messages[25], messages[24],
                18));
        writeAction.addSelectableListener(new WriteListener(this));
        localActionSource.add(writeAction);
    }

    /**
     * Change the write flag of the current selected model
     * @param b If true, activate write flag, otherwise deactivate
     */
    public void setWriteMode(boolean b) {
        // Check if the model allows this
        if (b && !isDeleteEnabled()) {
            return;
        }
        // A locked model only gets the panel refreshed
        if (getModel().isLocked()) {
            refresh();
            return;
        }
        ExportVariant view = getModel().getView();
        if (view == null) {
            Log.LOGGER.error(messages[38]);
            view = ExportVariant.READ;
        }
        // Nothing to do if the write flag is already set
        if (b && view.hasWrite()) {
            return;
        }
        ExportVariant had = null;
        ExportVariant set = view.withWriteToggled();
        // Reflects actual model settings
        refresh();
        // Set the view with modified flags on the model
        if (set != null) {
            getModel().setView(set);
        }
    }

    /**
     * Switch the write flag to opposite value
     */
    public void toggleWriteMode() {
        setWriteMode(getModel().getView() != null && !getModel().getView().hasWrite());
    }

    private void addTrackAction(DefaultDockActionSource localActionSource) {
        trackAction = new SimpleSelectableAction.Check();
        trackAction.setText(Messages.getMessage(messages[40]));
        trackAction.setIcon(IconLoader.load(messages[25], messages[20],
                18));
        trackAction.setSelectedIcon(IconLoader.load(messages[25], messages[22],
                18));
        trackAction.addSelectableListener(new TrackListener(this));
        localActionSource.add(trackAction);
    }

    /**
     * Activates or deactivates tracking for this viewer
     * @param b if true then tracking is switched on
     */
    public void setTracking(boolean b) {
        getModel().setTracking(b);
        refresh();
    }

    /**
     * Sets tracking state to opposite active state
     */
    public void toggleTracking() {
        setTracking(!this.trackingOn);
    }

    private void addExpandAction(DefaultDockActionSource localActionSource) {
        expandAction = new SimpleSelectableAction.Check();
        expandAction.setText(Messages.getMessage(messages[34]));
        expandAction.setIcon(IconLoader.load(messages[25], messages[32],
                18));
        expandAction.setSelectedIcon(IconLoader.load(messages[25], messages[10],
                18));
        expandAction.addSelectableListener(new ExpandListener(this));
        localActionSource.add(expandAction);
    }


    private void addLoadAction(DefaultDockActionSource localActionSource) {
        SimpleButtonAction loadAction = new SimpleButtonAction();
        loadAction.setText(Messages.getMessage(messages[28]));
        loadAction.setIcon(IconLoader.load(messages[25], messages[15],
                18));
        loadAction.addActionListener(this::performLoad);
        localActionSource.add(loadAction);
    }

    /**
     * Change expansion state of the model
     * @param b if true then the model is expanded, otherwise collapsed
     */
    public void setExpanded(boolean b) {
        expanded = b;
        getModel().setCollapsed(!expanded);
        refresh();
    }

    /**
     * Toggles expansion state
     */
    public void toggleExpanded() {
        setExpanded(!expanded);
    }

    @Override
    public synchronized void hide() {
        super.hide();
        if (hasModel()) {
            if (getModel().isActive()) {
                getModel().setActive(false);
                getModel().deactivate();
            }
        }
    }

    @Override
    public void activate() {
        this.showPanel(true);
    }

    /**
     * Shows this panel and reactivates its model.
     * @param forceLoad if true, the cached session, or a newly requested one if none is cached,
     *                  is set on the model
     * @return false if no session could be obtained, true otherwise
     */
    public synchronized boolean showPanel(boolean forceLoad) {
        FileEntry2 session = null;
        if (cachedSession == null && forceLoad) {
                session = App2.getSessionManager().selectSession(true);
                if (session == null) {
                    Log.LOGGER.error(messages[8]);
                    return false;
                }
                Log.LOGGER.warn(messages[21] + session.getFileName());
        } else {
            session = cachedSession;
        }
        super.activate();
        // Reactivate the model
        ViewerModel pModel = getModel();
        pModel.setActive(true);
        getDockParent().setFrontDockable(this);
        getApplication()
                .dispatch(ItemCreateMode.SHOW_POV_WINDOW, this);

        if (forceLoad) {
            getModel().setSession(session);
        }
        return true;
    }

    @Override
    public void handleEvent(ItemEvent2 event) {
        String secondaryButtonName = Messages.getMessage(messages[18]);
        String primaryButtonName = Messages.getMessage(messages[31]);
        String firstName;
        switch (event.getType()) {
            // Consider the view flags again
            case EVT_TYPE_IMAGE_OK:
            case EVT_TYPE_FINISHED:
                if (getModel() != null) {
                    getModel().getContext()
                            .getState().update();
                    this.refresh();
                }
                break;
            case EVT_TYPE_HISTORY_CHANGE:
                // Get availability of command names to enable/disable buttons
                String[] names = getModel().getPrimaryCommandNames();
                if (names.length == 0) {
                    primaryButton.setEnabled(false);
                    primaryButton.setText(primaryButtonName);
                    primaryButton.setTooltip(null);
                } else {
                    primaryButton.setEnabled(true);
                    firstName = names[0];
                    primaryButton.setText(primaryButtonName + messages[5] + firstName);
                    primaryButton.setTooltip(primaryButtonName + messages[27] + firstName);
                }
                names = getModel().getSecondaryCommandNames();
                if (names.length == 0) {
                    secondaryButton.setEnabled(false);
                    secondaryButton.setText(secondaryButtonName);
                    secondaryButton.setTooltip(null);
                } else {
                    secondaryButton.setEnabled(true);
                    firstName = names[0];
                    secondaryButton.setText(secondaryButtonName + messages[27] + firstName);
                    secondaryButton.setTooltip(secondaryButtonName + messages[27] + firstName);
                }
                break;
            default:
                break;
        }
    }

    public boolean loadFromXml(Element node, Task listener) {
        ViewerModel model = this.getModel();
        if (model == null) {
            return false;
        }
        model.loadFromXml(node, listener);
        updateTitle();
        this.refresh();
        // Show the viewer if the loaded model is active, otherwise hide it
        if (model.isActive()) {
            showPanel(false);
        } else {
            hideOnEventThread();
        }
        return true;
    }

    private void hideOnEventThread() {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                hide();
            } else {
                SwingUtilities.invokeAndWait(() -> {hide();});
            }
        } catch (InvocationTargetException e) {
            Log.LOGGER.error(e.toString());
        } catch (InterruptedException e) {
            Log.LOGGER.error(e.toString());
            Thread.currentThread().interrupt();
        }
    }

    public String getDescription() {
        ViewerModel model = this.getModel();
        String description;
        if (model == null || model.getSession() == null) {
            description = emptyPrefix;
        } else {
            description = messages[33] + model.getSession().getFileName() + emptySuffix;
        }
        return description;
    }

    /**
     * Reads the storage path from the application properties using this panel's key.
     * @return the storage path, or null if none is stored
     */
    @Override
    protected java.nio.file.Path getStoragePath() {
        Object obj = this.getApplication().getProperties().get(getKey() + messages[26]);
        return (obj == null ? null : Paths.get(obj.toString()));
    }

    public String getKey() {
        return this.key;
    }

    @Nullable
    @Override
    public ItemSource getRecord() {
        return getModel();
    }

    @Override
    public Component getViewComponent() {
        return getPanelModel();
    }
}
