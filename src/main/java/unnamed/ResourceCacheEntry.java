/*
 * Extends the file-backed cache entry with an optional image source target; copies drop the
 * target, and the data type is reported as undefined rather than raw file.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import imaging.ImageSource;

import java.io.File;

public class ResourceCacheEntry extends FileCacheEntry {
    @Nullable
    protected ImageSource<?> target;

    @Nullable
    protected ImageSource<?> getTarget() {
        return target;
    }

    /**
     * Stores the target, null included, and returns true in every case.
     */
    protected boolean setTarget(ImageSource<?> tar) {
        this.target = tar;
        return true;
    }

    public ResourceCacheEntry(@NonNull final File file, final long start, final long end) {
        super(file, start, end);
    }

    public ResourceCacheEntry(@NonNull ResourceCacheEntry resourceCacheEntry) {
        super(resourceCacheEntry);
        target = null;
    }

    @Override
    public ResourceCacheEntry copy() {
        return new ResourceCacheEntry(this);
    }

    @NonNull
    @Override
    public DataType getDataType() {
        return DataType.UNDEFINED;
    }
}
