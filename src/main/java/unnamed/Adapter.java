package unnamed;

/**
 * One property of one object, as a row of settings: the row's label, the key of the property, the object that
 * has it, and the layout of the row.
 */
public class Adapter {

	private final Messages label;
	private final Button key;
	private final Bindings owner;
	private final Caption caption;

	/**
	 * @param label   the label of the row, or null for none
	 * @param key     the property
	 * @param owner   the object that has the property
	 * @param caption the layout of the row, or null for the default one
	 */
	public Adapter(Messages label, Button key, Bindings owner, Caption caption) {
		this.label = label;
		this.key = key;
		this.owner = owner;
		this.caption = caption;
	}

	/** The label of the row, or null. */
	public Messages getLabel() {
		return label;
	}

	/** The layout of the row, or null. */
	public Caption getCaption() {
		return caption;
	}

	/** The control the property is edited with, or null when the key does not say. */
	public ControlType getType() {
		return key instanceof Property property ? property.getType() : null;
	}

	public Object getValue() {
		return owner.getValue(key);
	}

	/** Sets the property and notifies its observers; returns whether the value was taken. */
	public boolean setValue(Object value) {
		return owner.setValue(key, value, true);
	}

	public Availability getAvailability() {
		return owner.getAvailability(key, null);
	}
}
