package unnamed;

/**
 * A named binding of a tab: its name, the name of its type, its offset and its properties. The labels a
 * binding may carry, with their details, are shared by all bindings and set from the settings.
 */
public class BindingKey {

	/** The labels a binding may carry. */
	public static String[] labels;
	/** The details of each label, by the label's index (null where a label has none). */
	public static String[] labelDetails;
	/** The label of a new binding. */
	public static String defaultLabel;

	private final String name;
	private final String typeName;
	private final double offset;
	private final PropertyMap properties = new PropertyMap();

	public BindingKey(String name, String typeName, double offset) {
		this.name = name;
		this.typeName = typeName;
		this.offset = offset;
	}

	public String getName() {
		return name;
	}

	/** The name of the binding's type. */
	public String getTypeName() {
		return typeName;
	}

	/** The offset of the binding, in metres. */
	public double getOffset() {
		return offset;
	}

	/** The property {@code key} of the binding, or null. */
	public Object getProperty(String key) {
		return properties.get(key);
	}
}
