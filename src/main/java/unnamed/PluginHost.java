/*
 * Turns a map of named parameters into an action on the open document, and runs a shared engine on
 * a port. execute logs the call, then either starts the engine on a background thread or hands off
 * to dispatch. dispatch picks a handler by the lower-cased command and falls back to the
 * superclass for unknown commands. The handlers set a filter pattern, color or hide a body found
 * by label, move the scene camera, open project entries, or download archive items and load each
 * one asynchronously into a cached layer. cacheEntries is written by loadArchiveAsync and read by
 * findItem and openTarget. A static block fills the strings table that supplies parameter keys and
 * messages, and it also assigns keyA, keyB, port and pendingCallbacks.
 */
package unnamed;

import annotations.NonNull;
import archive.ArchiveItem;
import Services.Point32;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * Subclasses supply the UI component, the source version, path splitting, archive entry lookup and
 * option filling; everything else is shared here.
 */
public abstract class PluginHost extends AppContext3 {
    /**
     * Assigned in the static initializer from entry 66 of the strings table, after that table is
     * complete.
     */
    static final String keyA;
    /**
     * Assigned in the static initializer from entry 52 of the strings table.
     */
    static final String keyB;
    /**
     * Process-wide engine shared by every instance; getEngine refuses to return it until setEngine
     * has stored a non-null value.
     */
    protected static Engine engine;
    /**
     * Holds the same value the static initializer writes into port, so port starts at the default.
     */
    public static final int defaultPort = 14779;
    /**
     * Port used when the engine is started; startServer overwrites it from a parameter and setPort
     * overwrites it directly.
     */
    protected static int port;
    /**
     * Created empty in the static initializer once the strings table exists.
     */
    protected static final List<Pair<Map<String, String>, Consumer<Map<String, String>>>> pendingCallbacks;

    /**
     * Keyed by the second argument of loadArchiveAsync, which downloadFiles passes as the item
     * URL; each CacheEntry4 holds the loaded body, its group layer and its load state.
     */
    protected Map<String, CacheEntry4> cacheEntries = new HashMap<>();
    protected FileEntry2[] items = new FileEntry2[2];
    protected String currentKey;
    protected Image2[] slots = new Image2[2];
    protected CacheEntry4 currentEntry;
    protected boolean running;

    /**
     * Must be called before getEngine, currentEngine, startServer, setPort or forwardRequest, or
     * those throw IllegalStateException.
     */
    public static void setEngine(Engine engine) {
        PluginHost.engine = engine;
    }

    /**
     * Fails fast with IllegalStateException rather than returning null, so callers can chain calls
     * on the result.
     */
    public static Engine getEngine() {
        if (engine == null) {
            throw new IllegalStateException(strings[97]);
        }
        return engine;
    }

    /**
     * Instance route to the same static engine; forwardRequest reaches it through getInstance.
     */
    public Engine currentEngine() {
        return PluginHost.getEngine();
    }

    /**
     * The command defaults to an empty string, so it is never null here. The count comes from
     * parsePort and is 0 when that value is missing or not numeric. One command starts the server;
     * every other command goes through dispatch. The boolean result is whatever the chosen handler
     * returned.
     */
    @Override
    public boolean execute(final Map<String, String> parameters, PropertyMap options) {
        final String command = parameters.getOrDefault(strings[4], "");
        final int count = PluginHost.parsePort(parameters);
        final Logger3[] hook = LoadState.hooks();

        Log.debug(strings[8], command, count);
        // For three specific commands the parameters are logged at trace or debug level. While
        // hooks are null, a match leaves the block early and skips the generic debug line below.
        // Otherwise control falls through to it.
        logging: {
            if (strings[88].equalsIgnoreCase(command)) {
                Log.trace(parameters.toString());
                if (hook == null) {
                    break logging;
                }
            }
            if (strings[71].equalsIgnoreCase(command)) {
                Log.trace(parameters.toString());
                if (hook == null) {
                    break logging;
                }
            }
            if (strings[76].equalsIgnoreCase(command)) {
                Log.debug(parameters.toString());
                if (hook == null) {
                    break logging;
                }
            }
            Log.debug(strings[91], parameters);
        }
        // Returns before dispatch here, but startServer itself still runs dispatch for this same
        // command inside runOn.
        if (strings[73].equalsIgnoreCase(command)) {
            return this.startServer(parameters, command, count);
        }
        boolean result = this.dispatch(command, count, parameters, options);
        // Runs after every dispatched command; whenever Logger3.current() is non-null, the hooks
        // are replaced with a fresh four-element array.
        if (Logger3.current() != null) {
            LoadState.setHooks(new Logger3[4]);
        }
        return result;
    }

    /**
     * First runs dispatch for the command inside runOn, then optionally updates the port, then
     * starts the engine if it is not already running. The start runs on a new thread, so this call
     * does not wait for the server, and start errors are only logged. It returns true even when an
     * exception was caught and logged. Example: a port value of "15000" makes the engine start on
     * 15000, while "abc" logs an error and the port keeps its previous value, 14779 by default.
     */
    private boolean startServer(Map<String, String> parameters, String command, int port) {
        try {
            runOn(context -> PluginHost.this.dispatch(command, port, parameters, null), new LocalizedText(strings[5]));
            // The presence check uses one key and the read uses another; the port changes only
            // when the parsed text is an integer.
            if (parameters.containsKey(strings[89])) {
                String value = parameters.get(strings[100]);
                try {
                    PluginHost.port = Integer.parseInt(value);
                } catch (NumberFormatException e2) {
                    Log.error(strings[42], value);
                }
            }
            if (!PluginHost.getEngine().isRunning()) {
                Runnable contain = () -> {
                    try {
                        PluginHost.getEngine().start(PluginHost.port);
                    } catch (Exception e2) {
                        Log.error(strings[134]);
                        Log.error(Log.stackTrace(e2));
                    }
                };
                new Thread(contain).start();
            }
        } catch (Exception e3) {
            Log.error(e3.getMessage());
            Log.error(Log.stackTrace(e3));
        }
        return true;
    }

    /**
     * Returns 0 for a missing, empty or non-numeric value, logging a warning only in the
     * non-numeric case. Example: "3" gives 3, which downloadFiles treats as the number of items to
     * process.
     */
    protected static int parsePort(Map<String, String> parameters) {
        int port = 0;
        try {
            String value = parameters.get(strings[45]);
            if (!CollectionUtils.isEmpty(value)) {
                port = Integer.parseInt(value);
            }
        } catch (NumberFormatException e2) {
            Log.warn(strings[78]);
        }
        return port;
    }

    /**
     * The component is attached to the window only when the subclass returns one, so a subclass
     * without UI can return null.
     */
    @Override
    public void attach(Task task) {
        super.attach(task);
        Component component = this.getComponent();
        if (component != null) {
            this.getWindow().attach(component);
        }
    }

    protected abstract Component getComponent();

    /**
     * Several names route to the same handler, and two names return false without doing anything.
     * The options-filling cases write into options, which is null when the call comes from
     * startServer. An unmatched or null command is passed to super.execute, so this method never
     * rejects a command by itself.
     */
    protected boolean dispatch(String command, int port, Map<String, String> parameters, PropertyMap options) {
        Logger3[] hook = LoadState.hooks();
        Document3 document = App.getDocument();
        Selector selector = document.getSelector();
        Project3 project = document.getProject();
        if (command != null) {
            String lowerCommand = command.toLowerCase();
            Log.debug(strings[125], lowerCommand);
            // Commands are matched by the hash of their lower-cased name
            switch (lowerCommand.hashCode()) {
                // Each case re-checks the string with equals because different strings can share a
                // hash; on a mismatch the break leaves the switch and the command is treated as
                // unknown.
                case -1862145377: {
                    if (!lowerCommand.equals(strings[105])) break;
                    return this.selectItem(parameters);
                }
                case -1861184527: {
                    if (!lowerCommand.equals(strings[13])) break;
                    return this.selectItem(parameters);
                }
                case -1775068258: {
                    if (!lowerCommand.equals(strings[10])) break;
                    // The third argument is true when the lower-cased command contains
                    // strings[115]; applyGroup passes it on as the hidden flag for every column.
                    return this.applyGroup(parameters, document, lowerCommand.contains(strings[115]));
                }
                case -1755053885: {
                    if (!lowerCommand.equals(strings[83])) break;
                    return this.matchesName(parameters, project);
                }
                case -1650970503: {
                    if (!lowerCommand.equals(strings[107])) break;
                    return this.selectItem(parameters);
                }
                case -1608331896: {
                    if (!lowerCommand.equals(strings[16])) break;
                    return this.openTarget(parameters, selector, command);
                }
                case -1345402610: {
                    if (!lowerCommand.equals(strings[40])) break;
                    this.fillOptions(options);
                    return true;
                }
                case -1097095406: {
                    if (!lowerCommand.equals(strings[9])) break;
                    return this.moveTo(parameters, project);
                }
                case -628806554: {
                    if (!lowerCommand.equals(strings[87])) break;
                    return this.applyColor(parameters, document);
                }
                case -588123502: {
                    if (!lowerCommand.equals(strings[101])) break;
                    return this.openItem(parameters, project);
                }
                case -339983399: {
                    if (!lowerCommand.equals(strings[35])) break;
                    return this.applyGroup(parameters, document, lowerCommand.contains(strings[115]));
                }
                case -211512934: {
                    if (!lowerCommand.equals(strings[56])) break;
                    return this.handleUrl(parameters, options);
                }
                case -169343402: {
                    if (!lowerCommand.equals(strings[110])) break;
                    return this.showWindow();
                }
                case 336659459: {
                    if (!lowerCommand.equals(strings[62])) break;
                    return false;
                }
                case 359522071: {
                    if (!lowerCommand.equals(strings[18])) break;
                    return this.selectItem(parameters);
                }
                case 437132811: {
                    if (!lowerCommand.equals(strings[49])) break;
                    return this.openTarget(parameters, selector, command);
                }
                case 523528912: {
                    if (!lowerCommand.equals(strings[106])) break;
                    return this.downloadFiles(parameters, options, port);
                }
                case 912637479: {
                    if (!lowerCommand.equals(strings[74])) break;
                    return this.applyGroup(parameters, document, lowerCommand.contains(strings[115]));
                }
                case 967627273: {
                    if (!lowerCommand.equals(strings[136])) break;
                    return this.matchesName(parameters, project);
                }
                case 1242192661: {
                    if (!lowerCommand.equals(strings[7])) break;
                    this.fillOptions(options);
                    return true;
                }
                case 1402361347: {
                    if (!lowerCommand.equals(strings[90])) break;
                    return this.downloadFiles(parameters, options, port);
                }
                case 1421792490: {
                    if (!lowerCommand.equals(strings[46])) break;
                    return this.compileFilter(parameters, project);
                }
                case 1538161271: {
                    if (!lowerCommand.equals(strings[79])) break;
                    return this.openTarget(parameters, selector, command);
                }
                case 1844449602: {
                    if (!lowerCommand.equals(strings[121])) break;
                    return false;
                }
                case 1979774271: {
                    if (!lowerCommand.equals(strings[93])) break;
                    return this.applyColor(parameters, document);
                }
                case 2067309196: {
                    if (!lowerCommand.equals(strings[132])) break;
                    return this.applyGroup(parameters, document, lowerCommand.contains(strings[115]));
                }
            }
            // Unknown commands are logged, and while hooks are null they go straight to the
            // superclass; otherwise they also log the line below before delegating.
            Log.debug(strings[39], lowerCommand);
            if (hook == null) {
                return super.execute(parameters, options);
            }
        }
        Log.debug(strings[20]);
        return super.execute(parameters, options);
    }

    /**
     * A query rather than an action: returns true only when the project and its name are non-null
     * and equal the name parameter, so a missing parameter gives false.
     */
    private boolean matchesName(Map<String, String> parameters, Project3 project) {
        String name = parameters.get(strings[6]);
        return project != null && project.getName() != null ? project.getName().equals(name) : false;
    }

    /**
     * display is queued on the Swing event thread, while notifyShown runs at once on the calling
     * thread and may run before the window appears. False comes back only when queuing or
     * notification throws.
     */
    private boolean showWindow() {
        try {
            SwingUtilities.invokeLater(this.getWindow()::display);
            PluginHost.getEngine().notifyShown();
            return true;
        } catch (Exception e2) {
            Log.error(strings[98], e2.getMessage());
            return false;
        }
    }

    /**
     * When the color text is non-empty, it is split and the first three pieces are parsed as the
     * red, green and blue integers. A short array or a bad number throws, is logged, and gives
     * false. An absent or empty color leaves color null, and that null is passed on. It returns
     * true even when no body matched the label.
     */
    private boolean applyColor(Map<String, String> parameters, Document3 document) {
        try {
            String label = parameters.get(strings[133]);
            String colorText = parameters.get(strings[81]);
            String path = "";
            // The path stays empty unless supplied, and findItem then skips path resolution.
            if (parameters.containsKey(strings[24])) {
                path = parameters.get(strings[24]);
            }
            Color color = null;
            if (colorText != null && !colorText.equals("")) {
                String[] rgb = colorText.split("");
                color = new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
            }
            BodyPart graphic = this.findItem(label, path, document);
            if (graphic != null) {
                this.colorItem(graphic, color);
            }
            return true;
        } catch (Exception e3) {
            Log.error(Log.stackTrace(e3));
            return false;
        }
    }

    /**
     * Stores the compiled pattern in the static TreeNode2.filterPattern, which matchFilter later
     * reads for every loaded column. An absent or empty text keeps the previous pattern and
     * returns true. An invalid expression throws PatternSyntaxException, which is caught, logged,
     * and turned into false.
     */
    private boolean selectItem(Map<String, String> parameters) {
        String text = parameters.get(strings[116]);
        try {
            if (text != null && !"".equals(text)) {
                TreeNode2.filterPattern = Pattern.compile(text);
            }
            return true;
        } catch (Exception e2) {
            Log.error(strings[53], text);
            return false;
        }
    }

    /**
     * Returns false when no body matches the label. Otherwise every column is hidden or shown
     * according to inNewRoot.
     */
    private boolean applyGroup(Map<String, String> parameters, Document3 document, boolean inNewRoot) {
        try {
            String label = parameters.get(strings[32]);
            String path = "";
            // The presence check uses strings[94], but the value is read from strings[24], the key
            // applyColor uses for its path.
            if (parameters.containsKey(strings[94])) {
                path = parameters.get(strings[24]);
            }
            BodyPart graphic = this.findItem(label, path, document);
            if (graphic == null) {
                return false;
            }
            this.setGroupFlags(graphic, inNewRoot);
            return true;
        } catch (Exception e2) {
            Log.error(Log.stackTrace(e2));
            return false;
        }
    }

    /**
     * port here is the item count taken from parsePort. For each index from 0 up to the count, the
     * parameters are read under keys prefixed by the index, for example "0" plus a key suffix. The
     * matching archive item is copied into the work directory and loaded asynchronously. Items
     * without a match are counted as failures at once. The method then polls until successes plus
     * failures reach the count and returns true. A thrown exception gives false.
     */
    private boolean downloadFiles(Map<String, String> parameters, final PropertyMap options, final int port) {
        CoordinateConverter converter = App2.getInstance().getConverter();
        final Logger3[] hook = LoadState.hooks();
        final AtomicInteger okCount = new AtomicInteger(0);
        final AtomicInteger failCount = new AtomicInteger(0);
        try {
            // The map is keyed by URL; the lookup below uses the URL with the default extension
            // already appended.
            Map<String, ArchiveItem> archiveCache = this.loadEntries(parameters);
            int index = 0;
            // While hooks are set, the first pass runs before the bound is checked
            boolean skipCheck = hook != null;
            // With a count of 0 and no hooks, this loop and the wait below are both skipped.
            while (skipCheck || index < port) {
                skipCheck = false;
                String prefix = String.valueOf(index);
                String mergeUrl = parameters.get(prefix + strings[135]);
                String label = parameters.get(prefix + strings[75]);
                String url = mergeUrl;
                // When the URL has no extension, the default one is appended. Example: "a/b"
                // becomes "a/b" plus the extension of FileEntry.defaultValue, while "a/b.x" is
                // left unchanged.
                if ("".equals(FilenameUtils.getExtension(mergeUrl))) {
                    url = url + this.getDefaultName();
                }
                String mergeMode = parameters.get(prefix + strings[122]);
                String zipMode = parameters.get(prefix + strings[26]);
                String renderMode = parameters.get(prefix + strings[48]);
                ArchiveItem archiveEntry = archiveCache.get(url);
                InputStream unpackStream = archiveEntry != null ? archiveEntry.openStream() : null;
                if (unpackStream != null) {
                    // The output file name comes from the URL, and an existing file of that name
                    // is overwritten because append is false.
                    String fileName = DirectoryPaths.DEFAULT.toFileName(url, false);
                    File unpackFile = converter.getWorkDirectory().resolve(fileName).toFile();
                    // try-with-resources closes the copy before the asynchronous load starts, so
                    // the loader sees a complete file.
                    try (FileOutputStream out = new FileOutputStream(unpackFile, false)) {
                        IOUtils.copy(unpackStream, out);
                        out.flush();
                    }
                    // Used as the exceptionally stage of the load: it counts a failure, writes the
                    // failure status under the item's prefix, and deletes the unpacked file.
                    Function<Throwable, Boolean> onFailure = error -> {
                        Log.error(strings[131], label);
                        Log.error(Log.stackTrace(error));
                        failCount.incrementAndGet();
                        if (options != null) {
                            options.put((Object) (prefix + strings[57]), (Object) strings[37]);
                        }
                        AppPaths.delete(unpackFile.toPath());
                        return Boolean.FALSE;
                    };
                    // The handler's arguments line up with loadArchiveAsync's parameters as
                    // follows: the URL becomes the cache key, the label becomes the layer name
                    // source, and the merge mode becomes the label that selects the load mode.
                    this.loadArchiveAsync(unpackFile, mergeUrl, label, mergeMode, zipMode, renderMode).thenApply(this.completionHandler(options, okCount, failCount, prefix, unpackFile, label)).exceptionally(onFailure);
                }
                // An item with no archive match is counted here, and its status goes under a
                // separate key from the one the completion handler uses.
                if (unpackStream == null || hook != null) {
                    Log.error(strings[43], label, mergeUrl);
                    failCount.incrementAndGet();
                    if (options != null) {
                        options.put((Object) (prefix + strings[108]), (Object) strings[67]);
                    }
                }
                ++index;
            }
            // Polls every 250 ms, because the counters are only advanced by futures on other
            // threads. Example: with a count of 2, one missing item and one loading item,
            // failCount is already 1, and the loop ends when the loaded item's handler adds the
            // second count.
            boolean sleepFirst = hook != null;
            while (sleepFirst || failCount.get() + okCount.get() < port) {
                sleepFirst = false;
                Thread.sleep(250L);
            }
            Log.debug(strings[31], okCount.get(), port);
            return true;
        }
        catch (Exception ex) {
            Log.error(Log.stackTrace(ex));
            return false;
        }
    }

    /**
     * The counters are atomic because this function runs on the loader's thread while
     * downloadFiles polls them. A true result adds to okCount and writes the success status.
     * Anything else adds to failCount and writes the failure status. The unpacked file is deleted
     * in both cases. The result is returned unchanged, so the exceptionally stage runs only when
     * loading throws.
     */
    private UnaryOperator<Boolean> completionHandler(PropertyMap options, AtomicInteger okCount, AtomicInteger failCount, String prefix, File unpackFile, String label) {
        return loaded -> {
            Logger3[] hook = LoadState.hooks();
            Log.debug(strings[117], loaded, okCount.get(), failCount.get());
            boolean success = Boolean.TRUE.equals(loaded);
            if (success) {
                okCount.incrementAndGet();
                if (options != null) {
                    options.put(prefix + strings[57], strings[41]);
                }
                Log.debug(strings[120], label);
            }
            if (!success || hook != null) {
                failCount.incrementAndGet();
                if (options != null) {
                    options.put(prefix + strings[57], strings[37]);
                }
                Log.error(strings[34], label);
            }
            AppPaths.delete(unpackFile.toPath());
            return loaded;
        };
    }

    /**
     * newWindow is three-valued: null for the command strings[25], true for strings[114], and
     * false for any other command. The target path comes from strings[54], falling back to
     * strings[24], and without either the method returns false. A cached group for the content
     * key, or for the key plus a suffix, becomes the starting layer instead of the selector's
     * layer. The return value only reports whether resolution ran, which it does whenever both
     * path and start layer are non-null.
     */
    private boolean openTarget(Map<String, String> parameters, Selector selector, String command) {
        Logger3[] hook = LoadState.hooks();
        Boolean newWindow = null;
        if (!command.toLowerCase().equals(strings[25])) {
            newWindow = command.toLowerCase().equals(strings[114]);
        }
        String filter = parameters.get(strings[54]);
        String content = parameters.get(strings[80]);
        if (filter == null) {
            filter = parameters.get(strings[24]);
        }
        if (filter == null) {
            return false;
        }
        LayerBuilder setLayer = selector.getLayer();
        CacheEntry4 cacheEntry = this.cacheEntries.get(content);
        if (cacheEntry == null) {
            cacheEntry = this.cacheEntries.get(content.concat(strings[123]));
        }
        if (cacheEntry != null && cacheEntry.group != null) {
            setLayer = cacheEntry.group;
        }
        Resolved setObject = this.resolveTarget(filter, setLayer);
        BodyPart setEntity = CollectionUtils.mapOrDefault(setObject, resolved -> resolved.body, null);
        Column3 setTask = CollectionUtils.mapOrDefault(setObject, resolved -> resolved.column, null);
        Column3 setContent = App.getSelectedColumn();
        // The currently selected column wins when its value under strings[14] equals the path,
        // unless a new window was requested.
        if (setContent != null && filter.equals(setContent.getValue(strings[14])) && (newWindow == null || !newWindow.booleanValue())) {
            setTask = setContent;
        }
        if (setTask == null && setEntity != null) {
            // A one-element array lets the lambda write a result; forEachColumn has no early exit,
            // so the null check keeps only the first column.
            Column3[] tmp = new Column3[]{null};
            setEntity.forEachColumn(column -> {
                if (tmp[0] != null) {
                    return;
                }
                tmp[0] = column;
            });
            if (tmp[0] != null) {
                setTask = tmp[0];
            }
        }
        if (setTask != null) {
            // Selecting the column happens for both true and false newWindow values; configuring
            // the item happens only when newWindow is null, or always while hooks are set.
            if (newWindow != null) {
                App.getInstance().select(setTask);
            }
            if (newWindow == null || hook != null) {
                FileEntry2 eventMask = this.configureItem(setTask, null, true, false);
                if (eventMask != null) {
                    this.setItemFlags(eventMask, false, false);
                    if (hook != null && setEntity != null) {
                        AppContext2.getInstance().select(setEntity);
                    }
                }
            }
        } else if (setEntity != null) {
            AppContext2.getInstance().select(setEntity);
        }
        return setObject != null;
    }

    /**
     * The URL comes from strings[38], or from strings[61] when the first value is absent or empty.
     * A URL with the suffix strings[72] is rewritten to the parent folder, then strings[3], then
     * PROJECT_FILE. For example, "d/f" plus the suffix becomes "d" followed by those two names.
     * Anything that does not end with PROJECT_FILE returns false. The rewritten URL is put into
     * the caller's own map before super.execute runs.
     */
    private boolean handleUrl(Map<String, String> parameters, PropertyMap options) {
        try {
            String url = parameters.get(PluginHost.strings[38]);
            if (url == null || url.equals("")) {
                url = parameters.get(PluginHost.strings[61]);
            }
            if (url == null) {
                return false;
            }
            if (url.toLowerCase().endsWith(strings[72])) {
                // A bare name has no parent, so getParent returns null; the resulting exception is
                // caught below and gives false.
                url = Paths.get(url, new String[0]).getParent().resolve(strings[3]).resolve(Project3.PROJECT_FILE).toString();
            }
            if (!url.endsWith(Project3.PROJECT_FILE)) {
                return false;
            }
            parameters.put(strings[21], url);
            parameters.remove(strings[59]);
            return super.execute(parameters, options);
        } catch (Throwable e2) {
            Log.error(e2.getMessage());
            return false;
        }
    }

    /**
     * Reads three coordinates, parses them as doubles, and moves the current scene's camera to
     * that point. Missing or malformed values throw, are caught and logged, and give false. It
     * also returns false when there is no current scene or the scene has no file entry.
     */
    private boolean moveTo(final Map<String, String> parameters, final Project3 project) {
        final Logger3[] hook = LoadState.hooks();
        String savedWidth = null;
        String savedHeight = null;
        String savedLength = null;
        // The three keys in the first set are used only when strings[127] is present and hooks are
        // null; otherwise the second set is read.
        boolean explicit = parameters.containsKey(strings[127]) && hook == null;
        savedWidth = explicit ? parameters.get(strings[15]) : parameters.get(strings[92]);
        savedHeight = explicit ? parameters.get(strings[11]) : parameters.get(strings[112]);
        savedLength = explicit ? parameters.get(strings[129]) : parameters.get(strings[0]);
        boolean setAtlas = false;
        boolean setMousePosition = false;
        // The mode text under strings[69] is read only when strings[55] is present; the two mode
        // flags exclude each other because they compare the same text with different strings.
        if (parameters.containsKey(strings[55])) {
            setAtlas = parameters.get(strings[69]).toLowerCase().equals(strings[102]);
            setMousePosition = parameters.get(strings[69]).toLowerCase().equals(strings[77]);
        }
        try {
            CoordinateConverter converter = project.getConverter();
            Point32 p = new Point32(Double.parseDouble(savedWidth), Double.parseDouble(savedHeight), Double.parseDouble(savedLength));
            Scene scene = Scene.current();
            FileEntry2 set = scene != null ? scene.getFileEntry() : null;
            if (set == null) {
                Log.error(strings[82]);
                return false;
            }
            // In mouse-position mode, the raw point is stored on the file entry, and the point
            // stays unconverted unless hooks are set.
            if (setMousePosition) {
                set.setPosition(p);
            }
            // In atlas mode the point is also passed through unconverted; in every other mode the
            // project's converter transforms it before navigation.
            if ((!setMousePosition || hook != null) && !setAtlas) {
                p = converter.convert(p, true);
            }
            scene.getView().navigate(scene.getView().getCamera(null), null, p, converter, true, true);
            return true;
        } catch (Throwable e2) {
            Log.error(strings[126], parameters.toString());
            Log.error(Log.stackTrace(e2));
            return false;
        }
    }

    /**
     * Shows the named project image and applies it to the current editor. It returns false when
     * there is no editor or when lookup or display throws.
     */
    private boolean compileFilter(Map<String, String> parameters, Project3 project) {
        try {
            Image2 filter = project.getImage(parameters.get(PluginHost.strings[64]));
            AppContext2.getInstance().show(filter);
            return this.currentEditor() != null ? this.currentEditor().applyNode(filter, null, null, true) : false;
        } catch (Exception e3) {
            Log.error(e3.getMessage());
            return false;
        }
    }

    /**
     * Passes the entry found for the parameter to openWith without a position, and returns true
     * unless an exception escapes.
     */
    private boolean openItem(Map<String, String> parameters, Project3 project) {
        try {
            this.openWith(project.findEntry(parameters.get(strings[30])), null);
            return true;
        } catch (Exception e2) {
            Log.error(e2.getMessage());
            return false;
        }
    }

    /**
     * downloadFiles appends this to URLs that have no extension.
     */
    protected String getDefaultName() {
        return FileEntry.defaultValue.getExtension();
    }

    /**
     * The returned map must be keyed by the same URL form that downloadFiles builds, including the
     * appended default extension.
     */
    protected abstract Map<String, ArchiveItem> loadEntries(Map<String, String> parameters) throws IOException, MalformedURLException;

    /**
     * Returns null when either argument is null; otherwise the subclass splits the path and
     * resolveParts walks it, which always yields a non-null Resolved.
     */
    protected Resolved resolveTarget(String path, LayerBuilder start) {
        if (start == null || path == null) {
            return null;
        }
        String[] components = this.splitPath(path);
        return this.resolveParts(components, start);
    }

    /**
     * A label that is a key in cacheEntries uses the cached body directly. Otherwise the direct
     * children of the source layer are scanned, and the first child whose attribute strings[17]
     * equals the label is used. A non-empty path is then resolved below that body's layer, and the
     * body is replaced only when resolution found one. With an empty path and no match, the result
     * is null.
     */
    BodyPart findItem(String filter, String path, Document3 document) {
        Logger3[] hook = LoadState.hooks();
        BodyPart graphic = null;
        if (!this.cacheEntries.containsKey(filter)) {
            LayerBuilder frame = document.getStore().getLayer(this.getSource()).getLayer();
            if (frame != null && !frame.getChildren().isEmpty()) {
                for (LayerBuilder child : frame.getChildren()) {
                    if (!filter.equals(child.getAttribute(strings[17]))) continue;
                    graphic = child.getBody();
                    break;
                }
            }
        } else {
            graphic = this.cacheEntries.get(filter).body;
        }
        if (path != null && !path.equals("")) {
            Resolved key = this.resolveTarget(path, graphic.getLayer());
            if (key.body != null) {
                graphic = key.body;
            }
        }
        return graphic;
    }

    protected abstract String[] splitPath(String path);

    /**
     * At least two components are needed; fewer return an empty Resolved. The last component is
     * the label. The intermediate parts are everything before the last two, so for
     * ["a","b","c","d"] the walk visits "a" and "b", and "d" is the label. Parts with no matching
     * child are skipped, and the walk stays at the current layer.
     */
    protected Resolved resolveParts(String[] components, LayerBuilder start) {
        Logger3[] hook = LoadState.hooks();
        Resolved result = new Resolved();
        if (components.length < 2) {
            return result;
        }
        String label = components[components.length - 1];
        String[] intermediate = Arrays.copyOfRange(components, 0, components.length - 2, String[].class);
        int i2 = 0;
        boolean skipCheck = hook != null;
        while (skipCheck || i2 < intermediate.length) {
            skipCheck = false;
            String info = intermediate[i2];
            if (!info.equals("")) {
                LayerBuilder building = start.findChild(info, (Boolean) null);
                if (building != null) {
                    start = building;
                }
            }
            ++i2;
        }
        // When the label names a child layer, that child's body and its column are returned.
        // Otherwise the current layer's body is returned with the first column whose name equals
        // the label, or a null column.
        LayerBuilder object = start.findChild(label, (Boolean) null);
        BodyPart found = object != null ? object.getBody() : null;
        if (found != null) {
            result.column = found.getColumn();
            result.body = found;
        } else {
            result.body = start.getBody();
            if (result.body != null) {
                Column3[] loader = new Column3[1];
                result.body.forEachColumn(column -> {
                    if (loader[0] != null) {
                        return;
                    }
                    if (label.equals(column.getName())) {
                        loader[0] = column;
                    }
                });
                result.column = loader[0];
            }
        }
        return result;
    }

    /**
     * Scans the arguments once, and a file path may come from an option or from any argument with
     * a recognised suffix. When several qualify, the one seen last wins. A coordinate option
     * consumes the next three arguments as a point, which the project's converter transforms. If
     * any of the three fails to parse, the point is reset to zero. An empty target leaves entry
     * null before openWith is called.
     */
    public void parseArgs(String[] args) {
        CoordinateConverter converter;
        Logger3[] hook = LoadState.hooks();
        Project3 project = App.getDocument().getProject();
        converter = project.getConverter();
        Log.trace(strings[130], this, Arrays.toString(args));
        String target = "";
        Point32 sourceColor = null;
        for (int i = 0; i < args.length; i++) {
            String soflakeId = args[i];
            String intermediate = soflakeId.toLowerCase();
            boolean fileOption = false;
            boolean coordinateOption = false;
            // The option is confirmed with equals after the hash match, so an unrelated string
            // with the same hash sets no flag.
            switch (intermediate.hashCode()) {
                case 1503:
                    fileOption = intermediate.equals(strings[104]);
                    break;
                case 44885651:
                    fileOption = intermediate.equals(strings[1]);
                    break;
                case 185864575:
                    coordinateOption = intermediate.equals(strings[96]);
                    break;
                case 1734156097:
                    fileOption = intermediate.equals(strings[118]);
                    break;
            }
            // The value after a file option is taken directly, and while hooks are null the suffix
            // check is skipped for that argument.
            if (fileOption) {
                target = "";
                i++;
                if (i >= args.length) {
                    continue;
                }
                target = args[i];
                if (hook == null) {
                    continue;
                }
                Logger3.note("");
                coordinateOption = true;
            }
            if (coordinateOption) {
                sourceColor = new Point32();
                // Three values must follow the option. For example, with five arguments and the
                // option at index 1, 5 > 4 holds and indexes 2, 3 and 4 are read. Otherwise the
                // fresh Point32 is kept unchanged.
                if (args.length > i + 3) {
                    ++i;
                    String step = args[i].replace("", "");
                    ++i;
                    String crs = args[i].replace("", "");
                    ++i;
                    String source = args[i].replace("", "");
                    try {
                        sourceColor.set(Double.parseDouble(step), Double.parseDouble(crs), Double.parseDouble(source));
                        sourceColor = converter.convert(sourceColor, true);
                    } catch (NumberFormatException ep) {
                        Log.error(ep.getMessage());
                        Log.debug(strings[12]);
                        sourceColor.set(0.0f, 0.0f, 0.0f);
                    }
                }
            }
            // Any argument ending with strings[103] or strings[84] replaces the target, including
            // one already set from an option.
            if (!soflakeId.endsWith(strings[103]) && !soflakeId.endsWith(strings[84])) {
                continue;
            }
            target = args[i];
        }
        FileEntry2 entry = null;
        if (!target.equals("")) {
            entry = project.findEntry(target);
        }
        this.openWith(entry, sourceColor);
    }

    /**
     * Options carry the entry and a flag, plus the position when given. The editor, if present,
     * receives the entry's descriptor image, anchor and bounds. The options are then applied
     * through runOn.
     */
    protected void openWith(FileEntry2 entry, Point32 position) {
        PropertyMap options = new PropertyMap();
        options.set(strings[50], entry);
        options.set(strings[70], Boolean.valueOf(true));
        if (position != null) {
            options.set(strings[44], position);
            // An explicit null value is stored under strings[95] whenever a position is supplied.
            options.put((Object) strings[95], (Object) null);
        }
        HtmlPageEditor jp2 = this.currentEditor();
        if (jp2 != null) {
            jp2.applyNode(CollectionUtils.mapOrDefault(entry.getDescriptor(), ItemDescriptor::getImage, null), entry.getAnchor(), entry.getBounds(), true);
        }
        runOn(context -> context.apply(options), new LocalizedText(strings[119]));
    }

    /**
     * The cache entry is found or created under the extension argument. A label equal to
     * strings[128] takes the zip extraction path instead. Otherwise the entry is marked LOADING,
     * and its body is either reused (and shown) or created as a new layer. Reading then runs on a
     * new single-thread executor. The future completes with true only when the entry reaches OK,
     * and the exceptionally stage turns an escaping error into false with the entry marked ERROR.
     */
    protected CompletableFuture<Boolean> loadArchiveAsync(final File pw, final String extension, final String mergeUrl, final String label, final String content, final String renderMode) throws Exception {
        BodyPart setLayerView = null;
        Document3 document = App.getDocument();
        Project5 store = document.getStore();
        Selector selector = document.getSelector();
        Project3 project = document.getProject();
        CacheEntry4 cacheEntry = this.cacheEntries.get(extension);
        if (cacheEntry == null) {
            cacheEntry = new CacheEntry4(mergeUrl, extension);
            this.cacheEntries.put(extension, cacheEntry);
        }
        CacheEntry4 popup = cacheEntry;
        if (strings[128].equals(label)) {
            return this.extractArchive(pw, document, project, popup);
        }
        popup.state = LoadState.LOADING;
        if (popup.body != null) {
            setLayerView = popup.body;
            this.showLayer(setLayerView);
        }
        if (setLayerView == null) {
            // The new layer is named after the last piece of the mergeUrl argument split by
            // strings[28].
            String[] json = mergeUrl.split(strings[28]);
            setLayerView = this.createItem(extension, store, selector, json[json.length - 1], popup);
        }
        final BodyPart body = setLayerView;
        final LayerBuilder layer = body.getLayer();
        ProgressPanel progressPanel = new ProgressPanel(false, strings[99]);
        PropertyReader reader = new PropertyReader(this, progressPanel);
        reader.enabled = true;
        // Body and group are stored before the asynchronous read starts, so openTarget and
        // findItem can already find the layer while it loads.
        popup.body = body;
        popup.group = layer;
        return CompletableFuture.supplyAsync(() -> {
            ImportItem entry = new ImportItem(PluginHost.this, pw);
            boolean merge = false;
            Logger3[] hook = LoadState.hooks();
            // Two import flags are derived from the label and content arguments; the flag between
            // them, merge, is always false here.
            boolean extensions = strings[68].equals(label);
            boolean mouseModifiers = strings[63].equals(content);
            ImportOptions importOptions = new ImportOptions();
            importOptions.setEnabled(true);
            entry.setOptions(importOptions);
            Cleaner specialItems = new Cleaner(entry);
            boolean caught = false;
            try {
                entry.setLayer(layer);
                entry.setColor((Color) null);
                entry.setReplaceExisting(false);
                entry.setHidden(false);
                entry.setFlags(extensions, merge, mouseModifiers);
                entry.setLocked(false);
                entry.setSelect(false);
                entry.setCreateGroups(true);
                entry.setZoomAfter(false);
                entry.setMerge(true);
                entry.setNormalize(false);
                // Render settings are adjusted only for the label strings[58].
                if (strings[58].equals(label)) {
                    PluginHost.this.configureRender(entry);
                }
                BodyPart child = reader.read(entry);
                if (child != null) {
                    long startTime = System.nanoTime();
                    if (body != null) {
                        Log.trace(String.format(strings[29], Float.valueOf((float) ((System.nanoTime() - startTime) / 1E06))));
                    }
                    String[] last = new String[1];
                    // Column labels are added while holding this instance's lock. last carries the
                    // previous column's document-derived text, so addLabel can skip repeats.
                    synchronized (PluginHost.this) {
                        child.forEachColumn(column -> {
                            String content2 = PluginHost.this.matchFilter(column.getLabel());
                            String labelText = PluginHost.this.matchFilter(column.getDocument().getName().split(""));
                            PluginHost.this.addLabel(last, column, content2, labelText);
                            last[0] = labelText;
                        });
                    }
                    popup.state = LoadState.OK;
                    // Success sets OK, but while hooks are set the state is turned back to ERROR
                    // straight away.
                    if (hook != null) {
                        PluginHost.this.cacheEntries.remove(extension, body);
                        Log.error(strings[33]);
                        popup.state = LoadState.ERROR;
                    }
                } else {
                    PluginHost.this.cacheEntries.remove(extension, body);
                    Log.error(strings[33]);
                    popup.state = LoadState.ERROR;
                }
            } catch (Throwable e2) {
                Log.error(strings[27]);
                Log.error(Log.stackTrace(e2));
                PluginHost.this.cacheEntries.remove(extension, body);
                popup.state = LoadState.ERROR;
                caught = true;
            } finally {
                if (popup.state == LoadState.OK) {
                    specialItems.finish();
                }
                if (popup.state != LoadState.OK || hook != null) {
                    specialItems.fail(caught ? strings[86] : strings[111]);
                }
            }
            return popup.state == LoadState.OK;
        }, Executors.newSingleThreadExecutor()).exceptionally(th -> {
            Log.error(strings[22]);
            Log.error(th.getMessage());
            PluginHost.this.cacheEntries.remove(extension, body);
            popup.state = LoadState.ERROR;
            progressPanel.fail(strings[113]);
            return false;
        });
    }

    /**
     * The layer's time comes from the source body, or 0 when the store has none. The entry is
     * registered with the application, and the extension key is stored on the body as attribute
     * strings[65].
     */
    private BodyPart createItem(String extension, Project5 store, Selector selector, String label, CacheEntry4 cacheEntry) {
        BodyPart source = store.getLayer(this.getSource());
        long timestamp = source != null ? source.getTime() : 0L;
        LayerBuilder layerView = selector.createLayer(label, 0, timestamp, null);
        BodyPart body = layerView.getBody();
        this.registerEntry(extension, cacheEntry);
        body.setAttribute(strings[65], (Object) extension, true);
        return body;
    }

    private void registerEntry(String extension, CacheEntry4 cacheEntry) {
        App2.getInstance().register(new Registration(this, extension, cacheEntry));
    }

    /**
     * Runs on the common pool, unlike loadArchiveAsync's own executor. Every scene is first reset
     * to the default display mode. The archive is then scanned for the first file entry ending
     * with strings[85] that stays inside the archive's folder. That entry is written out, the
     * project is loaded, and every scene switches to the local-areas mode with its display
     * refreshed on the Swing thread. The cache entry is marked OK even when no entry matched.
     */
    private CompletableFuture<Boolean> extractArchive(File pw, Document3 document, Project3 project, CacheEntry4 cacheEntry) {
        final Task2 task = new Task2(document, null);
        return CompletableFuture.supplyAsync(() -> {
            Logger3[] hook = LoadState.hooks();
            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(pw))) {
                this.as().put(strings[36], Integer.valueOf(DisplayMode.DEFAULT.getIndex()));
                Scene[] scenes = Scene.all();
                int length = scenes.length;
                int i2 = 0;
                boolean skipCheck = hook != null;
                while (skipCheck || i2 < length) {
                    skipCheck = false;
                    Scene scene = scenes[i2];
                    scene.mode = DisplayMode.DEFAULT;
                    ++i2;
                }
                ZipEntry entry = null;
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    if (entry.isDirectory() || !entry.getName().endsWith(strings[85])) continue;
                    Path path = pw.toPath().getParent();
                    // normalize collapses ".." segments. For example, an entry "../x" resolves to
                    // a sibling of the folder, fails the check below, and is skipped.
                    Path outputPath = path.resolve(entry.getName()).normalize();
                    // Entries must stay inside the archive's folder
                    if (!outputPath.startsWith(path.normalize())) continue;
                    File outputFile = outputPath.toFile();
                    outputFile.createNewFile();
                    Log.debug(strings[109], outputFile.getAbsolutePath());
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    IOUtils.copy(zipInputStream, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    zipInputStream.closeEntry();
                    outputFile.delete();
                    project.load(task);
                    this.as().put(strings[23], Integer.valueOf(DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS.getIndex()));
                    Scene[] allScenes = Scene.all();
                    int sceneCount = allScenes.length;
                    int sceneIndex = 0;
                    boolean skipSceneCheck = hook != null;
                    while (skipSceneCheck || sceneIndex < sceneCount) {
                        skipSceneCheck = false;
                        Scene scene = allScenes[sceneIndex];
                        scene.mode = DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS;
                        Display display = scene.getView().getDisplay();
                        if (display != null) {
                            SwingUtilities.invokeLater(() -> display.refresh(document));
                        }
                        ++sceneIndex;
                    }
                    // Only the first qualifying entry is processed; the rest of the archive is
                    // ignored.
                    break;
                }
                cacheEntry.state = LoadState.OK;
                return true;
            } catch (Exception e2) {
                Log.error(strings[124]);
                Log.error(Log.stackTrace(e2));
                return false;
            }
        }).exceptionally(error -> {
            Log.error(error.getMessage());
            error.printStackTrace();
            return false;
        });
    }

    /**
     * Reads the entry's settings, changes five of them, and writes them back, so it only takes
     * effect if applied before reader.read runs.
     */
    private void configureRender(ImportItem entry) {
        RenderSettings settings = entry.getRenderSettings();
        settings.setShadows(false);
        settings.setSmooth(true);
        settings.setWireframe(false);
        settings.setTextures(true);
        settings.setLighting(true);
        entry.setRenderSettings(settings);
    }

    /**
     * A pattern match on the column's own label takes precedence. Without one, the
     * document-derived text is used only if it differs from the previous column's text. For
     * example, columns whose texts are "A", "A" and "B" with no label matches get labels on the
     * first and third only.
     */
    private void addLabel(@NonNull String[] last, @NonNull Column3 column, String name, String labelText) {
        Label term = null;
        if (name != null) {
            term = new Label();
            term.bind(column, new LocalizedText(String.format(strings[2], name, name)));
        } else if (labelText != null && !labelText.equals(last[0])) {
            term = new Label();
            term.bind(column, new LocalizedText(String.format(strings[19], labelText, labelText)));
        }
        if (term != null) {
            column.attachLabel(term);
        }
    }

    /**
     * Each value must match the whole pattern, because matches() anchors both ends. The last
     * matching value in argument order is returned, or null if none match. The pattern is whatever
     * selectItem last stored.
     */
    private String matchFilter(String ... values) {
        Pattern pattern = TreeNode2.filterPattern;
        String name = null;
        for (String value : values) {
            Matcher matcher = pattern.matcher(value);
            if (!matcher.matches()) continue;
            name = matcher.group();
        }
        return name;
    }

    protected abstract VersionInfo2 getSource();

    /**
     * Broadcasts the layer's frame with two flags so listeners bring an already loaded layer back
     * into view; the options map is shared shallowly.
     */
    protected void showLayer(BodyPart layer) {
        PropertyMap options = new PropertyMap();
        LayerBuilder frame = layer.getLayer();
        options.set(strings[47], Boolean.valueOf(true));
        options.set(strings[60], Boolean.valueOf(false));
        options.set(strings[51], frame);
        this.broadcast(options, CopyMode.SHALLOW);
    }

    /**
     * A null color is passed through unchanged to Selector.setColor.
     */
    private void colorItem(BodyPart body, Color color) {
        Selector.setColor(body, color, true);
    }

    /**
     * Every column is hidden or shown and has its shape recalculated. A single group-modified
     * event then follows for the whole body.
     */
    private void setGroupFlags(BodyPart body, final boolean hidden) {
        body.forEachColumn(column -> {
            column.setHidden(hidden, false);
            column.fireEvent(EventType.RECALCULATE_SHAPE, false);
        });
        body.fireEvent(EventType.GROUP_MODIFIED_LIGHT, false, Property2.datelastmodified);
    }

    /**
     * Unlike startServer, this starts the engine on the calling thread and blocks until start
     * returns or throws.
     */
    public static void setPort(int value) {
        PluginHost.port = value;
        if (!PluginHost.getEngine().isRunning()) {
            try {
                PluginHost.getEngine().start(value);
            } catch (Exception ex) {
                Log.error(Log.stackTrace(ex));
            }
        }
    }

    /**
     * The cast throws ClassCastException when the current context is some other AppContext3
     * subclass, and returns null when there is no current context.
     */
    public static PluginHost getInstance() {
        return (PluginHost) AppContext3.current();
    }

    /**
     * With an instance present, the request goes to that instance's engine and returns while hooks
     * are null. Otherwise it goes to the static engine, which throws IllegalStateException if none
     * was set.
     */
    public static void forwardRequest(Map<String, String> parms, Consumer<Map<String, String>> successHandler) {
        Logger3[] hook = LoadState.hooks();
        if (PluginHost.getInstance() != null) {
            PluginHost.getInstance().currentEngine().handle(parms, successHandler);
            if (hook == null) {
                return;
            }
        }
        PluginHost.getEngine().handle(parms, successHandler);
    }

    /**
     * Pushes a freshly built option map to the engine, so the engine sees whatever fillOptions
     * reports at call time.
     */
    public void reload() {
        this.currentEngine().update(this.buildOptions());
    }

    /**
     * final, so subclasses shape the content only through fillOptions.
     */
    protected final Map<String, String> buildOptions() {
        PropertyMap result = new PropertyMap();
        this.fillOptions(result);
        return result.toMap();
    }

    protected abstract void fillOptions(PropertyMap options);

    public abstract void updateState(boolean active, boolean immediate);

    /**
     * Filled only by the static initializer; every key and message in the class is an index into
     * this table.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        // Holds 137 entries, filled in order through count.
        String[] decoded = new String[137];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is 8; every later length is read from the character just after
        // the previous chunk.
        char chunkLength = '\b';
        int offset = -1;
        decode: while (true) {
            // Each chunk is decoded with key 78 during the first stage and key 90 during the
            // second.
            int key = 78;
            offset++;
            // offset starts at -1 and is advanced before reading, so the first chunk begins at
            // position 0.
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seed = key;
                int checkEnd;
                // Each character of the chunk is XORed once. A one-character chunk starts directly
                // in the XOR step, and longer chunks check for the end first.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int currentLimit = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = seed;
                        limit = currentLimit;
                        // Reached when every character has been transformed; the buffer is
                        // interned and stored as the next table entry.
                        if (currentLimit <= index) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // mode is -1 while the first packed text is read and 0 while the
                            // second is read.
                            switch (mode) {
                                case 0: {
                                    decoded[count++] = value;
                                    // After each stored entry, offset jumps past the chunk, and
                                    // the character found there gives the next chunk's length.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Only at the very end is the table published and the
                                    // dependent static fields assigned, so nothing reads strings
                                    // before it is complete.
                                    strings = decoded;
                                    String[] table = PluginHost.strings;
                                    keyA = table[66];
                                    keyB = table[52];
                                    // Same value as defaultPort.
                                    port = 14779;
                                    pendingCallbacks = new ArrayList<>();
                                    break decode;
                                }
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    // When the first packed text is used up, decoding switches to
                                    // a second one, with an initial chunk length of 9, key 90 and
                                    // mode 0.
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            key = 90;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int mask = seed;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] output = target;
                        int slot = position;
                        int maskValue = mask;
                        char original = target[position];
                        int salt;
                        // The salt cycles through seven values by position within the chunk;
                        // position 8, for example, uses 8 % 7 = 1, which gives 82.
                        switch (index % 7) {
                            case 0:
                                salt = 70;
                                break;
                            case 1:
                                salt = 82;
                                break;
                            case 2:
                                salt = 30;
                                break;
                            case 3:
                                salt = 60;
                                break;
                            case 4:
                                salt = 24;
                                break;
                            case 5:
                                salt = 105;
                                break;
                            default:
                                salt = 116;
                                break;
                        }
                        // Each character is XORed with key XOR salt; with key 78 at position 0,
                        // the mask is 78 ^ 70 = 8.
                        output[slot] = (char) (original ^ (maskValue ^ salt));
                        index++;
                        // The seed is never 0 here because the key is 78 or 90, so control always
                        // returns to the end check after one character.
                        if (seed != 0) {
                            checkEnd = 1;
                            break;
                        }
                        mask = seed;
                        target = buffer;
                        position = seed;
                    }
                }
            }
        }
    }
}
