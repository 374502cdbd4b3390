package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * A property defined by functions on the object that has it: its control type, its name (the key of its
 * label), how it is read and written, and when it is offered for editing. Made by {@link Bindings#create} and
 * {@link Bindings#readOnly}.
 */
public class Property implements Button {

	private final ControlType type;
	private final String name;
	private final Function<Bindings, ?> getter;
	private final BiConsumer<Bindings, Object> setter;
	private final Function<Bindings, Availability> availability;

	/**
	 * @param type         the control the property is edited with
	 * @param name         the property's name
	 * @param getter       reads the value from its owner
	 * @param setter       writes a value to its owner, or null for a read-only property
	 * @param availability tells how the property is offered for an owner, or null for: editable when it can be
	 *                     written, else read-only
	 */
	Property(ControlType type, String name, Function<Bindings, ?> getter, BiConsumer<Bindings, Object> setter,
			Function<Bindings, Availability> availability) {
		this.type = type;
		this.name = name;
		this.getter = getter;
		this.setter = setter;
		this.availability = availability;
	}

	@Override
	public String name() {
		return name;
	}

	/** The control the property is shown and edited with. */
	public ControlType getType() {
		return type;
	}

	/** The value of this property of {@code owner}. */
	public Object get(Bindings owner) {
		return getter == null ? null : getter.apply(owner);
	}

	/**
	 * Sets this property of {@code owner}.
	 *
	 * @return false when the property is read-only
	 */
	public boolean set(Bindings owner, Object value) {
		if (setter == null) {
			return false;
		}
		setter.accept(owner, value);
		return true;
	}

	/** How this property of {@code owner} is offered to the user. */
	public Availability getAvailability(Bindings owner) {
		if (availability != null) {
			return availability.apply(owner);
		}
		return setter == null ? Availability.READ_ONLY : Availability.ENABLED;
	}

	@Override
	public String toString() {
		return name;
	}
}
