package unnamed;

import java.util.List;

import javax.swing.JComponent;

/**
 * One property of one object, as a row of settings: the row's label, the key of the property, the object that
 * has it, and the layout of the row.
 */
public class Adapter implements SettingItem {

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

	/** The object that has the property. */
	public Bindings getOwner() {
		return owner;
	}

	/** The key of the property. */
	public Button getKey() {
		return key;
	}

	/** The layout of the row, or null. */
	public Caption getCaption() {
		return caption;
	}

	/** The control the property is edited with, or null when the key does not say. */
	public ControlType getType() {
		return key.getType();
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

	/** The control that shows and edits the property (see {@link Binding}). */
	@Override
	public JComponent createComponent() {
		return new Binding(this).getEditor();
	}

	/** The line "label: value", unless the property is hidden. */
	@Override
	public void appendText(List<String> lines, int depth) {
		if (getAvailability() == Availability.HIDDEN) {
			return;
		}
		String name = label != null && !label.toString().isEmpty() ? label.toString() : key.name();
		Object value = getValue();
		lines.add("\t".repeat(depth) + name + ": " + (value == null ? "" : value));
	}
}
