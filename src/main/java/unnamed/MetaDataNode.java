/*
 * A cache entry that reports the META_DATA data type; its constructors, including the copy
 * constructor used by copy(), only defer to CacheEntry2 and add no state.
 */
package unnamed;

import annotations.NonNull;

public class MetaDataNode extends CacheEntry2 {
    public MetaDataNode() {
    }

    public MetaDataNode(NodeContext context) {
        super(context);
    }

    public MetaDataNode(@NonNull MetaDataNode metaDataNode) {
        super(metaDataNode);
    }

    @Override
    public MetaDataNode copy() {
        return new MetaDataNode(this);
    }

    @Override
    @NonNull
    public DataType getDataType() {
        return DataType.META_DATA;
    }
}
