package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The observers of the properties of one object, by property key (a {@link Button}, or the text key of a
 * setting). Publishing a value tells each observer of that key, with the key's {@link Channel} as the observable
 * and the value as the argument.
 */
@SuppressWarnings("deprecation")
public class ObserverRegistry {

	/** The observers of one key. */
	public static final class Channel extends Observable {
		void publish(Object value) {
			setChanged();
			notifyObservers(value);
		}
	}

	private final Map<Object, Channel> channels = new LinkedHashMap<>();

	/** Adds an observer of the key. */
	public synchronized void register(Object key, Observer o) {
		channels.computeIfAbsent(key, k -> new Channel()).addObserver(o);
	}

	/** Same as {@link #register}. */
	public void addObserver(Object key, Observer o) {
		register(key, o);
	}

	/** Removes an observer of the key. */
	public synchronized void unregister(Object key, Observer o) {
		Channel channel = channels.get(key);
		if (channel != null) {
			channel.deleteObserver(o);
			if (channel.countObservers() == 0)
				channels.remove(key);
		}
	}

	/** Same as {@link #unregister}. */
	public void removeObserver(Object key, Observer o) {
		unregister(key, o);
	}

	/** Tells the observers of the key its new value. */
	public void publish(Object key, Object value) {
		Channel channel;
		synchronized (this) {
			channel = channels.get(key);
		}
		if (channel != null)
			channel.publish(value);
	}

	/** Same as {@link #publish}. */
	public void fireChanged(Object key, Object value) {
		publish(key, value);
	}
}
