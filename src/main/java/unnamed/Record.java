package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An entry of a cache file that records a moment, as milliseconds since 1970, under the key of its tag.
 */
public abstract class Record extends TypedProperty<Long> {

	public Record(DataType type, Bindings bindings, long offset, long index) {
		super(type, bindings, offset, index);
	}

	public Record(Record record) {
		super(record);
	}

	/** The moment, in milliseconds since 1970. */
	public abstract Long getTimestamp();

	/** The key the moment is known by: the name of its tag. */
	public String getKey() {
		return getDataType().name();
	}

	@Override
	public int getByteSize() {
		return 8;
	}

	@Override
	public Long getValue() {
		return getTimestamp();
	}

	@Override
	public String getTypeName() {
		return Long.class.getSimpleName();
	}

	@Override
	public boolean writeTo(DataOutputStream out) throws IOException {
		return DataType.writeNumber(out, getTimestamp(), getByteSize()) > 0;
	}

	@Override
	public boolean readFrom(CacheReader in) throws IOException {
		return setValue(DataType.readNumber(in, getByteSize()), false);
	}
}
