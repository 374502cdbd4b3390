package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;

import javax.swing.JComponent;

/**
 * The observers of the program's settings, by setting key (such as the unit of lengths, {@link UnitType#getKey()}).
 */
@SuppressWarnings("deprecation")
public final class ObserverRegistry2 {

	/** The observers, by setting key. */
	private static final ObserverRegistry observers = new ObserverRegistry();
	/** The decimals each unit option is shown with, where the user chose them. */
	private static final Map<UnitOption, Integer> precisions = new HashMap<>();
	/** The decimals of every unit whose option has none of its own, or null for the default. */
	private static Integer precision;

	private ObserverRegistry2() {
	}

	/** Lets {@code observer} be told when the setting {@code key} changes. */
	public static void addObserver(Observer observer, String key) {
		observers.register(key, observer);
	}

	/** Lets {@code observer} be told when any unit setting changes. */
	public static void register(Observer observer) {
		for (UnitType type : UnitType.values())
			addObserver(observer, type.getKey());
	}

	/** Makes {@code locale} the locale of the components made from now on. */
	public static void setLocale(Locale locale) {
		JComponent.setDefaultLocale(locale);
	}

	/** The locale the components are made in. */
	public static Locale getCurrentLocale() {
		return JComponent.getDefaultLocale();
	}

	/** The decimals chosen for {@code option}, or for every unit when it is null; null where none was chosen. */
	public static synchronized Integer lookup(UnitOption option) {
		return option == null ? precision : precisions.get(option);
	}

	/** The decimals chosen for the unit of {@code type}, else for every unit, else {@code fallback}. */
	public static synchronized int decimalsOf(UnitType type, int fallback) {
		Integer decimals = type == null ? null : precisions.get(UnitOption.of(type));
		if (decimals == null) {
			decimals = precision;
		}
		return decimals == null ? fallback : decimals;
	}

	/**
	 * The text of a number of decimals, as the unit settings list it: empty for none, or, for an option
	 * ({@code inherit}), the decimals of every unit.
	 */
	public static String resolve(Integer decimals, boolean inherit) {
		if (decimals != null) {
			return decimals.toString();
		}
		return inherit ? resolve(lookup(null), false) : "";
	}

	/**
	 * Keeps the decimals of {@code option} (of every unit when it is null; null for none chosen) and tells the
	 * observers of the option's kind, or of every kind, its unit.
	 */
	public static void store(UnitOption option, Integer decimals) {
		synchronized (ObserverRegistry2.class) {
			if (option == null) {
				precision = decimals;
			} else if (decimals == null) {
				precisions.remove(option);
			} else {
				precisions.put(option, decimals);
			}
		}
		publish(option == null ? UnitType.values() : new UnitType[] { option.getType() });
	}

	/** Tells the observers of the kind of {@code option} its unit. */
	public static void publish(UnitOption option) {
		publish(new UnitType[] { option.getType() });
	}

	/** Makes {@code locale} current and has the observers of every unit setting show their values again in it. */
	public static void updateLocale(Locale locale) {
		setLocale(locale);
		publish(UnitType.values());
	}

	/** Tells the observers of each of {@code types} its unit. */
	private static void publish(UnitType[] types) {
		for (UnitType type : types) {
			observers.publish(type.getKey(), UnitOption.of(type).getValue());
		}
	}
}
