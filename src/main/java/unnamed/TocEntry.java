package unnamed;

/**
 * The entry of the table of contents of a cache file.
 */
public class TocEntry extends CacheEntry2 {

	public TocEntry() {
	}

	public TocEntry(TocEntry entry) {
		super(entry);
	}

	@Override
	public TocEntry copy() {
		return new TocEntry(this);
	}

	@Override
	public DataType getDataType() {
		return DataType.TOC;
	}
}
