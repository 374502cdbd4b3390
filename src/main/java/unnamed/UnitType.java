package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * The kinds of quantity the program shows in a chosen unit, each with the enum of its units.
 */
public enum UnitType {
	LENGTH(LengthUnit.class),
	ANGLE(AngleUnit.class),
	SURFACE(AreaUnit.class),
	VOLUME(VolumeUnit.class),
	TIME(TimeUnit2.class);

	private final Class<? extends Enum<?>> enumClass;

	UnitType(Class<? extends Enum<?>> enumClass) {
		this.enumClass = enumClass;
	}

	/** The enum whose constants are the units of this kind. */
	public Class<? extends Enum<?>> getEnumClass() {
		return enumClass;
	}

	/** The key under which changes of this kind's unit are observed. */
	public String getKey() {
		return "unit." + name().toLowerCase(Locale.ROOT);
	}

	/** The settings of this kind that the user can choose: its unit. */
	public List<UnitOption> getOptions() {
		return List.of(UnitOption.of(this));
	}
}
