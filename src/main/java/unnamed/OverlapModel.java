/*
 * Keeps the current overlaps for an AppContext2 and presents them as a one-level tree.
 * updateOverlaps must run before buildTree shows anything. It rebuilds a list of OverlapItem
 * wrappers and a parallel list of the raw overlaps in the same order. buildTree turns the wrappers
 * into child nodes, and findOverlapsFor searches the raw list by event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class OverlapModel
{
    public OverlapModel(AppContext2 sheet)
    {
        this.sheet = sheet;
    }
    /**
     * The root carries a TreeItem with a null item; before any call to updateOverlaps, items is
     * null and only the root is returned.
     */
    public TreeNode buildTree()
    {
        Log.logger.debug(debugTag);
        TreeNode treeNodeRoot = new TreeNode();
        treeNodeRoot.setItem(new TreeItem(null));
        if (this.items != null)
            for (OverlapItem child : this.items)
            {
                TreeNode childTreeNode = new TreeNode();
                treeNodeRoot.addChild(childTreeNode);
                childTreeNode.setItem(new TreeItem(child));
            }
        return treeNodeRoot;
    }
    public void updateOverlaps(List<Overlap> newOverlaps)
    {
        // The old wrapper list is emptied before being replaced, so a list obtained earlier from
        // getItems becomes empty. The overlaps list is cleared and refilled in place, so a list
        // obtained from getOverlaps stays current. A null argument leaves both lists empty.
        if (this.items != null) this.items.clear();
        this.overlaps.clear();

        this.items = new ArrayList<OverlapItem>();
        if (newOverlaps != null)
            for (Overlap overlap : newOverlaps)
            {
                OverlapItem item = new OverlapItem(this, overlap);
                this.items.add(item);
                this.overlaps.add(overlap);
            }
    }
    public List<OverlapItem> getItems() { return this.items; }
    public AppContext2 getSheet() { return this.sheet; }
    protected List<OverlapItem> items = null;
    protected AppContext2 sheet;

    /** allows retrieval of specific overlaps */
    public List<Overlap> getOverlaps() { return this.overlaps; }
    /**
     * Returns null for a null event and an empty list when no overlap contains it; membership is
     * tested with the events list's contains, which uses equals.
     */
    public List<Overlap> findOverlapsFor(Event event)
    {
        if (event == null) return null;
        List<Overlap> result = new ArrayList<Overlap>();
        for (int offset = 0; offset < this.overlaps.size(); ++offset)
        {
            Overlap overlap = this.overlaps.get(offset);
            List<Event> overlapEvents = overlap.getEvents();
            if (overlapEvents.contains(event)) result.add(overlap);
        }
        return result;
    }
    protected List<Overlap> overlaps = new ArrayList<Overlap>();

    private static final String debugTag;
    /**
     * Builds the debug text once with the same XOR scheme as the lookup key, using its own mask.
     */
    static
    {
        // decodes the debug message
        char[] chars = "".toCharArray();
        int length = chars.length, i = 0, ch = 0x4C;
        do
        {
            char o = chars[i];
            char t = (char) (ch ^ (i % 7 == 0 ? 0x6A : i % 7 == 1 ? 0x68 : i % 7 == 2 ? 0x38 : i % 7 == 3 ? 0x74 : i % 7 == 4 ? 0x30 : i % 7 == 5 ? 'm' : '-'));
            chars[i] = (char) (o ^ t);
            ++i;
        }
        while (i < length);
        debugTag = new String(chars).intern();
    }

    // user settings
    private Settings3 options = new Settings3();
    public Settings3 getOptions() { return this.options; }
}
