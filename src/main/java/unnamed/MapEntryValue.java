package unnamed;

/**
 * The value of an entry of a {@link DataSet}: its data, or null while the entry has none.
 */
public class MapEntryValue {

	private final Object data;

	public MapEntryValue(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
