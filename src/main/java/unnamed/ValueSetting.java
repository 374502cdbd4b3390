package unnamed;

/**
 * A settings row that shows and edits one property of an object (see {@link Adapter}).
 */
public class ValueSetting extends Adapter {

	/**
	 * @param label   the label of the row, or null for none
	 * @param key     the property
	 * @param owner   the object that has the property
	 * @param caption the layout of the row, or null for the default one
	 */
	public ValueSetting(Messages label, Button key, Bindings owner, Caption caption) {
		super(label, key, owner, caption);
	}

	/** A row labelled with the fixed text {@code label}. */
	public ValueSetting(String label, Button key, Bindings owner, Caption caption) {
		this(new Messages(null, label), key, owner, caption);
	}

	/** A row in the default layout. */
	public ValueSetting(Messages label, Button key, Bindings owner) {
		this(label, key, owner, null);
	}
}
