/*
 * Wraps one Overlap together with the OverlapModel that created it, so it can stand as a leaf
 * entry in a tree. Named values are read from the wrapped overlap, through ItemProvider lookup
 * when the overlap supports it and through ColumnValueReader otherwise.
 */
package unnamed;

import annotations.Visible;

public class OverlapItem implements Highlightable
{
    public OverlapItem(OverlapModel model, Overlap overlap)
    {
        this.model = model;
        this.overlap = overlap;
    }
    public OverlapModel getModel() { return this.model; }
    public Overlap getOverlap() { return this.overlap; }
    private OverlapModel model = null;
    private Overlap overlap = null;

    private static final String key;
    /**
     * Builds the lookup key once by XORing each character with a value derived from a fixed start
     * value and a mask that repeats every seven positions.
     */
    static
    {
        // decodes the lookup key
        char[] v = "".toCharArray();
        int i = 0, j = v.length, ch = 0x4C;
        do
        {
            char k = v[i];
            char m = (char) (ch ^ (i % 7 == 0 ? 0x68 : i % 7 == 1 ? 0x72 : i % 7 == 2 ? 0x4A : i % 7 == 3 ? 0x2C : i % 7 == 4 ? 0x57 : i % 7 == 5 ? 0xB : '7'));
            v[i] = (char) (k ^ m);
            ++i;
        }
        while (i < j);
        key = new String(v).intern();
    }

    /**
     * Returns an empty string in place of null, including when no overlap is wrapped.
     */
    @Visible public Object getValueText(String name)
    {
        Object item = this.lookupValue(name);
        if (item == null) return new String("");
        return item.toString();
    }
    /**
     * Returns null when no overlap is wrapped; the ItemProvider path passes the shared key and the
     * name split into pieces.
     */
    @Visible public Object lookupValue(String name)
    {
        Overlap model = this.overlap;
        if (model == null) return null;
        if (model instanceof ItemProvider)
            return ((ItemProvider) model).lookup(key, name.split(""));
        else return ColumnValueReader.readValue(name, this.overlap);
    }

    public String formatLabel(String label) { return null; }

    public boolean isLeaf() { return true; }

    public Object resolveSource(String name) { return null; }
}
