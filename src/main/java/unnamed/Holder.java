package unnamed;

/**
 * An object with a single value, which every key reads and writes: lets one value be edited as a property.
 *
 * @param <T> the type of the value
 */
public class Holder<T> implements Bindings {

	private volatile T value;

	/** A holder of {@code value} (may be null). */
	public Holder(T value) {
		this.value = value;
	}

	@Override
	public Object getValue(Button key) {
		return value;
	}

	/** Sets the value; a holder has no observers to notify. */
	@Override
	@SuppressWarnings("unchecked")
	public boolean setValue(Button key, Object value, boolean notify) {
		this.value = (T) value;
		return true;
	}
}
