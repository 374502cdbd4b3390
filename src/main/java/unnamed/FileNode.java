/*
 * Builds a tree whose nodes each carry at most one cache entry, and takes each node's type from
 * that entry, or UNDEFINED when it has none. Lookups by type either walk up through ancestors
 * (findByType) or use the inherited findFirst and findAll searches in a chosen order.
 * findOrCreateNode falls back to createData, which maps a type to a new, empty entry instance.
 * Serialization writes a tag id followed by the entry's own bytes. Reading reverses this, attaches
 * the new entry, and checks the length it consumed against the size stored in the stream.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FileNode extends TreeNode<CacheEntry2, FileNode> {
    /**
     * Takes the children options directly; the other constructors all end here with
     * TreeNode.DEFAULT.
     */
    public FileNode(@Nullable FileNode parent, @NonNull Options children) {
        super(parent, children);
    }

    /**
     * Attaches after construction so that the overridden attach links the entry and the node both
     * ways.
     */
    public FileNode(@Nullable FileNode parent, @NonNull CacheEntry2 data) {
        this(parent);
        attach(data);
    }

    public FileNode(@Nullable FileNode parent) {
        this(parent, TreeNode.DEFAULT);
    }

    public FileNode() {
        this(null);
    }

    /**
     * Reads the type from the attached entry on every call, so it follows any replacement of the
     * data; every type-based search below compares against this value, including UNDEFINED.
     */
    @NonNull
    public DataType getType() {
        if (hasData())
            return getData().getDataType();
        else return DataType.UNDEFINED;
    }

    @Override
    public final boolean attach(@Nullable CacheEntry2 data) {
        // The entry gets its back-reference to this node only after the base class accepts it; on
        // refusal nothing changes and the method returns false.
        if (!super.attach(data))
            return false;
        data.attach(this);
        return true;
    }

    /**
     * Narrows the inherited holder to NodeHolder; an entry of any other type yields null, which
     * callers must handle.
     */
    @Override
    @Nullable
    public NodeHolder getHolder() {
        CacheEntry2 d = super.getHolder();
        if (d instanceof NodeHolder)
            return (NodeHolder) d;
        else return null;
    }

    @Override
    public String getTypeName() {
        return getType().name();
    }

    public boolean hasNode(DataType type, SearchOrder order) {
        return findNode(type, order) != null;
    }

    /**
     * Sums over the nodes whose type equals the argument, passing direct through to sumMatching
     * unchanged.
     */
    public long totalSize(DataType type, boolean direct) {
        return sumMatching((fn) -> fn.getType() == type, direct);
    }

    @Override
    public String toString() {
        String c = hasData() ? getData().toString() : messages[8];
        return messages[9] + c;
    }

    /**
     * Walks upward starting from the parent, not from this node, and returns the nearest ancestor
     * whose type matches; a null type returns null at once.
     */
    @Nullable
    public FileNode findByType(@Nullable DataType type) {
        int directive = CacheEntry2.getDepth();
        if (type == null)
            return null;
        FileNode node = getParent();
        boolean runOnce = directive == 0;
        while (runOnce || node != null) {
            runOnce = false;
            if (node.getType() == type)
                return node;
            node = node.getParent();
        }
        return null;
    }

    @Nullable
    public CacheEntry2 getDataByType(@Nullable DataType type) {
        FileNode node = findByType(type);
        return node == null ? null : node.getData();
    }

    @Nullable
    public FileNode findNode(@NonNull DataType type, @NonNull SearchOrder order) {
        return findFirst((fn) -> fn.getType() == type, order);
    }

    /**
     * Returns an existing match when the search finds one; otherwise it creates a fresh entry for
     * the type and adds it as a new child.
     */
    @NonNull
    public FileNode findOrCreateNode(@NonNull DataType type, @NonNull SearchOrder order) {
        FileNode node = findNode(type, order);
        if (node != null) return node;
        return addChild(createData(type));
    }

    /**
     * Runs the same search as findNode but returns the matching node's entry, or null when nothing
     * matches.
     */
    public CacheEntry2 getDataOf(@NonNull DataType type, @NonNull SearchOrder order) {
        FileNode node = findFirst((fn) -> fn.getType() == type, order);
        return node == null ? null : node.getData();
    }

    @NonNull
    public List<FileNode> findAllNodes(DataType type, boolean direct) {
        return findAll((fn) -> fn.getType() == type, direct);
    }

    public void removeNodes(DataType type) {
        removeMatching((n) -> n.getType() == type);
    }

    /**
     * Returns -1 when getIndex finds no node of the type; otherwise returns the start offset of
     * that node's byte range.
     */
    public long getOffset(DataType type) {
        ByteRange range = getIndex(type);
        if (range == null)
            return -1;
        else return range.getOffset();
    }

    /**
     * Searches depth-first only; on a miss it logs a warning and returns null instead of throwing.
     */
    public ByteRange getIndex(DataType type) {
        FileNode node = findNode(type, SearchOrder.DFS);
        if (node == null) {
            Log.logger.warn(messages[2] + type + messages[11]);
            return null;
        }
        return node.getData().getRange();
    }

    /**
     * Entries that take bindings receive those of this node's own data, or null when this node has
     * no data. VIEW_CUBEMAP yields null after a warning logged once per file. A null type, and any
     * type not listed, falls through to the error log and also returns null.
     */
    @Nullable
    public CacheEntry2 createData(@Nullable DataType type) {
        if (type != null) {
            CacheEntry2 data = getData();
            Bindings parent = data == null ? null : data.getBindings();
            switch (type) {
                case VERSION:
                case VERSION_SOFTWARE:
                case NAME:
                case LOC_SOURCE:
                case LOC_TYPE:
                case PRODUCER_NAME:
                    return new StringProperty(type, parent, 0L, 0L);
                case VIEW_CUBEMAP:
                    File raw = getHolder().getFile();
                    // Set.add returns false for a file already recorded, so these three warnings
                    // print only the first time each file reaches this case.
                    if (filesWarned.add(raw)) {
                        Log.logger.warn(messages[6] + raw + messages[7]);
                        Log.logger.warn(messages[14] + type + messages[5]);
                        Log.logger.warn(messages[3]);
                    }
                    return null;
                case ROOT:
                    return new NodeHolder(getHolder());
                case CHECKSUM_END:
                    return new ShortProperty(type, parent, 0L, 0L);
                case TOC:
                    return new TocEntry();
                case DATE_CREATED:
                case DATE_SURVEY:
                case DATE_MODIFIED:
                    return new TimedItem(type, parent, 0L, 0L);
                case META_DATA:
                    return new MetaDataNode();
                case ALLNODE_HEAVY_DATA:
                    return new HeavyDataNode();
                case POINTER:
                    return new PointerEntry();
                case RAW_IMAGE:
                    return new RawImageEntry();
                case VIEW:
                    return new ViewEntry(null, null);
                case RAW_FILE:
                    return new FileCacheEntry(null, 0L);
                case LOCATOR:
                    return createLocator(parent);
                default:
                    break;
            }
        }
        Log.logger.error(messages[12] + type + messages[0]);
        return null;
    }

    /**
     * Resolves the project first from the bindings, then from this node's holder. If both fail, it
     * logs a warning and builds a fallback project based at the holder's file path, which is null
     * when there is no holder or no file.
     */
    @NonNull
    public DataNode createLocator(@Nullable Bindings parent) {
        Project2 p = CollectionUtils.findOfType(parent, Project2.class);
        if (p == null) {
            NodeHolder holder = getHolder();
            Path basePath = null;
            if (holder != null) {
                p = holder.getProject();
                basePath = holder.getFile() == null ? null : holder.getFile().toPath();
            }
            if (p == null) {
                Log.logger.warn(messages[1]);
                p = new Project2(new FileEntry2(), basePath, false);
            }
        }
        DataNode locator = new DataNode(p);
        // The new locator's target is attached to the holder only when one exists.
        NodeHolder holder = getHolder();
        if (holder != null)
            holder.attach(locator.getTarget());
        return locator;
    }

    @NonNull
    public static DataNode findLocator(@NonNull FileNode node, SearchOrder order) {
        // For ANCESTOR order it uses the upward walk in getDataByType; every other order goes
        // through findNode. Either way the found entry is cast to DataNode.
        if (order == SearchOrder.ANCESTOR)
            return (DataNode) node.getDataByType(DataType.LOCATOR);
        FileNode found = node.findNode(DataType.LOCATOR, order);
        return found == null ? null : (DataNode) found.getData();
    }

    public static FileNode create() {
        return new FileNode();
    }

    /**
     * Lets generic tree code create new nodes of this concrete type.
     */
    @Override
    public FileNode newInstance() {
        return create();
    }

    /**
     * Holds the files for which the VIEW_CUBEMAP warning has already been logged; the set is
     * static, so all nodes share it and each file warns only once.
     */
    private static final Set<File> filesWarned;
    /**
     * Holds message fragments used by index in log lines and exception formats; the static block
     * below fills it once.
     */
    private static final String[] messages;

    // decodes the message table
    static {
        String[] decoded = new String[15];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\r';
        int key = 101;
        boolean lastBlob = false;
        int pos = -1;
        // Each pass cuts out a chunk and XORs every character with the key combined with one of
        // seven masks, chosen by position mod 7. The character after each chunk gives the length
        // of the next chunk. When the first blob runs out, one more pass starts with a new key and
        // a new first length, and the loop ends after that.
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 109;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob)
                break;
            blob = "";
            blobLength = "".length();
            chunkLength = 'H';
            key = 113;
            lastBlob = true;
            pos = -1;
        }
        messages = decoded;
        filesWarned = new HashSet<>();
    }

    /**
     * Writes the tag id first so that read can choose the entry class, then returns whatever the
     * entry's own write reports.
     */
    public boolean write(DataOutputStream dos) throws IOException {
        //write tag ID
        TreeFile.writeTagId(dos, getType());
        //write data
        return getData().write(dos);
    }

    @Nullable
    public CacheEntry2 read(CacheReader cacheReader) throws IOException {

        // The cast requires the reader to be a DataInputStream; the int after the tag is the
        // entry's declared byte length, used both to check the read and to skip unknown entries.
        DataType type = TreeFile.readTagId((DataInputStream) cacheReader);
        int sz = cacheReader.readInt();

        CacheEntry2 data = createData(type);
        //attach to tree
        attach(data);
        if (data != null) {
            data.read(cacheReader);
            //test if entry was read properly
            if (data.getRange().getLength() == sz)
                return data;
            // A mismatch between the consumed and the declared length throws, reporting the type,
            // the actual length and the expected length.
            throw new IOException(String.format(messages[4], type, data.getRange().getLength(), sz));
        }

        Log.logger.error(messages[10]);
        //skip input stream
        long skipped = cacheReader.skip(sz);
        if (skipped != sz) throw new IOException(String.format(messages[13], type, skipped, sz));

        return null;
    }
}
