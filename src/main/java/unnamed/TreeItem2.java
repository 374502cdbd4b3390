/*
 * Wraps one ModelItem for display in a TreeModel. It exposes the item's project, column values and
 * project attributes, returning null or empty fallbacks when there is no node. getActions builds a
 * context menu in three parts: a core refresh entry, an entry that selects the project, and the
 * project's own entries filtered against an allow list of formatted message keys. Menu labels and
 * keys come from a static string table that is filled once when the class loads. Equality against
 * a ModelItem is by identity with the wrapped node.
 */
package unnamed;

import annotations.Visible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Visible
public class TreeItem2 implements ActionProvider, ItemProvider, EventListener2, Highlightable {

    /**
     * The TreeModel that created this item; loadItems and onAdded pass themselves here.
     */
    private TreeModel owner;
    private ModelItem node;
    /**
     * Message table read by fixed index in getActions, addCoreActions, addRefreshActions and
     * getChildActions; the static block below fills it.
     */
    private final static String[] strings;

    // decodes the message table
    static {
        // Thirteen slots are filled in two passes over packed text: the first uses key 49, then
        // packed, offset and chunkLength are reset and the second uses key 43. The first chunk's
        // length is the initial chunkLength, and each later length is read from the character just
        // before that chunk, which offset++ then skips.
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0012';
        int offset = -1;
        outer:
        while (true) {
            int key = 49;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int chunkKey = key;
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= pos) {
                            String value = new String(chars).intern();
                            // After the second pass (phase 0) has read its last chunk, the table
                            // is published to strings and the whole block exits. In the first pass
                            // (default), the next chunk is read, or, when the text runs out, the
                            // second pass begins.
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '%';
                                    offset = -1;
                                    break;
                            }
                            key = 43;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int keyValue = chunkKey;
                    int at = pos;
                    while (true) {
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 16;
                                break;
                            case 2:
                                mask = 86;
                                break;
                            case 3:
                                mask = 32;
                                break;
                            case 4:
                                mask = 8;
                                break;
                            case 5:
                                mask = 88;
                                break;
                            default:
                                mask = 43;
                                break;
                        }
                        // Each character is XORed with key ^ mask, where mask cycles over seven
                        // values by position; for example, position 9 gives 9 % 7 = 2, mask 86,
                        // and with key 49 the XOR value is 49 ^ 86 = 103.
                        chars[at] = (char) (chars[at] ^ (keyValue ^ mask));
                        pos++;
                        // chunkKey is 49 or 43 here, never zero, so the inner loop decodes exactly
                        // one character per step and hands control back to the length check.
                        if (chunkKey != 0) {
                            checkDone = true;
                            break;
                        }
                        keyValue = chunkKey;
                        at = chunkKey;
                    }
                }
            }
        }
    }

    public TreeItem2(TreeModel owner, ModelItem node) {
        this.owner = owner;
        this.node = node;
    }

    public ModelItem getNode() {
        return node;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Project of the node, or null without a node.
     */
    public Project getType() {
        return node != null ? node.getProject() : null;
    }

    @Visible
    public Object getValue(String field) {
        // Column values come from ColumnValueReader, keyed by field name, for the wrapped node.
        return node == null ? null : ColumnValueReader.read(field, node);
    }

    public Object getValueString(String field) {
        Object value = getValue(field);
        // Missing values become "" so the result can be displayed without a null check.
        return value == null ? "" : value.toString();
    }

    public Object getAttribute(String key) {
        // Null when either the node or its project is absent; getAttributeString uses "" in the
        // same cases.
        return node == null || node.getProject() == null ? null : node.getProject().getObject(key);
    }

    public String getAttributeString(String key) {
        return node == null || node.getProject() == null ? "" : node.getProject().getString(key);
    }

    @Override
    public List<MenuEntry> getActions(ContextRequest context) {
        // Without a node the menu is empty. Otherwise, the token decides whether the loop below
        // checks bounds before reading the first child.
        String cacheUse = ModelItem.token();
        List<MenuEntry> entries = new ArrayList<>();
        if (node == null) {
            return entries;
        }
        addCoreActions(entries);
        addRefreshActions(entries, context);
        List<MenuEntry> children = getChildActions(context);
        List<String> allows = new ArrayList<>();
        // A project entry is kept only if its key equals one of these five formatted messages; the
        // order of this list has no effect because contains uses equals.
        allows.add(Messages.format(strings[1], new Object[0]));
        allows.add(Messages.format(strings[11], new Object[0]));
        allows.add(Messages.format(strings[4], new Object[0]));
        allows.add(Messages.format(strings[8], new Object[0]));
        allows.add(Messages.format(strings[3], new Object[0]));
        List<MenuEntry> entries2 = new ArrayList<>();
        int i = 0;
        boolean checkNext = cacheUse != null;
        while (true) {
            if (checkNext) {
                if (i >= children.size()) {
                    // Filtered entries go after the core and refresh entries, so the menu order is
                    // core, refresh, then project entries.
                    entries.addAll(entries2);
                    return entries;
                }
                checkNext = false;
                continue;
            }
            MenuEntry item = children.get(i);
            if (item != null) {
                if (allows.contains(item.getKey()) || cacheUse == null) {
                    // The menu gets whatever create(false) returns, not the child entry itself.
                    // When the token is null, every non-null child passes the filter and its index
                    // is logged.
                    entries2.add(item.create(false));
                    if (cacheUse == null) {
                        Log.logger.warn(strings[9], Integer.valueOf(i));
                    }
                }
            } else {
                // Null children are skipped, and their index is logged with a warning.
                Log.logger.warn(strings[9], Integer.valueOf(i));
            }
            i++;
            checkNext = true;
        }
    }

    /**
     * Actions offered by the node's project itself.
     */
    protected List<MenuEntry> getChildActions(ContextRequest context) {
        // The project's own entries are chosen by its runtime type, with the context resolved for
        // that project; any other type logs its class and yields an empty immutable list.
        var item = node.getProject();
        if (item instanceof BodyPart bp) {
            return bp.getEntries(context.resolve(bp));
        } else if (item instanceof Column3 c) {
            return c.getEntries(context.resolve(c));
        }
        Log.logger.error(strings[2], item.getClass());
        return Collections.emptyList();
    }

    protected void addRefreshActions(List<MenuEntry> entries, ContextRequest context) {
        // getType() is read when the action runs, not when the menu is built.
        Runnable action = () -> AppContext2.current().select(getType());
        Messages message = new Messages(strings[5]);
        entries.add(new ActionMenuItem(message, strings[6], action));
    }

    protected void addCoreActions(List<MenuEntry> entries) {
        String cacheUse = ModelItem.token();
        // A CLASH state picks the label and key strings[10] and strings[0]; any other state picks
        // strings[12] and strings[7]. Either way the action calls node.refresh().
        boolean isClash = this.node.getState() == ConflictState.CLASH;
        String levelLog = isClash ? strings[10] : strings[12];
        String message = isClash ? strings[0] : strings[7];
        Runnable action = () -> {
            node.refresh();
        };
        Messages label = new Messages(levelLog);
        entries.add(new ActionMenuItem(label,
                message, action));
        if (cacheUse == null) {
            Logger3.note("");
        }
    }

    @Override
    public Object lookup(String key, String... args) {
        if (node == null) {
            return "";
        }
        // Delegates to the node with the key and arguments; without a node the answer is "".
        return node.getValue(key, args);
    }

    @Override
    public boolean equals(Object obj) {
        // A ModelItem counts as equal only when it is the very instance wrapped here; any other
        // object falls back to Object identity.
        if (obj instanceof ModelItem n) {
            return n == node;
        }
        return super.equals(obj);
    }
}
