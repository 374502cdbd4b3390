package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * The unit one kind of quantity ({@link UnitType}) is shown in, as the unit settings offer it.
 */
public class UnitOption {

	private static final Map<UnitType, UnitOption> options = new EnumMap<>(UnitType.class);

	private final UnitType type;
	private Bounds2 value;

	private UnitOption(UnitType type, Bounds2 value) {
		this.type = type;
		this.value = value;
	}

	/** The option of {@code type}, first set to the unit that kind is currently shown in. */
	public static synchronized UnitOption of(UnitType type) {
		return options.computeIfAbsent(type, t -> new UnitOption(t, switch (t) {
		case LENGTH -> LengthUnit.getCurrent();
		case ANGLE -> AngleUnit.getCurrent();
		default -> (Bounds2) t.getEnumClass().getEnumConstants()[0];
		}));
	}

	public UnitType getType() {
		return type;
	}

	/** The text of the kind's key. */
	public String getLabel() {
		return Messages.format(type.getKey());
	}

	public Bounds2 getValue() {
		return value;
	}

	/**
	 * Makes {@code value} the unit of this kind.
	 *
	 * @param notify whether the observers of the kind are told
	 */
	public void setValue(Bounds2 value, boolean notify) {
		this.value = value;
		if (value instanceof LengthUnit length) {
			LengthUnit.setCurrent(length);
		} else if (value instanceof AngleUnit angle) {
			AngleUnit.setCurrent(angle);
		}
		if (notify) {
			ObserverRegistry2.publish(this);
		}
	}
}
