package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The observers of the program's settings, by setting key (such as the unit of lengths, {@link UnitType#getKey()}).
 */
@SuppressWarnings("deprecation")
public final class ObserverRegistry2 {

	private static final Map<String, Observable> channels = new HashMap<>();

	private ObserverRegistry2() {
	}

	/** Lets {@code observer} be told when the setting {@code key} changes. */
	public static synchronized void addObserver(Observer observer, String key) {
		channels.computeIfAbsent(key, k -> new Observable()).addObserver(observer);
	}
}
