package unnamed;

/**
 * The entry of an entry that points at another part of a cache file.
 */
public class PointerEntry extends CacheEntry2 {

	public PointerEntry() {
	}

	public PointerEntry(PointerEntry entry) {
		super(entry);
	}

	@Override
	public PointerEntry copy() {
		return new PointerEntry(this);
	}

	@Override
	public DataType getDataType() {
		return DataType.POINTER;
	}
}
