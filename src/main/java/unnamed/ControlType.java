package unnamed;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * The kind of control a property is shown and edited with.
 */
public enum ControlType {
	/** A length, shown in the current length unit. */
	LENGTH,
	/** An angle, shown in the current angle unit. */
	ANGLE,
	/** A position in space (three coordinates). */
	POSITION3,
	/** A yes/no value. */
	BOOLEAN,
	/** A text. */
	STRING,
	/** A whole number. */
	INTEGER,
	/** A decimal number. */
	SCALE,
	/** One value of an enumeration. */
	ENUMERATION,
	/** A file path. */
	PATH,
	/** A folder path. */
	FOLDER_PATH,
	/** A path shown as a link that opens it. */
	HYPERPATH,
	/** A growing log text. */
	STRING_LOG,
	/** A button that runs an action. */
	BUTTON,
	/** A mouse button. */
	MOUSE_BUTTON;

	/**
	 * A settings row for the property {@code key} of {@code owner} shown as a control of its own: a button that
	 * shows the property's value and runs {@code action} (for {@link #HYPERPATH}, opening what it leads to).
	 *
	 * @param name   the label of the row
	 * @param kind   the action the button stands for
	 */
	public static SettingItem create(String name, Button key, ActionKind kind, Bindings owner, Action action) {
		Object value = owner.getValue(key);
		ButtonFactory link = new ButtonFactory(Messages.EMPTY, new Messages(null, name), null,
				value == null ? "" : value.toString(), 0, owner.getAvailability(key), true, JButton.class, null, null,
				action);
		return new ActionItem(new Messages(null, name), kind, owner, link, null);
	}
}
