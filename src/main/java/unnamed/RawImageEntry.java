package unnamed;

/**
 * The entry of an image stored in a cache file as it was taken.
 */
public class RawImageEntry extends CacheEntry2 {

	public RawImageEntry() {
	}

	public RawImageEntry(RawImageEntry entry) {
		super(entry);
	}

	@Override
	public RawImageEntry copy() {
		return new RawImageEntry(this);
	}

	@Override
	public DataType getDataType() {
		return DataType.RAW_IMAGE;
	}
}
