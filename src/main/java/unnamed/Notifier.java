/*
 * Keeps one notifier that holds pending items keyed by id, shows a toolbar button whose icon
 * blinks while work is pending, and opens a panel or a hover menu listing the items. Items enter
 * through createEntry, addEntry and addItem, are stored in itemsByIndex (highest id first) with
 * their ids kept in insertion order in orderedIds, and each non-null item added marks the notifier
 * busy, which switches to the active icon and starts the self-rescheduling blink task on
 * Scheduler. removeItem and dismissItem take items out, clear busy once the map is empty, and
 * re-filter any open panel with searchText. checkDirectories turns each missing directory into an
 * action-button item whose listener creates the directory, warns on failure and dismisses the
 * item. Progress dialogs are counted separately in tasks and also keep the notifier busy.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Singleton that tracks notification items and manages the notifier button,
 * its blinking icon, the item panel and the hover popup.
 *
 * @apiNote Call {@link #getInstance()} to retrieve the current singleton instance.
 */
@SuppressWarnings("all")
public class Notifier extends TaskRunner {
    /**
     * Table of strings filled by the static block; the named constants below and the directory
     * prompts read fixed slots of it.
     */
    private static final String[] strings;

    private static final String actionIconName;
    private static final String buttonLabel;
    private static final String errorTitle;
    private static final String textSuffix;
    private static final String iconBase;

    private static final Color highlightColor;

    // Timing
    private static final double blinkIntervalNanos = 5e8;  // 0.5 second
    /**
     * Delay between refreshHighlights passes, cast to long and passed to Scheduler.schedule in the
     * same unit as blinkIntervalNanos.
     */
    private static final double listRefreshNanos = 2e8;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    private static volatile Notifier instance;

    /**
     * refreshHighlights reschedules while refreshCount is at most 5, so counts 0 to 5 give six
     * rescheduled passes before the reset at 6.
     */
    private static final int maxRefreshes = 5;
    private static final int retryLimit = 2;

    /**
     * Loaded once at size 32; updateIcon and toggleIcon compare the button's icon by identity
     * against idleIcon, so these instances must not be replaced.
     */
    private static final ImageIcon activeIcon;
    private static final ImageIcon idleIcon;

    /**
     * Width capped at 40 with unbounded height; the constructor applies it to the button.
     */
    public static final Dimension buttonMaxSize;
    public static final Dimension popupMaxSize;
    public static final int minHeight = 35;

    /**
     * Used by computePopupSize: the screen height is divided by spacingFactor and the screen width
     * by sizeFactor.
     */
    private static final int spacingFactor = 3;
    private static final int sizeFactor = 6;

    /**
     * Source of ids for items that arrive with a negative id; getAndIncrement makes the first id
     * 0.
     */
    static final AtomicInteger idCounter;

    static {
        // Fills 18 slots from two sources in turn: each chunk is XOR-ed per character and
        // interned, and the length of each chunk after the first is read from the character that
        // follows the previous chunk.
        String[] decoded = new String[18];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char delimiter = '\u0018';
        int offset = -1;
        int mask = 71;
        boolean secondBlock = false;
        while (true) {
            offset++;
            // The delimiter char is used as an int here, so it is the length of the chunk starting
            // at offset.
            char[] chunk = source.substring(offset, offset + delimiter).toCharArray();
            int chunkPos = 0;
            do {
                // The salt cycles through seven values by position and is combined with the
                // block's mask before the XOR.
                int salt = switch (chunkPos % 7) {
                    case 0 -> 39;
                    case 1 -> 23;
                    case 2 -> 47;
                    case 3 -> 39;
                    case 4 -> 18;
                    case 5 -> 82;
                    default -> 17;
                };
                chunk[chunkPos] = (char) (chunk[chunkPos] ^ (mask ^ salt));
                chunkPos++;
            } while (chunkPos < chunk.length);
            decoded[count++] = new String(chunk).intern();

            // Moves offset past the chunk; if input remains, the character there is the next
            // length and the loop's offset++ steps past it.
            if ((offset += delimiter) < sourceLength) {
                delimiter = source.charAt(offset);
                continue;
            }
            // The loop ends only after the second block has been used up.
            if (secondBlock) {
                break;
            }
            // the remaining strings come from a second block with its own key
            source = "";
            sourceLength = "".length();
            delimiter = '\u0010';
            offset = -1;
            mask = 12;
            secondBlock = true;
        }

        // These aliases share slots with the directory prompts, which index strings directly.
        strings = decoded;
        textSuffix = strings[0];
        errorTitle = strings[1];
        iconBase = strings[9];
        actionIconName = strings[14];
        buttonLabel = strings[4];
        highlightColor = new Color(159, 204, 255);
        instance = null;
        activeIcon = IconLoader.load(strings[9], strings[11], 32);
        idleIcon = IconLoader.load(strings[9], strings[2], 32);

        buttonMaxSize = new Dimension(40, Integer.MAX_VALUE);
        popupMaxSize = new Dimension(Integer.MAX_VALUE, 250);

        idCounter = new AtomicInteger(0);
    }

    // Alert/cache state
    final Map<Integer, TaskHandle> itemsByIndex = new TreeMap<>(Collections.reverseOrder());
    /**
     * True while items or tasks are pending; every setBusy call also refreshes the icon.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);

    final JButton button;
    /**
     * Kept in a field so Scheduler.find can look up the same Runnable instance, since each
     * evaluation of a method reference makes a new object.
     */
    private final Runnable blinkTask = this::toggleIcon;

    /**
     * Same instance is rescheduled by refreshHighlights each pass.
     */
    private final Runnable refreshTask = this::refreshHighlights;
    /**
     * Filled once in the constructor; computePopupSize reads it, so later screen changes are not
     * seen.
     */
    Dimension screenSize = new Dimension(); // The size of screen from Toolkit
    /**
     * Static but set by each constructor run; getPopupSize returns it and showPopup takes its
     * width.
     */
    static Dimension panelSize;

    /**
     * Null when no panel is open; closePanel resets it, and showPopup does nothing while it is
     * set.
     */
    CachePopup popup = null;
    /**
     * The hover menu currently shown, if any; while set, dismissItem and an unforced removeItem
     * only hide it.
     */
    JPopupMenu menu = null;
    /**
     * No duplicates are added by addItem; refreshHighlights walks a copy and clears it after the
     * last pass.
     */
    private List<Integer> orderedIds = new ArrayList<>(); // ids of items whose rows get highlighted
    String searchText = "";
    /**
     * Flipped after each refresh pass so highlight alternates between setting and clearing the row
     * color.
     */
    private boolean highlightOn = false;
    private int refreshCount = 0;
    /** The progress dialogs of the tasks running now (see {@link #addTask}). */
    private final List<ProgressDialog> tasks = new CopyOnWriteArrayList<>();

    /**
     * Order matters: the button must exist before updateIcon, and both the button and screenSize
     * must be set before computePopupSize.
     */
    private Notifier() {
        button = new JButton();
        button.setMaximumSize(buttonMaxSize);

        updateIcon();

        // A click clears busy, which sets the idle icon, then toggles the panel through
        // reopenPanel.
        button.addActionListener(e -> {
            if (isBusy()) updateIcon();
            setBusy(false);
            reopenPanel();
        });
        screenSize.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        panelSize = computePopupSize();
    }

    /**
     * Checks the game directory, the properties directory only when it differs from the game
     * directory, and the project folder only when the project has one; each missing one becomes a
     * prompt item.
     */
    public void checkDirectories(App2 app) {
        AppContext2 ctx = AppContext2.getInstance();
        ProjectFile proj = App2.getInstance().getProject();
        Path path = ctx.getGameDir();
        File gameDir = path.toFile();
        if (!gameDir.exists()) {
            final String gameDirPath = String.valueOf(path);

            // createEntry picks the item kind from a string and a listener; only an ActionButton
            // result gets its icon and label and is added, any other result is dropped.
            TaskHandle prompt = createEntry(
                    strings[10] + gameDirPath + strings[0],
                    (ActionListener) e -> {
                        // mkdirs returning false logs the path and shows a warning on the app
                        // frame; the item is dismissed either way.
                        if (!gameDir.mkdirs()) {
                            Log.LOGGER.error(strings[1] + gameDirPath);
                            String msg = Messages.format(strings[1]) + "\n" + path;
                            JOptionPane.showMessageDialog(app.getFrame(), msg, strings[1], JOptionPane.WARNING_MESSAGE);
                        }
                        // Relies on the item firing the event with itself as the source.
                        dismissItem((TaskHandle) e.getSource());
                    }
            );
            if (prompt instanceof ActionButton btn) {
                btn.getButton().setIcon(IconLoader.load(strings[9], strings[14], 16));
                btn.getButton().setText(strings[4]);
                addItem(btn);
            }
        }
        File propDir = ctx.getPropertiesDir().toFile();
        // File.equals compares abstract pathnames, so the same directory written two ways counts
        // as different.
        if (!gameDir.equals(propDir)) {
            if (!propDir.exists()) {
                promptCreateDir(app, propDir);
            }
        }

        // A null folder skips the check instead of dereferencing it.
        boolean missingProjectDir = proj.getFolder() != null && !proj.getFolder().getPath().toFile().exists();
        if (missingProjectDir) {
            promptMissingDir(app, proj);
        }

    }

    /**
     * Same flow as the game-directory prompt, for the project folder; uses a different title slot
     * for the warning.
     */
    private void promptMissingDir(App2 app, ProjectFile proj) {
        File dir = proj.getFolder().getPath().toFile();
        TaskHandle promptDir = createEntry(
                strings[6] + dir.getPath() + strings[0],
                (ActionListener) e -> {
                    if (!dir.mkdirs()) {
                        Log.LOGGER.error(strings[8] + dir.toPath());
                        String msg = Messages.format(strings[1]) + "\n" + dir.toPath();
                        JOptionPane.showMessageDialog(app.getFrame(), msg, strings[13], JOptionPane.WARNING_MESSAGE);
                    }
                    dismissItem((TaskHandle) e.getSource());
                }
        );
        if (promptDir instanceof ActionButton btn) {
            btn.getButton().setIcon(IconLoader.load(strings[9], strings[14], 16));
            btn.getButton().setText(strings[4]);
            addItem(btn);
        }
    }

    /**
     * Same flow for the properties directory, with its own icon, label and title slots.
     */
    private void promptCreateDir(App2 app, File directory) {
        TaskHandle prompt = createEntry(
                strings[15] + directory.getPath() + strings[5],
                (ActionListener) e -> {
                    if (!directory.mkdirs()) {
                        Log.LOGGER.error(strings[1] + directory.toPath());
                        String msg = Messages.format(strings[1]) + "\n" + directory.toPath();
                        JOptionPane.showMessageDialog(app.getFrame(), msg, strings[3], JOptionPane.WARNING_MESSAGE);
                    }
                    dismissItem((TaskHandle) e.getSource());
                }
        );

        if (prompt instanceof ActionButton btn) {
            btn.getButton().setIcon(IconLoader.load(strings[7], strings[12], 16));
            btn.getButton().setText(strings[16]);
            addItem(btn);
        }
    }

    /**
     * Example: a 1920x1080 screen and a 40-pixel button give max(480, 320) by 1080/3, so 480x360.
     */
    final Dimension computePopupSize() {
        int x = (int) this.button.getPreferredSize().getWidth() * 12;
        int y = (int) screenSize.getWidth() / sizeFactor;
        Dimension d = new Dimension(Math.max(x, y), (int) screenSize.getHeight() / spacingFactor);
        return d;
    }

    /**
     * Each call builds a new CachePopup; callers keep it in popup.
     */
    private synchronized CachePopup createPanel() {
        return new CachePopup(this);
    }

    /**
     * Double-checked locking: only the first call builds the instance, and the lock is taken only
     * while it is still null.
     */
    public static Notifier getInstance() {
        if (instance == null) {
            synchronized (Notifier.class) {
                if (instance == null) {
                    instance = new Notifier();
                }
            }
        }
        return instance;
    }

    public JButton getButton() {
        return button;
    }

    @Override
    public TaskHandle createFrom(ActionRunner action, Object... parameters) {
        // The action builds the item with this notifier, and addItem assigns an id if needed and
        // stores it.
        return addItem(action.execute(this, parameters));
    }

    @Override
    public TaskHandle addItem(TaskHandle handle) {
        String sharedText = ListPanel.getSharedText();
        if (handle != null) {
            if (handle.getId() < 0) {
                handle.setId(nextId());
            }

            // replace an item with the same id, otherwise add it
            if (itemsByIndex.containsKey(handle.getId())) {
                itemsByIndex.replace(handle.getId(), handle);
                if (sharedText != null) {
                    itemsByIndex.put(handle.getId(), handle);
                }
            }
            else {
                itemsByIndex.put(handle.getId(), handle);
            }
            if (!orderedIds.contains(handle.getId())) {
                orderedIds.add(handle.getId());
            }

            setBusy(true);
            updateIcon();
        }
        updateFilter();
        return handle;
    }

    @Override
    public void removeItem(TaskHandle handle, boolean force) {
        String sharedText = ListPanel.getSharedText();
        if (menu != null && !force) {
            menu.hide();
            menu = null;
            return;
        }
        if (force && menu != null) {
            menu.hide();
        }

        itemsByIndex.remove(handle.getId());
        if (orderedIds.contains(handle.getId())) {
            orderedIds.remove(orderedIds.indexOf(handle.getId()));
        }
        // Busy is cleared once the map is empty; the clear below also empties orderedIds.
        if (itemsByIndex.isEmpty() && !orderedIds.isEmpty()) {
            setBusy(false);
            if (sharedText == null) {
                updateFilter();
                return;
            }
        }

        if (itemsByIndex.isEmpty()) {
            orderedIds.clear();
            setBusy(false);
        }
        updateFilter();
    }

    @Override
    public void dismissItem(TaskHandle handle) {
        String sharedText = ListPanel.getSharedText();
        if (menu != null) {
            menu.hide();
            menu = null;
            return;
        }
        itemsByIndex.remove(handle.getId());
        if (orderedIds.contains(handle.getId())) {
            orderedIds.remove(orderedIds.indexOf(handle.getId()));
        }
        if (itemsByIndex.isEmpty() && !orderedIds.isEmpty()) {
            setBusy(false);
            if (sharedText == null) {
                updateFilter();
                return;
            }
        }

        if (itemsByIndex.isEmpty()) {
            orderedIds.clear();
            setBusy(false);
        }
        updateFilter();
    }

    @Override
    public void updateFilter() {
        // Does nothing when no panel is open.
        if (popup != null) popup.filter(searchText);
    }

    public void touchItem(int id) {
        itemsByIndex.get(id);
    }

    /**
     * Adds an item built from the prompt's string and, if asked, shows it in the hover menu at
     * once.
     */
    public static void showDialog(
            @NonNull
            Messages promptId,
            boolean showImmediately
    ) {
        Notifier notifier = getInstance();
        TaskHandle prompt = notifier.addEntry(promptId.toString());
        if (showImmediately) {
            notifier.showPopup(prompt);
        }
    }

    public void attachMouseListener(ClickableComponent comp) {
        if (comp != null) {
            // A null component is ignored; each component gets its own MouseHandler.
            comp.addMouseListener(new MouseHandler(this));
        }
    }

    public void bindListeners(Iterable<ItemSource> sources) {
        String sharedText = ListPanel.getSharedText();
        // One listener is shared by all sources and closes the panel on any mouse press.
        final ItemListener listener = event -> {
            if (event.getType() == EventType.EVT_TYPE_MOUSE_PRESSED) {
                closePanel();
            }
        };
        Iterator<ItemSource> iterator = sources.iterator();
        // with shared text set, the first source is taken without a hasNext check
        boolean skipCheck = sharedText != null;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            iterator.next().addListener(listener);
        }
    }

    /**
     * Hides the dialog and drops the reference, so the next openPanel builds a fresh panel.
     */
    final synchronized void closePanel() {
        if (popup != null && popup.dialog != null) {
            popup.dialog.setVisible(false);
        }
        popup = null;
    }

    /**
     * Reuses an existing panel and only makes its window visible.
     */
    public synchronized void openPanel() {
        if (popup == null) {
            popup = createPanel();
        }
        popup.window.setVisible(true);
    }

    private synchronized void reopenPanel() {
        String sharedText = ListPanel.getSharedText();
        // an open panel is closed; otherwise a new one is created
        if (popup != null) {
            closePanel();
            if (sharedText == null) {
                return;
            }
        }

        // Any hover menu is hidden and dropped before the new panel is made.
        if (menu != null) {
            menu.hide();
            menu = null;
        }
        popup = createPanel();
    }

    private static int nextId() {
        return idCounter.getAndIncrement();
    }

    @Override
    public ActionListener listenerFor(TaskHandle handle) {
        return e -> dismissItem(handle);
    }

    @Override
    public void showPopup(TaskHandle handle) {
        if (popup != null) {
            return;
        }

        if (menu != null) {
            JPopupMenu oldMenu = menu;
            menu = null;
            // The field is cleared at once so the new menu can take its place; the old menu is
            // hidden later on the event thread.
            SwingUtilities.invokeLater(() -> oldMenu.setVisible(false));
        }

        App2 mainApp = App2.getInstance();
        if (mainApp == null) return;
        JFrame frame = mainApp.getFrame();
        if (frame == null || !frame.isVisible()) return;

        // HOVER is shared, so the width set here stays in place for later calls; it must be set
        // before asking the handle for its component.
        ComponentSpec.HOVER.setWidth((int) getPopupSize().getWidth());
        Component comp = handle.getComponent(ComponentSpec.HOVER);

        int adjustedWidth = (int) panelSize.getWidth();
        comp.getPreferredSize();

        button.getPreferredSize();

        // Wrap in a vertical box sized to the panel width
        Box panel = Box.createVerticalBox();
        panel.add(comp);
        panel.setMinimumSize(new Dimension(adjustedWidth, 15));
        panel.setMaximumSize(new Dimension(adjustedWidth, 200));

        Dimension preferred = panel.getPreferredSize();
        panel.setPreferredSize(new Dimension(adjustedWidth, preferred.height));

        // Aligns the menu's right edge with the button's: a 40-wide button and a 480-wide panel
        // give -440, and the negative height places it above the button.
        int offsetX = button.getWidth() - adjustedWidth;
        int offsetY = -preferred.height; // pop upward
        this.menu = new OwnerMenu(this);
        this.menu.add(panel);
        menu.show(button, offsetX, offsetY);
    }

    /**
     * Idle shows idleIcon; busy shows activeIcon and queues the blink task unless Scheduler.find
     * reports it already queued.
     */
    private void updateIcon() {
        String sharedText = ListPanel.getSharedText();
        if (!isBusy()) {
            button.setIcon(idleIcon);
            if (sharedText == null) {
                button.repaint();
                button.revalidate();
                return;
            }
        }
        button.setIcon(activeIcon);
        if (Scheduler.find(this.blinkTask) == null) {
            Scheduler.schedule(this.blinkTask, (long) blinkIntervalNanos, 0);
        }
        button.repaint();

        button.revalidate();

    }

    /**
     * Swaps to the active icon only when busy and currently idle, otherwise sets idle. It
     * reschedules itself only while busy, so the chain stops once busy is cleared.
     */
    private void toggleIcon() {
        String sharedText = ListPanel.getSharedText();
        if (isBusy() && button.getIcon() == idleIcon) {
            button.setIcon(activeIcon);
            if (sharedText != null) {
                button.setIcon(idleIcon);
            }
        }
        else {
            button.setIcon(idleIcon);
        }

        if (isBusy()) {
            Scheduler.schedule(blinkTask, (long) blinkIntervalNanos, 0);
        }
    }

    private void refreshHighlights() {
        String sharedText = ListPanel.getSharedText();
        // Works on a copy so changes to orderedIds during the pass do not disturb iteration.
        List<Integer> ref = new CopyOnWriteArrayList<>(this.orderedIds);
        Iterator<Integer> iterator = ref.iterator();
        // with shared text set, the first id is taken without a hasNext check
        boolean skipCheck = sharedText != null;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            int id = iterator.next();
            TaskHandle handle = itemsByIndex.get(id);
            // A missing item ends the pass without flipping highlightOn or rescheduling.
            if (handle == null) return;
            Component comp = itemsByIndex.get(id)
                        .getComponent(ComponentSpec.LIST);

            if (!ref.isEmpty()) {
                highlight(comp);
            }
        }
        this.highlightOn = !highlightOn;

        // Example: with ids pending, counts 0 to 5 reschedule; at 6 the code falls through to the
        // reset below.
        if (!orderedIds.isEmpty() && refreshCount <= maxRefreshes) {
            Scheduler.schedule(refreshTask, (long) listRefreshNanos, 0);
            refreshCount++;
            if (sharedText == null) {
                return;
            }
        }

        // Final pass clears every listed row's background, then empties the id list and the
        // counter.
        Iterator<Integer> resetIterator = ref.iterator();
        skipCheck = sharedText != null;
        while (skipCheck || resetIterator.hasNext()) {
            skipCheck = false;
            int id = resetIterator.next();
            Component comp = itemsByIndex.get(id)
                    .getComponent(ComponentSpec.LIST);

            if (comp instanceof JPanel panel) {
                panel.setBackground(null);
            }
        }
        orderedIds.clear();
        this.refreshCount = 0;
    }

    /**
     * When highlightOn is false the row gets highlightColor, otherwise its background is cleared;
     * components that are not JPanel are left as they are.
     */
    private void highlight(Component comp) {
        String sharedText = ListPanel.getSharedText();
        if (!highlightOn) {
            if (!(comp instanceof JPanel)) {
                return;
            }
            ((JPanel) comp).setBackground(highlightColor);
            comp.revalidate();
            comp.repaint();
            if (sharedText == null) {
                return;
            }
        }
        if (comp instanceof JPanel panel) {
            panel.setBackground(null);
            comp.revalidate();
            comp.repaint();
        }
    }

    private boolean isBusy() {
        return this.busy.get();
    }

    /**
     * Always refreshes the icon, so the button follows the flag at once.
     */
    private void setBusy(boolean busy) {
        this.busy.set(busy);
        updateIcon();
    }

    // Creates the item from the first kind that accepts the parameters
    @Override
    public @Nullable TaskHandle createEntry(Object... parameters) {
        if (parameters.length != 0) {
            for (ItemKind type : ItemKind.values()) {
                if (type.canExecute(parameters)) {
                    return type.execute(this, parameters);
                }
            }
        }
        // Reached with no parameters or when no kind accepts them; logs and returns null.
        Log.LOGGER.error(strings[17]);
        return null;
    }

    @Override
    public TaskHandle createFromSource(ItemSourceInfo info, ItemOptions action) {
        // Builds the item without adding it or assigning an id.
        return ItemBuilder.build(App2.getInstance(), info, action);
    }

    @Override
    public @NonNull TaskHandle createButton(String label, String action, String tooltip, ActionListener cb) {
        // Returns a new button item that is not added and keeps whatever id ActionButton starts
        // with.
        ActionButton button = new ActionButton(this);
        button.setActionName(action);
        button.setLabel(label);
        button.setTooltip(tooltip);
        button.setListener(cb);
        return button;
    }

    @Override
    public TaskHandle addEntry(Object... parameters) {
        // A null from createEntry passes through addItem and comes back as null.
        return addItem(createEntry(parameters));
    }

    @Override
    public TaskHandle addWithOwner(TaskHandle item, Object... parameters) {
        // Requires createEntry to return an item; it takes the owner's id so addItem replaces the
        // owner's entry.
        TaskHandle created = createEntry(parameters);
        created.setId(item.getId());
        return addItem(
                created
        );
    }

    @Override
    public TaskHandle replaceItem(TaskHandle old, TaskHandle nue) {
        // The new item takes the old id, so addItem replaces the old one in the map and the id
        // stays listed once.
        nue.setId(old.getId());
        return addItem(nue);
    }

    @Override
    public Dimension getPopupSize() {
        return panelSize;
    }

    /** Counts the task that {@code dialog} shows as running: the notifier shows itself busy until it is removed. */
    public void addTask(ProgressDialog dialog) {
        tasks.add(dialog);
        setBusy(true);
        updateIcon();
    }

    /** Ends the task of {@code dialog}: closes the dialog; the notifier is idle again when nothing else runs. */
    public void removeTask(ProgressDialog dialog) {
        tasks.remove(dialog);
        dialog.setVisible(false);
        dialog.dispose();
        // Busy stays set while other tasks run or items are still stored.
        setBusy(!tasks.isEmpty() || !itemsByIndex.isEmpty());
        updateIcon();
    }
}
