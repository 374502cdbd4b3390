/*
 * A cache entry that reports the ALLNODE_HEAVY_DATA data type; only the no-argument constructor
 * marks it unloaded, while the other constructors defer to CacheEntry2.
 */
package unnamed;

import annotations.NonNull;

public class HeavyDataNode extends CacheEntry2 {
    public HeavyDataNode() {
        setLoaded(false);
    }

    public HeavyDataNode(NodeContext context) { super(context); }

    public HeavyDataNode(HeavyDataNode dataNode) { super(dataNode); }

    @Override
    public HeavyDataNode copy() { return new HeavyDataNode(this); }

    @Override
    @NonNull
    public DataType getDataType() { return DataType.ALLNODE_HEAVY_DATA; }
}
