/*
 * Reads a project from a CacheReader stream and returns the resulting BodyPart. The stream starts
 * with a header property map, followed by either a tree of nodes plus a stream of items, or a
 * legacy body. In the tree path, load links node records under rootNode by parent id. It then
 * calls buildLayers, which records a body and layer pair for each node it visits, and feeds each
 * item to loadResource, which places the item in its node's body and updates the shared loaded and
 * failed counters and the per-type tally. readIndexEntries groups zip entries by the folder after
 * a marker element, and all keys and messages come from a static table filled at class
 * initialization.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import Services.Matrix3;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ProjectLoader extends BaseLoader {
    /**
     * These five public keys are assigned from entries of the string table at the end of the
     * static initializer, so they are usable only after class initialization completes.
     */
    public static final String titleKey;
    public static final String pathKey;
    public static final String nameKey;
    public static final String valueKey;
    public static final String typeKey;
    /**
     * Passed into loadResource, which increments them; load resets both to zero before reading, so
     * a reused loader reports counts for the latest load only.
     */
    private AtomicInteger loadedCount;
    private AtomicInteger failedCount;
    /**
     * Twelve slots, cleared to zero by both constructors.
     */
    public int[] counters;
    public int state;
    private AppContext2 session;
    protected TreeNode2 rootNode;
    /**
     * Compared with a header value, ignoring case and surrounding whitespace, to decide
     * nameMatches; it also replaces every node name when the matching header option is present.
     */
    private String targetName;
    private Document3 options;
    private List<PropertyMap> entries;
    /**
     * Set only by the four-argument constructor: true when options is null or has no worker.
     */
    private boolean noOutput;
    /**
     * Static, so it is shared by every loader; the static initializer sets it to true before the
     * string table is built.
     */
    private static boolean simpleMode;
    /**
     * Holds the 51 strings produced by the static initializer; every key and log message in this
     * class is looked up here by index.
     */
    private static final String[] strings;

    @Override
    public TreeNode2 getRoot() {
        return this.rootNode;
    }

    public List<PropertyMap> getEntries() {
        return this.entries;
    }

    public TreeNode2 getRootNode() {
        return this.rootNode;
    }

    public int getLoadedCount() {
        return this.loadedCount.get();
    }

    public int getFailedCount() {
        return this.failedCount.get();
    }

    /**
     * Leaves targetName empty and noOutput false, and does not touch the static simple-mode flag.
     */
    public ProjectLoader(AppContext2 session, Document3 options) {
        super();
        loadedCount = new AtomicInteger(0);
        failedCount = new AtomicInteger(0);
        counters = new int[12];
        state = 0;
        rootNode = new TreeNode2();
        targetName = "";
        entries = new ArrayList<>();
        for (int i = 0; i < counters.length; i++) {
            counters[i] = 0;
        }
        this.session = session;
        this.options = options;
    }

    public ProjectLoader(AppContext2 session, Document3 options, String name, ProgressLog log) {
        super(log);
        loadedCount = new AtomicInteger(0);
        failedCount = new AtomicInteger(0);
        counters = new int[12];
        state = 0;
        rootNode = new TreeNode2();
        targetName = "";
        entries = new ArrayList<>();
        targetName = name;
        Init.initialize(0);
        Arrays.fill(counters, 0);
        this.session = session;
        this.options = options;
        // A null options short-circuits, so getWorker is only called on a non-null document.
        this.noOutput = (this.options == null || this.options.getWorker() == null);
        if (Logger3.getInstance() != null) {
            // Inverts the shared flag on each construction made while a Logger3 instance exists,
            // so two such constructions restore the previous value.
            ProjectLoader.setSimpleMode(!isSimpleMode());
        }
    }

    @Override
    public BodyPart load(CacheReader input) throws Exception {
        // Without a layer from the settings, or when App2.canLoad refuses it, load logs an error
        // and returns null before reading anything from the input.
        final LayerBuilder build = settings.layer;
        if (build == null) {
            this.getSession().error(ProjectLoader.strings[38]);
            return null;
        }
        if (!App2.canLoad(build, this.options)) {
            this.getSession().error(ProjectLoader.strings[8]);
            return null;
        }
        final long time = System.currentTimeMillis();
        input.available();
        // Resetting the entries list and both counters here keeps the totals of an earlier load
        // out of this one.
        this.entries = new ArrayList<>();
        this.loadedCount.set(0);
        this.failedCount.set(0);
        // counts of loaded items per item type
        final PropertyMap map = new PropertyMap();
        // Slots 0 to 5 receive accumulated nanoseconds from loadResource, one slot per phase:
        // parse, transform, node lookup, layer lookup, naming, and add or submit.
        final long[] timings = new long[10];
        // The header map is the first record in the stream; if it cannot be read, load returns
        // null.
        final PropertyMap header = PropertyReader.read(input, this.getSession());
        if (header == null) {
            return null;
        }
        formatName = header.getString(ProjectLoader.strings[39], null);
        boolean forceMatch = false;
        boolean useTargetName = false;
        boolean legacyFormat = false;
        // Recognized option keys set forceMatch, formatVariant (only when the option has exactly
        // two parts), useTargetName, or legacyFormat; unrecognized keys are ignored.
        final String optionText = (String) header.get(ProjectLoader.strings[34]);
        if (optionText != null) {
            for (final String option : optionText.split("")) {
                final String[] parts = option.trim().split("");
                final String key = parts[0].trim().toLowerCase();
                if (key.equals(ProjectLoader.strings[25])) {
                    forceMatch = true;
                } else if (key.equals(ProjectLoader.strings[7])) {
                    if (parts.length == 2) {
                        formatVariant = parts[1].trim();
                    }
                } else if (key.equals(ProjectLoader.strings[21])) {
                    useTargetName = true;
                } else if (key.equals(ProjectLoader.strings[31])) {
                    legacyFormat = true;
                    this.getSession().info(ProjectLoader.strings[0]);
                }
            }
        }
        // forceMatch short-circuits the comparison; otherwise header and target names are
        // lowercased and trimmed, so " Alpha" matches "alpha ". A missing header value throws here
        // unless forceMatch is set.
        final boolean nameMatches = forceMatch || ((String) header.get(ProjectLoader.strings[48])).toLowerCase().trim().equals(this.targetName.toLowerCase().trim());
        // Settings are copied into locals once, so every item in this load sees the same values.
        final BodyPart parentBody = settings.parentBody;
        final boolean shouldDraw = settings.shouldDraw;
        final Color color = settings.color;
        final Transform transform = settings.transform;
        final Path sharedDataPath = settings.sharedDataPath;
        final File sharedData = (sharedDataPath != null) ? sharedDataPath.toFile() : null;
        final int itemLimit = settings.itemLimit;
        final boolean threadSafe = settings.threadSafe;
        final File projectFile = settings.projectFile;
        final Path projectPath = (projectFile != null) ? projectFile.toPath() : null;
        final RenameOptions renameOptions = new RenameOptions();
        BodyPart result;
        if (!legacyFormat) {
            // The root gets fresh properties on each load, holding the header, a data map, and the
            // name-match flag; loadResource relies on the presence of that flag key when it falls
            // back to the root.
            this.rootNode.setProperties(new PropertyMap());
            this.rootNode.setName(this.targetName);
            final PropertyMap rootProperties = this.rootNode.getProperties();
            rootProperties.put(ProjectLoader.strings[32], header);
            final PropertyMap rootData = new PropertyMap();
            rootData.put(ProjectLoader.strings[26], header.get(ProjectLoader.strings[47]));
            rootProperties.put(ProjectLoader.strings[49], rootData);
            rootProperties.put(ProjectLoader.strings[13], Boolean.valueOf(nameMatches));
            final List<TreeNode2> nodes = new ArrayList<>();
            final List<TreeNode2> topLevel = new ArrayList<>();
            final Map<Integer, TreeNode2> nodesById = new HashMap<>();
            // A node count precedes the node records; a record that reads as null is skipped
            // without adding a node.
            final int nodeCount = input.readInt();
            for (int i = 0; i < nodeCount; i++) {
                final PropertyMap nodeData = PropertyReader.read(input, this.getSession());
                if (nodeData != null) {
                    final int id = (Integer) nodeData.get(ProjectLoader.strings[29]);
                    final String name = (String) nodeData.get(ProjectLoader.strings[30]);
                    // Integer.MIN_VALUE marks a node with no parent id; such nodes are logged and
                    // collected as top-level.
                    final int parentId = nodeData.containsKey(ProjectLoader.strings[36]) ? ((Integer) nodeData.get(ProjectLoader.strings[36])).intValue() : Integer.MIN_VALUE;
                    final TreeNode2 node = new TreeNode2();
                    nodes.add(node);
                    node.setProperties(new PropertyMap());
                    final PropertyMap nodeProperties = node.getProperties();
                    nodeProperties.put(ProjectLoader.strings[49], nodeData);
                    node.setName(useTargetName ? this.targetName : name);
                    // With duplicate ids, the later node replaces the earlier one in the map, but
                    // both remain in the nodes list.
                    nodesById.put(id, node);
                    if (parentId == Integer.MIN_VALUE) {
                        this.getSession().info(ProjectLoader.strings[46] + node.getName() + ProjectLoader.strings[28] + id);
                        topLevel.add(node);
                    }
                }
            }
            // attach each node to its parent, or to the root when it has none
            for (final TreeNode2 node : nodes) {
                // Linking happens in a second pass so that a child read before its parent still
                // finds it; a parent id absent from the map also puts the node under the root.
                final PropertyMap nodeData = (PropertyMap) node.getProperties().get(ProjectLoader.strings[49]);
                ((Integer) nodeData.get(ProjectLoader.strings[40])).intValue();
                final int parentId = nodeData.containsKey(ProjectLoader.strings[36]) ? ((Integer) nodeData.get(ProjectLoader.strings[36])).intValue() : Integer.MIN_VALUE;
                final TreeNode2 parent = (parentId != Integer.MIN_VALUE) ? nodesById.get(parentId) : null;
                if (parent != null) {
                    parent.addChild(node);
                } else {
                    this.rootNode.addChild(node);
                }
            }
            // buildLayers fills this pair map with each visited node's body and layer;
            // loadResource reads both back for the node of each item.
            final PropertyMap layers = new PropertyMap();
            result = buildLayers(parentBody, this.rootNode, this.session, build, color, threadSafe, shouldDraw, this.getSession(), layers);
            if (result != null) {
                result.setLoader(this);
            }
            results.put(ProjectLoader.strings[12], result);
            this.rootNode.setLoaded(true);
            this.getSession().info(ProjectLoader.strings[23]);
            // A flag chooses between a counted item section and reading until the input reports
            // nothing available.
            final boolean hasCount = input.readBoolean();
            final int count = hasCount ? input.readInt() : 0;
            int remaining = count;
            if (hasCount) {
                this.getSession().report(LogLevel.INFO, new Messages(ProjectLoader.strings[3], Integer.valueOf(count)));
            }
            // Post-decrement runs exactly count iterations: with count 3 the test sees 3, 2 and 1
            // as true and 0 as false.
            while (hasCount ? remaining-- > 0 : input.available() > 0) {
                // The check uses greater-than before each item: with itemLimit 100, item 101 is
                // still loaded, and the loop stops before item 102.
                if (this.loadedCount.get() > itemLimit) {
                    break;
                }
                prepareItem(input, renameOptions, this.readerState, this.getSession());
                final Column3 column = loadResource(input, formatName, formatVariant, projectPath, transformation, transform, sharedData, settings.indexEntries, threadSafe, shouldDraw, null, this.options, nodesById, this.rootNode, layers, this.getSession(), timings, map, this.loadedCount, this.failedCount);
                // loadResource returns null only when parsing throws or yields nothing; invalid
                // items and items of disallowed types come back non-null, so reading continues
                // past them.
                if (column == null) {
                    break;
                }
            }
            this.getSession().report(LogLevel.INFO, new Messages(ProjectLoader.strings[15], this.loadedCount));
            // The map holds item type to count, as filled by loadResource; each type is reported
            // with its readable name.
            for (final Object item : map.entries()) {
                final Map.Entry entry = (Map.Entry) item;
                final int columnType = (Integer) entry.getKey();
                final int columnCount = (Integer) entry.getValue();
                this.getSession().report(LogLevel.INFO, new Messages(ProjectLoader.strings[1], Column3.typeName(columnType), Integer.valueOf(columnCount)));
            }
            this.getSession().report(LogLevel.INFO, new Messages(ProjectLoader.strings[4], Integer.valueOf(getFailedCount())));
            final long seconds = (System.currentTimeMillis() - time) / 1000L;
            // This is the seconds part of a minutes-and-seconds split: 135 elapsed seconds gives
            // 15.
            final long remainingSeconds = seconds - 60L * (seconds / 60L);
        } else {
            // A legacy stream must begin with two fixed UTF markers, matched ignoring case; on any
            // mismatch, load returns null.
            final String utf = input.readUTF();
            if (!ProjectLoader.strings[50].equalsIgnoreCase(utf)) {
                return null;
            }
            final String utf2 = input.readUTF();
            if (!ProjectLoader.strings[19].equalsIgnoreCase(utf2)) {
                return null;
            }
            if (parentBody != null) {
                parentBody.setLoader(this);
            }
            // The legacy path builds the whole body in one call and skips the node tree and the
            // item loop.
            result = BodyPart.readLegacy(input, formatName, formatVariant, parentBody, useTargetName ? this.targetName : null, this.rootNode.getDescription(), color, build, threadSafe, shouldDraw, forceMatch, projectPath, transformation, transform, sharedData, settings.indexEntries, this.getSession(), this.readerState, timings, map, this.loadedCount, this.failedCount, renameOptions);
            results.put(ProjectLoader.strings[20], result);
        }
        // Both paths continue here, recording version, container, format name, variant, and legacy
        // flag in a project entry when a project file was given.
        final VersionInfo2 version = VersionInfo2.fromBody(build.getBody());
        final Document3 document = result.getContainer();
        if (projectFile != null) {
            this.project = Project2.create(projectFile.toPath(), version, document);
            this.project.format = ExportFormat.MSZ.toString();
            this.project.formatName = formatName;
            this.project.formatVariant = formatVariant;
            this.project.legacy = legacyFormat;
        }
        return result;
    }

    /**
     * Parses one item and attaches it to a body. Parse failures return null. A null item and an
     * invalid item each add one to failed. An item whose type is not in AppContext2.allowedTypes
     * is returned without being added and without counting as failed. Any other item counts as
     * loaded and is added directly or submitted to the worker.
     */
    @Nullable
    public static Column3 loadResource(final CacheReader input, final String type, final String cPath, @Nullable final Path pluginRoot, final Matrix3 transformation, final Transform transform, final File sharedData, @Nullable final Map<String, List<IndexEntry>> indexEntries, final boolean threadSafe, final boolean shouldDraw, LayerBuilder overrideLayer, final Document3 options, final Map<Integer, TreeNode2> treeNodes, final TreeNode2 root, final PropertyMap properties, @NonNull final CacheItem session, final long[] timings, final PropertyMap map, @NonNull final AtomicInteger loaded, @NonNull final AtomicInteger failed) {
        final long nanoTime = System.nanoTime();
        Column3 column;
        try {
            column = ItemParser.readMessageFromStream(input, options, type, cPath, pluginRoot);
        }
        catch (Exception ex) {
            session.logException(ex);
            return null;
        }
        if (column == null) {
            session.log(LogLevel.ERROR, ProjectLoader.strings[9]);
            failed.incrementAndGet();
            return column;
        }
        if (!column.isValid()) {
            session.logMessage(new Messages(ProjectLoader.strings[33], column.toString()));
            failed.incrementAndGet();
            return column;
        }
        if (AppContext2.allowedTypes != null && !AppContext2.allowedTypes.contains(column.getType())) {
            session.logMessage(new Messages(ProjectLoader.strings[43], Integer.valueOf(column.getType()), column));
            return column;
        }
        // Slot 0 is only charged when the item passes every check, so rejected items add no parse
        // time.
        if (timings != null) {
            timings[0] += System.nanoTime() - nanoTime;
        }
        final long nanoTime2 = System.nanoTime();
        if (transformation != null) {
            column.transform(transformation);
        }
        if (timings != null) {
            timings[1] += System.nanoTime() - nanoTime2;
        }
        long nanoTime3 = System.nanoTime();
        BodyPart body;
        if (overrideLayer == null) {
            // The node id is narrowed to int; an unknown id falls back to the root, or to its
            // first child when the root carries the name-match key, which load always sets in the
            // tree path.
            TreeNode2 node = treeNodes.get((int) column.getNodeId());
            if (node == null) {
                node = root;
                final PropertyMap rootProperties = root.getProperties();
                if (rootProperties != null && rootProperties.containsKey(ProjectLoader.strings[13]) && root.hasChildren()) {
                    node = root.getChild(0);
                }
            }
            if (timings != null) {
                timings[2] += System.nanoTime() - nanoTime3;
            }
            final long nanoTime4 = System.nanoTime();
            // Uses the pair map from buildLayers: the first value is the node's body and the
            // second its layer, which replaces the null override for the submit below.
            body = (BodyPart) properties.get(node);
            overrideLayer = (LayerBuilder) properties.getSecond(node);
            if (timings != null) {
                timings[3] += System.nanoTime() - nanoTime4;
            }
            nanoTime3 = System.nanoTime();
            final PropertyMap nodeProperties = node.getProperties();
            // A non-empty prefix is prepended to the item's name; an empty prefix or label leaves
            // that attribute unset.
            final String prefix = nodeProperties.getString(ProjectLoader.strings[45], "");
            final String label = node.getProperties().getString(ProjectLoader.strings[6], "");
            if (!CollectionUtils.isEmpty(prefix)) {
                column.setAttribute(ProjectLoader.strings[22], prefix + "" + column.getName(), false);
            }
            if (!CollectionUtils.isEmpty(label)) {
                column.setAttribute(ProjectLoader.strings[11], label, false);
            }
        }
        else {
            // When an override layer is given, node lookup and naming are skipped, and the item
            // goes straight into that layer's body.
            body = overrideLayer.getBody();
        }
        if (timings != null) {
            timings[4] += System.nanoTime() - nanoTime3;
        }
        final long nanoTime6 = System.nanoTime();
        final int order = (int) column.getOrder();
        loaded.incrementAndGet();
        // Items go to the worker only when threadSafe is set and a worker exists; otherwise they
        // are added on this thread, and finish runs in both cases.
        if (threadSafe && options != null && options.getWorker() != null) {
            options.getWorker().submit(column, overrideLayer, transform, shouldDraw, order, sharedData, indexEntries);
        }
        else {
            body.addColumn(column);
        }
        column.finish();
        if (timings != null) {
            timings[5] += System.nanoTime() - nanoTime6;
        }
        if (map != null) {
            // Increments the tally for the item's type; for example, the third item of type 5
            // stores 3.
            map.put(Integer.valueOf(column.getType()), Integer.valueOf(map.getInt(Integer.valueOf(column.getType()), 0) + 1));
        }
        // Emits a debug line each time the loaded total reaches a multiple of 10000, such as 10000
        // or 20000.
        if (loaded.get() % 10000 == 0) {
            Log.logger.debug(ProjectLoader.strings[27] + loaded.get());
        }
        return column;
    }

    /**
     * Does nothing; input for this loader is consumed only through load.
     */
    @Override
    public void read(InputStreamReader reader) throws Exception {
    }

    /**
     * Recursively creates one LayerBuilder per visited node, chained to parentLayer, and records
     * each body and layer pair in layers under its node. Only the top call passes parentBody;
     * children receive null. Returns null when node or parentLayer is null, and otherwise returns
     * the body of the first node built.
     */
    public static BodyPart buildLayers(final BodyPart parentBody, final TreeNode2 node, final AppContext2 context, final LayerBuilder parentLayer, final Color color, final boolean threadSafe, final boolean shouldDraw, @NonNull final CacheItem log, final PropertyMap layers) {
        if (node == null || parentLayer == null) {
            return null;
        }
        final boolean skipNode = node.getProperties().getBoolean(ProjectLoader.strings[42], false);
        final boolean container = node.isContainer();
        if (skipNode && container) {
            // A skipped container hands its own parent body and layer to its first child only; its
            // other children are not built.
            return buildLayers(parentBody, node.getChildren().get(0), context, parentLayer, color, threadSafe, shouldDraw, log, layers);
        }
        if (container && node.getParent() == null) {
            // For a parentless container, the first child's settings text is loaded, one key is
            // added, and the resulting lines are written back into that child's data.
            final PropertyMap childData = (PropertyMap) node.getChildren().get(0).getProperties().get(ProjectLoader.strings[16]);
            final String value = (childData != null) ? ((String) childData.get(ProjectLoader.strings[41])) : null;
            final Settings3 settings3 = new Settings3();
            if (value != null) {
                settings3.load(value);
            }
            settings3.addKey(ProjectLoader.strings[10]);
            if (childData != null) {
                childData.put(ProjectLoader.strings[18], settings3.toLines());
            }
        }
        final LayerBuilder layer = LayerBuilder.create(parentBody, (PropertyMap) node.getProperties().get(ProjectLoader.strings[49]), context, node.getName(), node.getDescription(), color, parentLayer, threadSafe, shouldDraw);
        final BodyPart body = layer.getBody();
        layers.putPair(node, body, layer);
        // Each child is built with this node's layer as parent, so the layer chain mirrors the
        // tree.
        if (node.getChildren() != null) {
            for (final Object child : node.getChildren()) {
                buildLayers(null, (TreeNode2) child, context, layer, color, threadSafe, shouldDraw, log, layers);
            }
        }
        return body;
    }

    /**
     * Returns null for a null file, for a zip that cannot be opened, or when no entry matches.
     * Only the first marker element in a path counts. For an entry "a/M/g1/x/y" with marker M, the
     * group is g1 and the subpath is x/y. An entry "a/M/g1" is skipped because nothing follows the
     * group.
     */
    public static Map<String, List<IndexEntry>> readIndexEntries(@NonNull final File file) {
        if (file == null) {
            return null;
        }
        Map<String, List<IndexEntry>> map = null;
        final ZipFile zip = AppPaths.openZip(file);
        if (zip == null) {
            return null;
        }
        final Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            final ZipEntry zipEntry = entries.nextElement();
            final Path value = Paths.get(zipEntry.getName());
            int start = -1;
            String group = null;
            // the group name follows the marker element; the entry's own path starts after it
            for (int i = 0; i < value.getNameCount(); ++i) {
                if (value.getName(i).toString().equals(ProjectLoader.strings[35])) {
                    if (i < value.getNameCount() - 1) {
                        group = value.getName(i + 1).toString();
                    }
                    start = i + 2;
                    break;
                }
            }
            if (start == -1 || group == null || start >= value.getNameCount()) {
                continue;
            }
            final Path subpath = value.subpath(start, value.getNameCount());
            List<IndexEntry> list;
            // The map is created lazily, so a zip with no matching entry yields null rather than
            // an empty map.
            if (map == null) {
                list = null;
            }
            else {
                list = map.get(group);
            }
            if (list == null) {
                if (map == null) {
                    map = new HashMap<String, List<IndexEntry>>();
                }
                map.put(group, list = new ArrayList<>());
            }
            list.add(new IndexEntry(zipEntry, subpath));
        }
        // The zip is closed after enumeration; a failure to close is logged, and the collected map
        // is still returned.
        try {
            zip.close();
        }
        catch (IOException thrown) {
            Log.logger.error(ProjectLoader.strings[37]);
            Log.logger.error(Log.stackTrace(thrown));
        }
        return map;
    }

    public static void setSimpleMode(final boolean simpleMode2) {
        ProjectLoader.simpleMode = simpleMode2;
    }

    public static boolean isSimpleMode() {
        return ProjectLoader.simpleMode;
    }

    /**
     * Always the inverse of the shared simple-mode flag.
     */
    public static boolean isFullMode() {
        return !isSimpleMode();
    }

    /**
     * XORs each character with the key XORed with one of seven masks chosen by index mod 7, so
     * repeating it with the same key restores the input; the result is interned.
     */
    private static String decodePart(final String part, final int key) {
        final char[] chars = part.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 92;
                    break;
                case 5:
                    mask = 66;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Fills the 51-slot table from two runs, decoded with keys 26 and 10. Each run starts with
        // a given part length. After a part, the character at the next position gives the length
        // of the following part. For example, position -1 becomes 0 and takes chars 0 to 41; the
        // length is then read at 42, and the next part starts at 43.
        final String[] decoded = new String[51];
        int count = 0;
        // each part is followed by a char holding the length of the next part
        String data = "";
        int length = data.length();
        int partLength = 42;
        int position = -1;
        setSimpleMode(true);
        while (true) {
            ++position;
            decoded[count++] = decodePart(data.substring(position, position + partLength), 26);
            if ((position += partLength) < length) {
                partLength = data.charAt(position);
                continue;
            }
            break;
        }
        data = "";
        length = data.length();
        partLength = 10;
        position = -1;
        while (true) {
            ++position;
            decoded[count++] = decodePart(data.substring(position, position + partLength), 10);
            if ((position += partLength) < length) {
                partLength = data.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
        // The public keys are assigned only after both runs have filled the table.
        titleKey = ProjectLoader.strings[24];
        nameKey = ProjectLoader.strings[14];
        typeKey = ProjectLoader.strings[2];
        valueKey = ProjectLoader.strings[17];
        pathKey = ProjectLoader.strings[5];
    }
}
