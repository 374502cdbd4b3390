package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An entry of a cache file that holds one value of a type: a text, a number, a date. Its tag is given when it is
 * made; the value is written after the entry's own fields.
 *
 * @param <T> the type of the value
 */
public abstract class TypedProperty<T> extends CacheEntry2 {

	private final DataType type;
	private Object value;

	/** An entry of the tag {@code type} (undefined for null), made in {@code bindings}, at {@code offset}. */
	public TypedProperty(DataType type, Bindings bindings, long offset, long index) {
		super(bindings, offset, index);
		this.type = type == null ? DataType.UNDEFINED : type;
	}

	public TypedProperty(TypedProperty<T> property) {
		super(property);
		this.type = property.type;
		this.value = property.value;
	}

	/** The number of bytes the value takes. */
	public abstract int getByteSize();

	/** The value, of its type. */
	public abstract T getValue();

	/** The name of the value's type. */
	public abstract String getTypeName();

	/** Writes the value; whether it was written. */
	public abstract boolean writeTo(DataOutputStream out) throws IOException;

	/** Reads the value; whether it was read. */
	public abstract boolean readFrom(CacheReader in) throws IOException;

	/** The value as it was set, or null. */
	public Object getRawValue() {
		return value;
	}

	/**
	 * Sets the value.
	 *
	 * @param keep whether a value that is set already is kept
	 * @return whether the value was taken
	 */
	public boolean setValue(Object value, boolean keep) {
		if (keep && this.value != null)
			return false;
		this.value = value;
		return true;
	}

	@Override
	public DataType getDataType() {
		return type;
	}

	@Override
	public boolean write(DataOutputStream out) throws IOException {
		return super.write(out) && writeTo(out);
	}

	@Override
	public boolean read(CacheReader in) throws IOException {
		long start = in.getPosition();
		if (!super.read(in) || !readFrom(in))
			return false;
		setBounds(start, in.getPosition());
		return true;
	}
}
