/*
 * Holds Runnable callbacks in a copy-on-write list and runs them in the order they were added when
 * notifyListeners is called. A static Logger3 array, shared by every instance, is set at class
 * load and replaced by the constructor.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry implements Listenable {
	private final List<Runnable> listeners;

	static {
		if(getViews() == null)
			ListenerRegistry.setViews(new Logger3[5]);
	}
	
	public ListenerRegistry() {
		listeners = new CopyOnWriteArrayList<>();
		if(Logger3.getInstance() != null)
			ListenerRegistry.setViews(new Logger3[3]);
	}
	
	@Override
	public void addListener(Runnable listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(Runnable listener) {
		listeners.remove(listener);
	}
	
	public void notifyListeners() {
		if(ListenerRegistry.getViews() == null) {
			Logger3.log("");
		}
		// Iterates a snapshot, so callbacks added or removed during a run apply next time; an
		// exception stops later callbacks.
		for(Runnable l : listeners) {
			l.run();
		}
	}

	private static Logger3[] views;

	public static void setViews(Logger3[] views) {
		ListenerRegistry.views = views;
	}

	public static Logger3[] getViews() {
		return views;
	}
}
